// Stand-in for the app's zbar/zxing module (com.zbar.lib): ZxingBuildQRCode, own code written from the
// app's callers; draws a real QR code with zxing core.
package com.zbar.lib;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class ZxingBuildQRCode {

	/**
	 * 生成 width x height 的二维码 (高容错), 中间放 logo (边长 2 * halfWidth, logo 为 null 时不放).
	 */
	public static Bitmap cretaeBitmap(String content, Bitmap logo, int halfWidth, int width,
			int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

		Bitmap scaledLogo = null;
		if (logo != null && halfWidth > 0)
			scaledLogo = Bitmap.createScaledBitmap(logo, 2 * halfWidth, 2 * halfWidth, true);
		int left = width / 2 - halfWidth;
		int top = height / 2 - halfWidth;

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color;
				if (scaledLogo != null && x >= left && x < left + 2 * halfWidth && y >= top
						&& y < top + 2 * halfWidth) {
					color = scaledLogo.getPixel(x - left, y - top);
				} else {
					color = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
				pixels[y * width + x] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
