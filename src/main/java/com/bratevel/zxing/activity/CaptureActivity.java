/*
 * Takes a code typed by hand and hands it back as an activity result: the caller's "tag" extra
 * only picks the hint text, the back icon closes without setting a result, and the commit button
 * returns the trimmed text.
 */
package com.bratevel.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * 扫码页面。此处没有摄像头扫描：二维码内容手动输入，按确定后以 RESULT_OK 和 "result" 返回，
 * 与扫描结果相同。extra "tag"：0 邀请码，2 企业卡。
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText codeEt = (EditText) findViewById(R.id.capture_et_code);
		// Any tag other than 2, including a missing extra, gets the invitation-code hint.
		codeEt.setHint(getIntent().getIntExtra("tag", 0) == 2 ? "请输入企业卡号" : "请输入邀请码");
		findViewById(R.id.common_second_topbar_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_tv_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field still returns RESULT_OK, with an empty string.
				setResult(RESULT_OK, new Intent().putExtra("result", codeEt.getText().toString().trim()));
				finish();
			}
		});
	}
}
