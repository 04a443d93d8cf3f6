// Replacement for the RichText library: only what this program calls.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    /** Returns true when the click is handled; otherwise the link opens as usual. */
    boolean urlClicked(String url);
}
