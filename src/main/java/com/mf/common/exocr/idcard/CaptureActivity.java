package com.mf.common.exocr.idcard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 身份证扫描. Stands in for the exocr ID card camera, which can't run here: it answers cancelled
 * at once (a scan would answer the extras name and cardnum, with the caller's extras).
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "身份证扫描不可用", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
}
