/*
 * The image is decoded at a power-of-two reduction close to screen size. On confirm it is
 * optionally cut to a centred square and written as JPEG under Constants.PicDir, and the path is
 * returned. Cancel, or confirm with no image, ends the activity without a result.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sinata.util.DensityUtil;

import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：extra "uri"为文件路径，"mode"为1时取居中的正方形。
 * 确定后保存为JPEG，返回RESULT_OK及"path"；取消不返回数据。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		bitmap = decode(getIntent().getStringExtra("uri"));
		// A failed decode leaves the view empty; confirm then only finishes.
		if (bitmap == null) {
			showToast("无法识别的图片类型！");
		}
		ImageView imageView = $(R.id.iv_image);
		imageView.setImageBitmap(bitmap);
		mHolder.setOnClickListener(R.id.btn_cancel, this);
		mHolder.setOnClickListener(R.id.btn_confirm, this);
	}

	/**
	 * 按屏幕大小缩小解码
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = DensityUtil.getDeviceWidth(this);
		int height = DensityUtil.getDeviceHeight(this);
		int sample = 1;
		// Doubles while half the current size still covers the screen on either side. A 4000×3000
		// image on a 1080×1920 screen stops at 2 and decodes as 2000×1500. An unreadable file
		// reports a size of -1 and keeps 1.
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm && bitmap != null) {
			Bitmap crop = bitmap;
			// Without the extra the mode defaults to 1, so the image is cropped.
			if (getIntent().getIntExtra("mode", 1) == 1) {
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				// 2000×1500 gives size 1500 and offsets 250 and 0.
				crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
						(bitmap.getHeight() - size) / 2, size, size);
			}
			File dir = new File(Constants.PicDir);
			dir.mkdirs();
			File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				showToast("保存图片失败");
				// A failed save keeps the screen open so the user can retry or cancel.
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
