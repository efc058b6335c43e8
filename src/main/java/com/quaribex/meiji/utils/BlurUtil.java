package com.quaribex.meiji.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur: a horizontal and a vertical pass of a running average over 2 * radius + 1 pixels,
 * edge pixels repeated.
 */
public class BlurUtil {

	/**
	 * Returns a blurred copy; the given bitmap is left as it is.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Each pass writes its result transposed, so the second pass blurs the columns.
		blur(pix, tmp, w, h, radius);
		blur(tmp, pix, h, w, radius);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void blur(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pin = in[row + Math.min(x + radius + 1, w - 1)];
				int pout = in[row + Math.max(x - radius, 0)];
				a += (pin >>> 24) - (pout >>> 24);
				r += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
				g += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
				b += (pin & 0xff) - (pout & 0xff);
			}
		}
	}
}
