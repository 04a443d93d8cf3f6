/*
 * Settings dialog for picking the service type and API address that GlobalConstant holds. It marks
 * one of four rows as selected from the current service type, and tapping a row writes the new
 * type there and redraws. The text field shows the current API address and is visible only for the
 * develop type. On OK, a non-empty entry is saved to preferences and applied, and a saved address
 * is reapplied each time the dialog is built.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.braritia.seller.R;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.preferences.BaseSharedPreferences;

public class EnvironmentDailog extends TipDialog {
    private ImageView developIv;
    private ImageView testIv;
    private ImageView stageIv;
    private ImageView onlineIv;
    private EditText otherEditText;
    private BaseSharedPreferences baseSharedPreferences;

    public EnvironmentDailog(Context context) {
        super(context);
        baseSharedPreferences = new BaseSharedPreferences(context);
        setTitle("设置环境");
        replaceContentView(R.layout.dialog_environment);
        setOnClickListener(R.id.ll_develop);
        developIv = bindView(R.id.iv_develop);
        setOnClickListener(R.id.ll_test);
        testIv = bindView(R.id.iv_test);
        setOnClickListener(R.id.ll_stage);
        stageIv = bindView(R.id.iv_stage);
        setOnClickListener(R.id.ll_online);
        onlineIv = bindView(R.id.iv_online);
        otherEditText = bindView(R.id.cet_other);

        // An empty saved value leaves the address in GlobalConstant unchanged; this runs before
        // update, which fills the field from GlobalConstant.
        String apiUrl = baseSharedPreferences.getString("custom_api_url", "");
        if (!TextUtils.isEmpty(apiUrl)) {
            GlobalConstant.setCustomApiUrl(apiUrl);
        }
        update();

        setOkBtnText(R.string.ok_btn, new AlertClickListener() {
            @Override
            public void click(TipDialog dialog, View view) {
                // An empty field saves nothing, so a previously stored address stays stored.
                String apiUrl = otherEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(apiUrl)) {
                    baseSharedPreferences.setString("custom_api_url", apiUrl);
                    GlobalConstant.setCustomApiUrl(apiUrl);
                }
            }
        });
    }

    private void update() {
        // Every icon is reset first, so exactly one ends up selected after the branch below.
        developIv.setImageResource(R.drawable.unselect_import);
        testIv.setImageResource(R.drawable.unselect_import);
        stageIv.setImageResource(R.drawable.unselect_import);
        onlineIv.setImageResource(R.drawable.unselect_import);
        String service_type = GlobalConstant.getServiceType();
        if ("develop".equals(service_type)) {
            developIv.setImageResource(R.drawable.select_import);
            otherEditText.setVisibility(View.VISIBLE);
        } else if ("test".equals(service_type)) {
            testIv.setImageResource(R.drawable.select_import);
            otherEditText.setVisibility(View.INVISIBLE);
        } else if ("stage".equals(service_type)) {
            stageIv.setImageResource(R.drawable.select_import);
            otherEditText.setVisibility(View.INVISIBLE);
        } else
        {
            onlineIv.setImageResource(R.drawable.select_import);
            otherEditText.setVisibility(View.INVISIBLE);
        }
        // The field is refilled on every redraw, which overwrites anything typed but not yet
        // confirmed.
        otherEditText.setText(GlobalConstant.getApiUrl(null));
    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()) {
        case R.id.ll_develop:
            // The type is written to GlobalConstant on tap, not on OK.
            GlobalConstant.setServiceType("develop");
            update();
            break;
        case R.id.ll_test:
            GlobalConstant.setServiceType("test");
            update();
            break;
        case R.id.ll_stage:
            GlobalConstant.setServiceType("stage");
            update();
            break;
        case R.id.ll_online:
            GlobalConstant.setServiceType("online");
            update();
            break;
        default:
            break;
        }
    }
}
