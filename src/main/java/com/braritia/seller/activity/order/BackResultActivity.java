/*
 * Shows a result screen that counts down five seconds, updating a label once per second, then
 * returns to the main screen and broadcasts two messages. The static start method guards entry:
 * with no logged-in user it shows a token error toast and opens login instead of this screen.
 */
package com.braritia.seller.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.helper.OrderHelpr;

public class BackResultActivity extends MFBaseActivity {
    private TextView mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_result);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        TextView tv_order_back_title = (TextView) bindView(R.id.tv_order_back_title);
        tv_order_back_title.setTextColor(getResources().getColor(R.color.home_title_bar));
        mTimeCount = (TextView) bindView(R.id.tv_back_order_close);

        // Total of 5000 ms with a tick every 1000 ms; the label keeps its layout text until the
        // first onTick call.
        TimeCount timeCount = new TimeCount(5 * 1000, 1 * 1000);
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            OrderHelpr.toOrderBackDone();
            Intent intent = new Intent(BackResultActivity.this, MainActivity.class);
            // CLEAR_TOP means that when MainActivity is already in the task, the activities above
            // it, this one included, are removed instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Sends the home_page action with the integer 2 as payload, then order_change with no
            // payload.
            MessageActions.send("home_page", Integer.valueOf(2));
            MessageActions.send("order_change");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining is shown as 4.
            long second = millisUntilFinished / 1000;
            mTimeCount.setText(second + "秒后自动返回订单列表");
        }
    }

    public static void start(Context context) {
        if (MerchantApplication.getInstance().getUserInfo() == null) { //当前是未登录状态
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else { //当前已经登录
            Intent intent = new Intent(context, BackResultActivity.class);
            context.startActivity(intent);
        }
    }
}
