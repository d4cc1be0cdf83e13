/*
 * ImageView that clips its picture to a circle. When a border thickness is set, it also draws a
 * two-colour ring in the band between the clipped picture and the view edge. Thickness and colours
 * are read once from the roundedimageview attributes in the constructor.
 */
package com.example.luofriend.methond;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldetor.luoyh.R;

/**
 * 圆形图片，边框的宽度和颜色来自 roundedimageview 属性
 */
public class RoundImageView extends ImageView {
	/**
	 * In pixels. A value of 0 draws no ring and lets the picture fill the whole circle.
	 */
	private int border_thickness = 0;
	private int border_inside_color = 0;
	private int border_outside_color = 0;
	private Path path = new Path();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		border_thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		border_inside_color = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		border_outside_color = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		path.reset();
		// The clip radius leaves room for the border. For example, a 100x80 view with thickness 8
		// has radius 40, and the picture is clipped to radius 32.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, radius - border_thickness, Path.Direction.CW);
		// save and restore confine the clip to the picture, so the rings drawn below are not
		// clipped away.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (border_thickness > 0) {
			// Each ring is half the thickness wide and centred so that the two exactly fill the
			// band. With thickness 8 the inner ring has width 4 at radius 34, covering 32–36, and
			// the outer ring at radius 38 covers 36–40.
			paint.setStrokeWidth(border_thickness / 2f);
			paint.setColor(border_inside_color);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border_thickness * 3 / 4f, paint);
			paint.setColor(border_outside_color);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border_thickness / 4f, paint);
		}
	}
}
