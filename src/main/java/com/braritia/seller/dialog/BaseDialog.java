/*
 * Dialog base that sends every content-view setter down one path. A layout id is inflated, the
 * view gets params from the overridable getDialogParams hook (WRAP_CONTENT if it returns null),
 * and the three-argument setter installs it and then calls the initViews hook. Show, cancel and
 * dismiss act only when they would change the showing state and the owning Activity is not
 * finishing. Subclasses register clicks by id through one shared listener and handle them by
 * overriding baseDialogOnClick.
 */
package com.braritia.seller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {

    /**
     * One listener instance is shared by every view registered through setOnClickListener, and it
     * passes the clicked view to the subclass hook.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            baseDialogOnClick(v);
        }
    };

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated with a null parent, so layout attributes on the root are not
        // applied, and the params from getDialogParams take their place.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams mDilaogParams = getDialogParams();
        if (mDilaogParams == null) {
            mDilaogParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(mDilaogParams);
        setContentView(view, mDilaogParams);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // initViews runs after the content is installed, so findViewById inside it can see the
        // inflated views.
        initViews();
    }

    protected void initViews() {
    }

    protected ViewGroup.LayoutParams getDialogParams() {
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return mDilaogParams;
    }

    @Override
    public void show() {
        // These guards let show be called repeatedly, or after the Activity finishes, without
        // reaching the platform call.
        if (checkContext() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void cancel() {
        if (checkContext() && isShowing()) {
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (checkContext() && isShowing()) {
            super.dismiss();
        }
    }

    protected final View setOnClickListener(int id) {
        View view = findViewById(id);
        view.setOnClickListener(mOnClickListener);
        return view;
    }

    protected final View setOnClickListener(View parent, int id) {
        View view = parent.findViewById(id);
        view.setOnClickListener(mOnClickListener);
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T> T bindView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T bindView(int id) {
        return (T) findViewById(id);
    }

    protected void baseDialogOnClick(View view) {
    }

    /**
     * Only a finishing Activity blocks the call. A context that does not wrap an Activity always passes.
     */
    private boolean checkContext() {
        if (getContext() == null) {
            return false;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }
}
