package com.mf.common.exocr.idcard;

import android.app.Activity;
import android.os.Bundle;

import com.youtu.cardocr.IDCardOcrView;

import java.util.Map;

/**
 * 身份证扫描. Stands in for the exocr ID card camera on the program's card OCR view: a decoded card
 * answers the extras name and cardnum, with the caller's extras; back answers cancelled.
 */
public class CaptureActivity extends Activity {
	private IDCardOcrView ocrView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ocrView = new IDCardOcrView(this);
		setContentView(ocrView);
		ocrView.setCallBackListener(new IDCardOcrView.CallBackListener() {
			@Override
			public String request(String url, Map<String, String> headers, String requestBody) {
				return null;
			}

			@Override
			public void decodeSuccess(String name, String id, String raw) {
				setResult(RESULT_OK, getIntent().putExtra("name", name).putExtra("cardnum", id));
				finish();
			}

			@Override
			public boolean checkDecodeResult(String name, String id) {
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		ocrView.startCamera();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ocrView.stopCamera();
	}
}
