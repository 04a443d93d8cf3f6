/*
 * Bottom sheet offering two ways to get an image, plus cancel. onCreate inflates the layout and
 * registers the three ids, and each click dismisses the sheet before dispatching to the
 * caller-supplied listener.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.braritia.seller.R;

public class CameraDialog extends BaseBottomDialog {

    private OnCameraClickListener mListener;

    public CameraDialog(Context context, OnCameraClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        setOnClickListener(R.id.tv_from_photo);
        setOnClickListener(R.id.tv_take_picture);
        setOnClickListener(R.id.tv_cancel);
    }

    @Override
    protected void baseDialogOnClick(View view) {
        // Dismissing first means the sheet closes for every registered id, including cancel, which
        // falls to the default branch and gets no callback.
        dismiss();
        switch (view.getId()) {
        case R.id.tv_from_photo:
            mListener.onFromPhoto();
            break;
        case R.id.tv_take_picture:
            mListener.onTakePicture();
            break;
        default:
            break;
        }
    }

    public interface OnCameraClickListener {
        public void onFromPhoto();

        public void onTakePicture();
    }
}
