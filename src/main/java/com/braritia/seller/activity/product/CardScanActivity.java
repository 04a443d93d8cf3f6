/*
 * Walks the user through scanning one ID card for each entry of a visitor list, starting at the
 * index passed to start(). The OCR view's callback sends its HTTP posts through a local OkHttp
 * client. On each decode it shows a dialog where the name and number can be edited, checked for
 * duplicates against the other entries, and written into the current entry. Confirming either
 * advances index and rescans, or on the last entry returns the whole list as the activity result.
 * The camera opens in onStart and closes in onStop, and on API 23 or later a failed open triggers
 * a runtime permission request.
 */
package com.braritia.seller.activity.product;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.dialog.IDcardScanTipDialog;
import com.braritia.seller.info.Visitor2Entity;
import com.braritia.seller.utils.LogUtils;
import com.youtu.cardocr.IDCardOcrView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CardScanActivity extends MFBaseActivity {

    /**
     * Result extra under which onBackPressed returns the edited visitor list; the caller reads it
     * back with this key.
     */
    public static final String EXTRA_PARCELABLE_LIST = "EXTRA_PARCELABLE_LIST";

    /**
     * Position in vistorEntities of the entry the current scan fills. decodeSuccess, isRepeat and
     * scanNext all read it, and scanNext is the only place it changes.
     */
    private int index;
    /**
     * List received from the intent and edited in place; this same list object is put back into
     * the result, so writes to its entries are what the caller receives.
     */
    private ArrayList<Visitor2Entity> vistorEntities;
    private IDCardOcrView mIDCardOcrView;
    private ImageView iv_light;
    private TextView tv_scan_msg;

    /**
     * Starts the scanner for a result. index picks the first entry to fill and must be a valid
     * position in vistorEntities, because onCreate reads that entry's skuName at once.
     */
    public static void start(Activity context, ArrayList<Visitor2Entity> vistorEntities, int index, int requestCode) {
        Intent starter = new Intent(context, CardScanActivity.class);
        starter.putExtra("vistorEntities", vistorEntities);
        starter.putExtra("index", index);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        index = getIntent().getIntExtra("index", 0);
        vistorEntities = getIntent().getParcelableArrayListExtra("vistorEntities");
        setContentView(R.layout.activity_card_scan);
        setStatusBarColor(0);
        mIDCardOcrView = (IDCardOcrView) bindView(R.id.idcard_ocr_view);
        iv_light = (ImageView) setOnClickListener(R.id.iv_light);
        // The flash toggle stays hidden until cameraFlash runs after the camera has opened.
        iv_light.setVisibility(View.GONE);
        setOnClickListener(R.id.iv_back);
        tv_scan_msg = (TextView) bindView(R.id.tv_scan_msg);
        tv_scan_msg.setText(vistorEntities.get(index).skuName);
        // The OCR view calls back into this listener both to perform its network requests and to
        // report decoded cards.
        mIDCardOcrView.setCallBackListener(new IDCardOcrView.CallBackListener() {
            private final MediaType mMediaType = MediaType.parse("text/json; charset=utf-8");
            private final OkHttpClient mOkHttpClient = new OkHttpClient();

            @Override
            public String request(String url, Map<String, String> headers, String requestBody) throws Exception {
                Request.Builder okhttpBuilder = new Request.Builder();
                okhttpBuilder.url(url);
                if (headers != null) {
                    Set<String> set = headers.keySet();
                    for (String key : set) {
                        okhttpBuilder.addHeader(key, headers.get(key));
                    }
                }
                RequestBody body = RequestBody.create(mMediaType, requestBody);
                okhttpBuilder.post(body);
                // execute() blocks the calling thread until the response arrives.
                Response okhttpResponse = mOkHttpClient.newCall(okhttpBuilder.build()).execute();
                String  response = null;
                if (okhttpResponse.isSuccessful() && okhttpResponse.body() != null) {
                    response = okhttpResponse.body().string();
                } else {
                    LogUtils.e(okhttpResponse.message());
                    if (okhttpResponse.body() != null) {
                        // Closing the unread body releases the underlying connection.
                        okhttpResponse.body().close();
                    }
                }
                return response;
            }

            @Override
            public void decodeSuccess(final String name, final String id, String raw) {
                // The dialog gets a handler that calls onBackPressed, which ends the activity with
                // the list as it stands.
                final IDcardScanTipDialog iDcardScanTipDialog = new IDcardScanTipDialog(CardScanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                // Captured here so the button handlers write into the entry that was showing when
                // this card was decoded.
                final Visitor2Entity visitor = vistorEntities.get(index);

                boolean isRepeat = isRepeat(id);

                if (isRepeat) {
                    iDcardScanTipDialog.setTitle(visitor.skuName + "扫描失败,身份证重复");

                    iDcardScanTipDialog.verifyName();
                    iDcardScanTipDialog.verifyCard();
                    // On a duplicate the rescan button is highlighted and the confirm button is
                    // greyed; the success branch swaps these colors.
                    iDcardScanTipDialog.getLeftBtn().setTextColor(Color.parseColor("#FFA800"));
                    iDcardScanTipDialog.getRigthBtn().setTextColor(Color.GRAY);
                } else {
                    visitor.name = name;
                    visitor.idcard = id;
                    iDcardScanTipDialog.getLeftBtn().setTextColor(Color.GRAY);
                    iDcardScanTipDialog.getRigthBtn().setTextColor(Color.parseColor("#FFA800"));
                    iDcardScanTipDialog.setTitle(visitor.skuName + "扫描成功");
                    // The name field is shown only for entries with isName set; when it is hidden,
                    // the decoded name is still stored in the entry.
                    if (visitor.isName) {
                        iDcardScanTipDialog.getNameEditText().setText(name);
                        iDcardScanTipDialog.getNameView().setVisibility(View.VISIBLE);
                    } else {
                        iDcardScanTipDialog.getNameView().setVisibility(View.GONE);
                    }
                    iDcardScanTipDialog.getCardEditText().setText(id);
                }

                iDcardScanTipDialog.setLeftBtnText("重新扫描", new IDcardScanTipDialog.ClickListener() {
                    @Override
                    public void click(IDcardScanTipDialog dialog, View v) {
                        dialog.dismiss();
                        // Rescans for the same entry; index is unchanged.
                        mIDCardOcrView.reScan();
                    }
                });

                // Example: with 3 entries and index 1, the test 3 > 2 holds, so a next button is
                // offered. At index 2 the test 3 > 3 fails, and the finish button is used instead.
                if (vistorEntities.size() > index + 1) {
                    iDcardScanTipDialog.setRightBtnText("下一张", new IDcardScanTipDialog.ClickListener() {
                        @Override
                        public void click(IDcardScanTipDialog dialog, View v) {
                            String name = dialog.getNameEditText().getText().toString().trim();
                            String card = dialog.getCardEditText().getText().toString().trim();
                            if (dialog.verifyName() && dialog.verifyCard()) {
                                // The number is checked again because the user may have edited it
                                // to one that another entry already holds.
                                boolean isRepeat = isRepeat(card);
                                if (isRepeat) {
                                    dialog.getCardErrorView().setText("身份证重复");
                                    dialog.getCardErrorView().setVisibility(View.VISIBLE);
                                } else {
                                    dialog.dismiss();
                                    visitor.name = name;
                                    visitor.idcard = card;
                                    // The entry is written before scanNext moves index, so the
                                    // write lands on the entry this dialog was opened for.
                                    scanNext();
                                }
                            }
                        }
                    });
                } else {
                    iDcardScanTipDialog.setRightBtnText("完成", new IDcardScanTipDialog.ClickListener() {
                        @Override
                        public void click(IDcardScanTipDialog dialog, View v) {
                            if (dialog.verifyName() && dialog.verifyCard()) {
                                String name = dialog.getNameEditText().getText().toString().trim();
                                String card = dialog.getCardEditText().getText().toString().trim();
                                boolean isRepeat = isRepeat(card);
                                if (isRepeat) {
                                    dialog.getCardErrorView().setText("身份证重复");
                                    dialog.getCardErrorView().setVisibility(View.VISIBLE);
                                } else {
                                    dialog.dismiss();
                                    visitor.name = name;
                                    visitor.idcard = card;
                                    // The last entry is filled, so the list is returned to the
                                    // caller.
                                    onBackPressed();
                                }
                            }
                        }
                    });
                }

                // Back presses and outside taps do not close the dialog, so it is left through its
                // buttons.
                iDcardScanTipDialog.setCancelable(false);
                iDcardScanTipDialog.show();
            }

            @Override
            public boolean checkDecodeResult(String name, String id) {
                return true;
            }
        });
    }

    /**
     * index + 1 must be a valid position; the next-button handler that calls this exists only when
     * it is.
     */
    private void scanNext() {
        index ++;
        mIDCardOcrView.reScan();
        tv_scan_msg.setText(vistorEntities.get(index).skuName);
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_light:
                // Toggles the flash and swaps the icon to match the new state.
                if (mIDCardOcrView.flashIsOpen()) {
                    mIDCardOcrView.setFlash(false);
                    iv_light.setImageResource(R.drawable.ic_light_n);
                } else {
                    mIDCardOcrView.setFlash(true);
                    iv_light.setImageResource(R.drawable.ic_light_p);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when any other entry already holds id, compared ignoring case; the current
     * entry and entries with no idcard are skipped. Example: for entries [A, B, C] at index 1, a
     * C.idcard equal to id ignoring case gives true, while B holding the same id does not count.
     */
    private boolean isRepeat (String id) {
        boolean isRepeat = false;

        for (int i = 0 ; i < vistorEntities.size() ; i++) {
            if (i == index) continue;
            Visitor2Entity visitorInfo = vistorEntities.get (i);
            if (visitorInfo.idcard == null) continue;
            if (id.equalsIgnoreCase(visitorInfo.idcard)) {
                isRepeat = true;
                break;
            }
        }

        return isRepeat;
    }

    @Override
    public void onBackPressed() {
        // The result is set only for a non-empty list; otherwise the activity finishes with the
        // default result.
        if (vistorEntities != null && vistorEntities.size() > 0) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_PARCELABLE_LIST, vistorEntities);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Shows the flash toggle with the icon that matches whether the flash is already on.
     */
    private void cameraFlash () {
        iv_light.setVisibility(View.VISIBLE);
        if (mIDCardOcrView.flashIsOpen()) {
            iv_light.setImageResource(R.drawable.ic_light_p);
        } else {
            iv_light.setImageResource(R.drawable.ic_light_n);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the camera fails to open on API 23 or later, permission is requested and the retry
        // happens in onRequestPermissionsResult. On older versions no runtime request is made, so
        // the activity closes.
        if (!mIDCardOcrView.startCamera()) {
            if (Build.VERSION.SDK_INT >= 23) {
                MerchantApplication.getInstance().toastMessage(R.string.card_scan_open_camera_permission_tip);
                requestPermissions(new String[]{CAMERA_PERMISSION}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.card_scan_open_camera_faild_tip);
                finish();
            }
        } else {
            cameraFlash();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera whenever the activity stops; onStart opens it again.
        mIDCardOcrView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Does nothing if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // grantResults is not read; success is judged by whether the camera now opens.
            if (!mIDCardOcrView.startCamera()) {
                MerchantApplication.getInstance().toastMessage(R.string.card_scan_open_camera_permission_tip);
                finish();
            } else {
                cameraFlash();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private final int CAMERA_PERMISSION_REQUEST_CODE = 1;

}
