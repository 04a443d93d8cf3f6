/*
 * Withdrawal screen: shows two balances and an amount field, and submits a withdrawal through
 * WallerModel. initView wires the views, marks the "other" option and creates the model.
 * initListener keeps the confirm button disabled until WallerModel.canTiXian accepts the typed
 * amount against the displayed available balance. initData asks the model for wallet data, which
 * loadData puts on screen. Tapping the WX option only shows a "feature in development" toast.
 */
package com.mf.ui.activity.mywallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.WallerModel;
import com.mf.model.bean.WalletBean;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

/**
 * 钱包提现
 * <p/>
 * 未开发微信提现
 */
public class WithdrawMoneyActivity extends BaseActivity {

    /**
     * Option ids passed to changeType; they select which tip image is visible.
     */
    public static final int TYPE_WX = 1;
    public static final int TYPE_OTHER = 2;

    EditText editText_money;


    private View layoutWX;
    private View layoutOther;
    private View imageViewWX, imageViewOther;

    private int type = TYPE_WX;
    private TextView textView_wx_sum;
    private TextView textView_other_sum;

    private WallerModel wall;
    private TextView button_confirm;
    /**
     * Last text seen by the watcher; it is the amount submitted on confirm.
     */
    private String tx;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_withdraw_money);
        setTitleName(R.string.withdraw_money_title);

        layoutWX = findViewById(R.id.layout_wx);
        layoutOther = findViewById(R.id.layout_other);

        imageViewWX = findViewById(R.id.imageView_wx_tip);
        imageViewOther = findViewById(R.id.imageView_other_tip);

        textView_wx_sum = (TextView) findViewById(R.id.textView_wx_sum);
        textView_other_sum = (TextView) findViewById(R.id.textView_other_sum);

        editText_money = (EditText) findViewById(R.id.editText_money);
        button_confirm = (TextView) findViewById(R.id.button_confirm);
        // The other option starts out marked as selected.
        changeType(TYPE_OTHER);
        wall = new WallerModel(this);
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.layout_wx);
        setClickListener(R.id.layout_other);
        // The confirm button starts greyed and not clickable until valid input is typed.
        setCantx(false);
        editText_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero clears the whole field, so "05" becomes empty, not "5". Clearing
                // an Editable here fires this watcher again with empty text before the outer call
                // goes on.
                if (s.length() > 0 && "0".equals(s.subSequence(0, 1).toString())) {
                    s.clear();
                }
                tx = "" + s;
                // Validity is checked against the displayed available-balance text, so it depends
                // on loadData having filled that view.
                Boolean tag = wall.canTiXian("" + s, textView_other_sum.getText().toString().trim());
                setCantx(tag);
            }
        });
    }

    /**
     * Enabling goes through setClickListener and an orange style. Disabling only sets clickable to
     * false and applies grey colours.
     */
    private void setCantx(Boolean tag) {
        if (tag) {
            setClickListener(R.id.button_confirm);
            button_confirm.setTextColor(getResources().getColor(R.color.white));
            button_confirm.setBackgroundColor(getResources().getColor(R.color.oranger));
        } else {
            button_confirm.setClickable(false);
            button_confirm.setTextColor(getResources().getColor(R.color.text_color_light_gray));
            button_confirm.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
        }
    }

    @Override
    protected void initData() {
        refluct();
    }

    /**
     * Fills both balance views from the bean. Clearing the amount field then re-runs the watcher,
     * which re-checks the empty input and so disables the button.
     */
    public void loadData(WalletBean bean) {
        textView_wx_sum.setText(TextUtil.isnull(bean.wx));
        textView_other_sum.setText(TextUtil.isnull(bean.balanceOfAvailable));
        editText_money.setText("");
    }

    public void refluct() {
        // The string passed identifies this screen to the model's wallet query.
        wall.querynew("WithdrawMoneyActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_wx:
                showToast("该功能正在开发中...");
                break;
            case R.id.layout_other:
                changeType(TYPE_OTHER);
                break;
            case R.id.button_confirm:
                // Sends the last typed amount; the button is only clickable after canTiXian
                // returned true for some input.
                wall.TIXian("WithdrawMoneyActivityTX", tx);
                break;
            default:
                break;

        }
    }

    /**
     * Only toggles the two tip images. The parameter shadows the type field, which this method
     * leaves unchanged.
     */
    private void changeType(int type) {
        switch (type) {
            case TYPE_WX:
                imageViewWX.setVisibility(View.VISIBLE);
                imageViewOther.setVisibility(View.INVISIBLE);
                break;

            case TYPE_OTHER:
                imageViewWX.setVisibility(View.INVISIBLE);
                imageViewOther.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


}
