// Replacement for the Umeng update SDK: only what the old version (com.mf) calls.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
