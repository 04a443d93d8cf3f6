/*
 * Collects a search keyword and passes it, together with the type received in the launching
 * Intent, to SearchResultActivity. start checks that the user is logged in, then opens the screen
 * with a fade-in, and finish plays the matching fade-out. A search starts from the search button
 * or from the keyboard's action key; both trim the text and ignore it if empty. The keyboard opens
 * after a short delay in onResume, the clear button follows whether the field has text, and a
 * "wallet_search_back" message closes the screen.
 */
package com.braritia.seller.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends MFBaseActivity {

    private EditText hot_words_edit;
    private View clear_input_img;
    /**
     * Read from the "type" extra, defaulting to 0, and passed unchanged to the result screen;
     * RebateActivity passes 1.
     */
    private int type;

    public static void start(Activity activity, int type) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("type", type));
            activity.overridePendingTransition(R.anim.alpha_in_animation, R.anim.no_move_animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resize mode lets the layout shrink when the keyboard opens instead of being covered by
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        setContentView(R.layout.activity_wallet_search);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        setupViews();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_move_animation, R.anim.alpha_out_animation);
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent message) {
        String action = message.getAction();
        if ("wallet_search_back".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 350 ms so the window can take focus before the keyboard is requested; the timer
        // cancels itself inside run so its thread ends, and a finishing screen is skipped.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!isFinishing()) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(hot_words_edit, 0);
                }
            }
        }, 350);
    }

    private void setupViews() {
        setOnClickListener(R.id.tv_search);
        setOnClickListener(R.id.iv_back);
        // setOnClickListener returns the bound view; the clear button starts hidden because the
        // field starts empty.
        clear_input_img =  setOnClickListener(R.id.clear_input_img);
        clear_input_img.setVisibility(View.GONE);
        hot_words_edit = (EditText) findViewById(R.id.hot_words_edit);
        hot_words_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        hot_words_edit.addTextChangedListener(searchTextWatcher);
        hot_words_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts four IME actions so any keyboard action key starts the search; it
                // returns true only when a non-empty key was handled, leaving other cases to the
                // default behavior.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = hot_words_edit.getText().toString().trim();
                    if (!StringUtils.isEmpty(key)) {
                        gotoSearchResult(key);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void gotoSearchResult(String key) {
        SearchResultActivity.start(this,key,type);
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_input_img:
                // Clearing the text fires afterTextChanged, which hides the clear button again.
                hot_words_edit.setText("");
                break;
            case R.id.tv_search:
                String key=hot_words_edit.getText().toString().trim();
                if (!StringUtils.isEmpty(key)) {
                    gotoSearchResult(key);
                }
                break;

        }
    }

    /**
     * As a field initializer this is set before onCreate runs, so it is non-null when setupViews
     * registers it.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed, so input made only of spaces keeps the clear button hidden.
            String key=hot_words_edit.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                clear_input_img.setVisibility(View.GONE);
            } else {
                clear_input_img.setVisibility(View.VISIBLE);
            }
        }
    };
}
