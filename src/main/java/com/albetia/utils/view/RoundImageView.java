/*
 * Draws an ImageView's content clipped to a rounded rectangle, with an optional dark caption band
 * along the bottom and an optional border. onLayout sets the size-based rectangles, and init and
 * setText set the text metrics. draw then stacks canvas layers so that the rounded shape masks the
 * image, the caption and the border together.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.albetia.utils.tools.DensityUtils;

public class RoundImageView extends ImageView {
    private final RectF roundRect = new RectF();
    /**
     * Corner radius in pixels. init treats the starting 3 as dp and scales it by density, so on a
     * density-2 screen it becomes 6px.
     */
    private float rectRadius = 3f;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    private String text;//图片上显示的文字
    private Paint textBgPaint = new Paint();
    private Paint textPaint = new Paint();
    private float textHeight = 0;//文字高度
    private float textWidth = 0;//文字宽度
    private int padding = 0;//文字文字框与图片之间的间距
    private float textBottom = 0;
    private RectF textBgRectF = new RectF();
    private Paint borderPaint = null;
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);

        float density = getResources().getDisplayMetrics().density;
        rectRadius = rectRadius * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The band height uses the full font box, bottom minus top, so descenders fit. textBottom
        // later lifts the baseline off the band's lower edge.
        textHeight = fm.bottom - fm.top;
        textBottom = fm.bottom;

        textBgPaint.setColor(Color.parseColor("#aa000000"));
        // This is 5dp converted to pixels, and it is applied above and below the caption text.
        padding = DensityUtils.dip2px(getContext(), 5);

    }

    /**
     * 设置圆角矩形图片的矩形弧度（如radius为0则显示矩形图片）
     *
     * @param radius
     */
    public void setRectRadius(float radius) {
        // Unlike the default radius, this value is used as raw pixels with no density scaling.
        this.rectRadius = radius;
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        roundRect.set(0, 0, w, h);
        // The caption band spans the full width and is textHeight plus padding on each side tall.
        // For example, height 200, textHeight 20 and padding 10 put its top at 160.
        textBgRectF.set(0, getHeight() - textHeight - padding * 2, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // The first layer receives the opaque rounded rectangle that serves as the mask.
        int count = canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rectRadius, rectRadius, zonePaint);

        // When restored, this second layer is composited with SRC_IN, so only pixels that overlap
        // the rounded rectangle survive.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (!TextUtils.isEmpty(text)) {
            canvas.saveLayer(textBgRectF, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(textBgRectF, 0, rectRadius, textBgPaint);
            // textWidth from setText centres the text horizontally. The baseline sits padding plus
            // the font's bottom above the view's lower edge.
            canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() - padding - textBottom, textPaint);
            canvas.restore();
        }
        if (borderPaint != null) {
            // With SRC_ATOP, the stroke shows only where the image layer already has pixels.
            canvas.drawRoundRect(roundRect, rectRadius, rectRadius, borderPaint);
        }
        // This pops both saved layers, and that pop applies the SRC_IN mask.
        canvas.restoreToCount(count);
    }

    /**
     * 设置图片上显示的文字
     *
     * @param text      要显示的文字
     * @param textSizes 文字的大小，sp
     */
    public void setText(String text, int...textSizes) {
        // Only the first size is used, in sp; with no sizes the current paint size stays. The band
        // is rebuilt from getHeight, which is 0 before layout, so onLayout sets it again later.
        this.text = text;
        if(textSizes!=null&&textSizes.length>0){
            textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSizes[0]));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textHeight = fm.bottom - fm.top;
            textBottom = fm.bottom;
            textBgRectF.set(0, getHeight() - textHeight - padding * 2, getWidth(), getHeight());
        }
        if (!TextUtils.isEmpty(text)) {
            this.textWidth = textPaint.measureText(text);
        }
        invalidate();
    }


    /**
     * 或添加边框
     *
     * @param borderWidth
     * @param color
     */
    public void showBorder(int borderWidth, int color) {
        // Each call replaces the paint. The stroke is centred on the view edge, so its outer half
        // falls outside the layer bounds and is not drawn.
        this.borderPaint = new Paint();
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }
}
