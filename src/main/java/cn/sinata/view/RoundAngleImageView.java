/*
 * Each draw rebuilds a rounded-rectangle path the size of the view and clips the image to it, so a
 * resize needs no extra step.
 */
package cn.sinata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.sinata.util.DensityUtil;

/**
 * An ImageView clipped to rounded corners. The radii are given in dp (5 dp from a layout).
 */
public class RoundAngleImageView extends ImageView {
	private int roundWidth;
	private int roundHeight;
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A layout gets fixed 5 dp radii, with no attribute read.
		init(5, 5);
	}

	public RoundAngleImageView(Context context, int roundWidth, int roundHeight) {
		super(context);
		init(roundWidth, roundHeight);
	}

	private void init(int roundWidth, int roundHeight) {
		this.roundWidth = DensityUtil.dip2px(getContext(), roundWidth);
		this.roundHeight = DensityUtil.dip2px(getContext(), roundHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		// roundWidth and roundHeight are the corner's x and y radii, already in pixels.
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore limit the clip to the image drawing done by super.onDraw.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
