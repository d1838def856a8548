/*
 * Draws a circular progress ring: first a full circle in the ring color, then an arc in the
 * progress color that sweeps progress/maxProgress of 360°, starting at 12 o'clock. Colors are
 * loaded once from named resources, and the built-in defaults stay if a lookup throws. Every
 * setter stores its value and calls postInvalidate so onDraw repaints. The center and radius are
 * both taken from the width, so the ring fits only when the height is at least the width.
 */
package com.dravelin.ivs.easy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceUtils;

public class RoundProgressBarView extends View {

	private Context context;

	private Paint mPaint;
	/**
	 * 控件的宽度
	 */
	private int width;
	/**
	 * 起始角度（android0°为第四象限的正x轴）修改为第1象限的y轴负方向
	 */
	private int startAngle = - 90;
	/**
	 * 环的宽度
	 */
	private int ringWidth = 10;
	/**
	 * 当前进度
	 */
	private int progress = 0;
	/**
	 * 最大进度
	 */
	private int maxProgress = 100;

	/**
	 * 圆环的颜色
	 */
	private int ringColor = 0xFFdddddd;

	/**
	 * 进度的颜色
	 */
	private int progressColor = 0xFF4484e7;

	public RoundProgressBarView(Context context) {
		this(context, null);
	}

	public RoundProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context			= context;

		try {
			Resources resources	= context.getResources();

			// If either lookup throws, the exception is printed and any color not yet read keeps
			// its default.
			ringColor = resources.getColor(ResourceUtils.getResourceId(context, "color", "progressNormalColor"));
			progressColor = resources.getColor(ResourceUtils.getResourceId(context, "color", "progressLoopingColor"));

		}catch (Exception e) {
			e.printStackTrace();
		}

		setPaint();
	}

	/**
	 * dp转换px
	 *
	 *
	 */
	private int dip2px(int dipValue) {
		float scale	= context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dp at
		// density 1.5 gives 15.5, which becomes 15.
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * 画外圈
	 *
	 *
	 */
	private void drawOuterCircle(Canvas canvas, int x, int y) {
		// The radius is pulled in by half the stroke, because the stroke is centered on the path.
		// For example, width 200 and ringWidth 10 give radius 95, so the outer edge lands exactly
		// at 100.
		int radius = getWidth() / 2 - ringWidth / 2;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(this.ringColor);
		mPaint.setStrokeWidth(ringWidth);

		canvas.drawCircle(x, y, radius, mPaint);
	}

	/**
	 * 画进度
	 *
	 *
	 */
	private void drawProgress(Canvas canvas, int x, int y) {
		int radius = getWidth() / 2 - ringWidth / 2;

		mPaint.setColor(this.progressColor);
		mPaint.setStrokeWidth(ringWidth);
		mPaint.setStyle(Paint.Style.STROKE);

		RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
		// For example, progress 25 of 100 gives a 90° sweep, drawn clockwise from the top (-90°)
		// to 3 o'clock.
		float sweepAngle = (float) (progress * 360.0 / maxProgress);

		canvas.drawArc(oval, startAngle, sweepAngle, false, mPaint);
	}

	/**
	 * 设置paint
	 *
	 *
	 */
	private void setPaint() {
		// Both draw steps share this one Paint. Each step sets the style, color and stroke width
		// again, so the order of the two steps does not matter for their settings.
		this.mPaint = new Paint();
		this.mPaint.setAntiAlias(true);
	}

	/**
	 * 绘制
	 *
	 *
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int x = getWidth() / 2;
		// The width is used for y as well, which places the center on the diagonal of a square.
		int y = getWidth() / 2;

		this.drawOuterCircle(canvas, x, y);
		this.drawProgress(canvas, x, y);
	}

	/**
	 * 当布局发生变化时
	 *
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 测量控件
	 *
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width	= getMeasuredWidth();
	}

	/**
	 * 设置最大进度
	 *
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress	= maxProgress;

		this.postInvalidate();
	}

	/**
	 * 设置进度
	 *
	 */
	public void setProgress(int progress) {
		// Progress is clamped to the range 0 to maxProgress; for example, 150 with a max of 100 is
		// stored as 100. setMaxProgress does not clamp a progress value that is already stored.
		if (progress < 0) {
			progress	= 0;
		}

		else if (progress > this.maxProgress) {
			progress	= this.maxProgress;
		}

		this.progress	= progress;

		this.postInvalidate();
	}

	public int getProgress() {
		return this.progress;
	}

	/**
	 * 设置进度颜色
	 *
	 */
	public void setProgressColor(int color) {
		this.progressColor	= color;

		this.postInvalidate();
	}

	public void setRingColor(int color) {
		this.ringColor	= color;

		this.postInvalidate();
	}

	public void setRingWidth(int width) {
		// The value is in pixels and is used both as the stroke width and as the radius inset.
		this.ringWidth	= width;

		this.postInvalidate();
	}
}
