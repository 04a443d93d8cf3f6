// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
