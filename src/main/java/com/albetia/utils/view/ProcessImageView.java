package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.albetia.utils.tools.DensityUtils;

/**
 * 带进度显示的圆角图片view
 */
public class ProcessImageView extends ImageView {

	private final RectF roundRect = new RectF();
	private float rectRadius = 6;
	private final Paint maskPaint = new Paint();
	private final Paint zonePaint = new Paint();
	// 进度遮罩的画笔
	private Paint textBgPaint = new Paint();
	private Paint textPaint = new Paint();

	// 进度的值给0--100
	private int progress = -1;
	// 文本的高度
	private float textHeight = 0;
	// 文本的宽度
	private float textWidth = 0;
	// 文本的padding
	private int padding = 0;
	// 文字底部到基线的距离
	private float textBottom = 0;
	// 文本区域的范围
	private RectF textBgRectF = new RectF();
	// 进度区域的范围
	private RectF processRectF = new RectF();
	// 画边框的画笔
	private Paint borderPaint = null;

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProcessImageView(Context context) {
		super(context);
		init();
	}

	private void init() {

		// 进度文本设置
		textPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(2);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// 要共用的部分
		maskPaint.setAntiAlias(true);
		// SRC_IN keeps the pixels of whatever is drawn in this layer only where the white rounded
		// base exists, which gives the image its rounded corners.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);

		// 圆角大小按屏幕密度换算
		final float density = getResources().getDisplayMetrics().density;
		// Turns the 6dp default into pixels. A value passed to setRectRadius is used as pixels
		// without conversion.
		rectRadius = rectRadius * density;

		// 进度文本相关
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		textHeight = fontMetrics.bottom - fontMetrics.top;
		textBottom = fontMetrics.bottom;
		textBgPaint.setColor(Color.parseColor("#aa000000"));
		padding = DensityUtils.dip2px(getContext(), 5);

	}

	public void setRectRadius(float rectRadius) {
		this.rectRadius = rectRadius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		roundRect.set(0, 0, viewWidth, viewHeight);
		// progress starts at -1, which gives a negative top, but nothing is drawn until setProcess
		// puts the value in the 0 to 99 range.
		float height = progress / 100f * viewHeight;
		processRectF.set(0, height, viewWidth, viewHeight);
		textBgRectF.set(0, getHeight() - textHeight - padding * 2,
				getWidth(), getHeight());

	}

	@Override
	public void draw(Canvas canvas) {
		// 保存layer
		int count = canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		// 先画一个白色圆角底板
		canvas.drawRoundRect(roundRect, rectRadius, rectRadius, zonePaint);
		// 保存遮罩layer
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		// 画图片
		super.draw(canvas);
		// 进度在0到99之间时绘制进度遮罩和百分比文字
		if (progress > -1 && progress < 100) {
			// The overlay covers from progress% of the height down to the bottom, so at 30 on a 200px
			// view it spans y 60 to 200 and shrinks as progress rises.
			canvas.drawRoundRect(processRectF, 0, rectRadius, textBgPaint);
			// Text is centred horizontally using the width measured in setProcess. Adding
			// textBottom to half the height puts the baseline just below the centre.
			canvas.drawText(progress + "%", (getWidth() - textWidth) / 2,
					getHeight() / 2 + textBottom, textPaint);
		}
		// 在加一个遮罩边框
		if (borderPaint != null) {
			canvas.drawRoundRect(roundRect, rectRadius, rectRadius, borderPaint);
		}
		// 恢复canvas
		canvas.restoreToCount(count);

	}

	/**
	 * 设置文字进度,给的都是0--100的值
	 * 
	 * @param process
	 *            进度的值
	 * @param textSize
	 *            文本的大小
	 */
	public void setProcess(int process, int... textSize) {
		this.progress = process;
		if (textSize != null && textSize.length > 0) {
			textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSize[0]));
			textBottom = textPaint.getFontMetrics().bottom;
		}
		textWidth = textPaint.measureText(this.progress + "%");
		// 重新设置进度区域的范围
		if (process < 101 && getWidth() != 0 && getHeight() != 0) {
			float height = progress / 100f * getHeight();
			processRectF.set(0, height, getWidth(), getHeight());
		}
		invalidate();
	}

	/**
	 * 这里方法仅仅只设置简单的边框
	 * 
	 * @param borderWidth
	 * @param color
	 */
	public void showBorder(int borderWidth, int color) {
		// The border is drawn from the next draw onward; this method does not call invalidate.
		borderPaint = new Paint();
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// SRC_ATOP draws the border only over pixels that are already there, so it stays inside
		// the rounded shape.
		borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	}

}
