/*
 * Base activity that listens for broadcast message events for its whole lifetime and supplies a
 * common title bar and slide transitions. onCreate hides the window title before calling the
 * superclass and registers the receiver, which onDestroy unregisters. Events with action "exit"
 * finish the activity, "token_error" sends the user to login, and anything else goes to the
 * messageOnRecv hook. After setTopBarContentView binds the title-bar views, the title and
 * status-bar colour setters write to those views instead of the window.
 */
package com.braritia.seller.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.BaseActivity;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.MessageActions;

public class MFBaseActivity extends BaseActivity {

    protected ImageView backImageView;
    protected TextView mTitleTextView;
    protected ImageView rightImageView;
    protected View topBarView;
    protected TextView mRightTextView;
    protected View topbarLineView;
    /**
     * Dispatches on the event's action string; subclasses change behaviour by overriding exit,
     * tokenErrorGotoLogin or messageOnRecv, not this receiver.
     */
    protected MessageActions.MessageEventReceive messageEventReceive = new MessageActions.MessageEventReceive() {
        @Override
        public void onMessageEvent(MessageActions.MessageEvent event) {
            if ("exit".equals(event.getAction())) {
                exit();
            } else if ("token_error".equals(event.getAction())) {
                tokenErrorGotoLogin();
            } else {
                messageOnRecv(event);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so it comes before any content the base class might set;
        // Android rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the receiver does not outlive the activity.
        MessageActions.register(messageEventReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageActions.unregister(messageEventReceive);
    }

    /**
     * Closing slides this screen out to the right while the one beneath stays still; opening
     * slides the new screen in from the right.
     */
    @Override
    protected int getActivityCloseEnterAnimation() {
        return R.anim.no_move_animation;
    }

    @Override
    protected int getActivityCloseExitAnimation() {
        return R.anim.right_out_animation;
    }

    @Override
    protected int getActivityOpenEnterAnimation() {
        return R.anim.right_in_animation;
    }

    @Override
    protected int getActivityOpenExitAnimation() {
        return R.anim.no_move_animation;
    }

    /**
     * Only this method fills the title-bar fields; after plain setContentView they stay null and
     * setTitle falls back to the window title. The layout must contain the back, right image and
     * right text views, because listeners are attached to them unconditionally.
     */
    public void setTopBarContentView(int layoutResID) {
        super.setContentView(layoutResID);
        topBarView = findViewById(R.id.rl_title_bar);
        mTitleTextView = (TextView) findViewById(R.id.textView_title_title_bar);
        backImageView = (ImageView) findViewById(R.id.imageView_left_title_bar);
        rightImageView = (ImageView) findViewById(R.id.imageView_right_title_bar);
        topbarLineView = findViewById(R.id.topbar_line);
        mRightTextView = (TextView) findViewById(R.id.tv_right_tiile_bar);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right icon and right text share one callback, so a subclass handles either one
        // through onTopBarRightViewClick.
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarRightViewClick();
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarRightViewClick();
            }
        });
    }

    /**
     * Empty by default; override it to act on the right title-bar item.
     */
    protected void onTopBarRightViewClick() {
    }

    /**
     * Falls back to the platform title when setTopBarContentView has not bound a title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setTitleColor(int textColor) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(textColor);
        } else {
            super.setTitleColor(textColor);
        }
    }

    /**
     * Applies the base-class status-bar colour without the title-bar tint that setStatusBarColor
     * adds.
     */
    public void setSuperStatusBarColor(int color) {
        super.setStatusBarColor(color);
    }

    /**
     * Also tints the title bar, when one is bound, so it matches the status bar.
     */
    @Override
    public void setStatusBarColor(int color) {
        setSuperStatusBarColor(color);

        if (topBarView != null) {
            topBarView.setBackgroundColor(color);
        }
    }

    protected void messageOnRecv(MessageActions.MessageEvent event) {
    }

    /**
     * Skipped while finishing, so a closing screen does not raise the toast and the login launch.
     */
    protected void tokenErrorGotoLogin() {
        if (!isFinishing()) {
            // 跳转到登陆
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(this);
        }
    }

    /**
     * Runs for the broadcast "exit" action, so every registered activity that keeps this default
     * finishes.
     */
    protected void exit() {
        finish();
    }
}
