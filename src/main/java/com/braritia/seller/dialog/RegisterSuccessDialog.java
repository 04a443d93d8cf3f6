/*
 * Timer dialog with no title or background that only shows the dialog_register_success layout and
 * adds no behaviour of its own.
 */
package com.braritia.seller.dialog;

import android.content.Context;

import com.braritia.seller.R;

public class RegisterSuccessDialog extends TimerDialog {

    public RegisterSuccessDialog(Context context) {
        super(context, R.style.dialog_nottitle_notbg_Theme);
        setContentView(R.layout.dialog_register_success);
    }

}
