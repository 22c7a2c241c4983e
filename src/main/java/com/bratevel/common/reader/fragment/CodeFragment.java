/*
 * Encodes a fixed address as a 400 by 400 QR code with ZXing and shows it in the fragment's image
 * view under the title bar. Each matrix cell becomes one opaque black or white pixel. If encoding
 * throws WriterException, the trace is printed and the image view is left empty.
 */
package com.bratevel.common.reader.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 分享我们：显示应用介绍页的二维码
 */
public class CodeFragment extends BaseNewFragment {

	static final String APP_URL = "https://reader.example/v1/payment/about.html?appId=YOUR_APP_ID&osType=Android";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_code, null);
		setTopbarTitle("分享我们", rootView);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(APP_URL, BarcodeFormat.QR_CODE, 400, 400);
			// The bitmap takes the matrix's own size, so each cell maps to exactly one pixel.
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
				}
			}
			((ImageView) rootView.findViewById(R.id.fg_code_iv)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void changeNight() {
	}
}
