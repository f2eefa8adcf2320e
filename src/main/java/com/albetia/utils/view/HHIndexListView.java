/*
 * Draws a column of index strings down the right edge of a list and turns touches on that column
 * into jumps to the matching row. dispatchDraw splits the view height evenly among the entries,
 * grows the text to fit, and stores the slice height and letter width. checkPoint and onTouchEvent
 * then read those stored values to find which entry a touch hits. While a finger is on the column,
 * the hit entry is highlighted, shown in a floating dialog, and looked up in the IndexAdapter to
 * scroll the list. Lifting the finger or a cancel clears the highlight and closes the dialog.
 */
package com.albetia.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 带右侧索引栏的ListView
 */
@SuppressLint("ClickableViewAccessibility")
public class HHIndexListView extends ListView {

	private static final String tag = HHIndexListView.class.getName();

	// 定义静态的默认值
	private static final int defaultTextColor = 0xff000000;
	/**
	 * Pixels on each side of the letter, so the touch strip and the highlight are textWidth plus
	 * twice this value wide.
	 */
	private static final int defaultTextPadding = 20;

	// 文字的颜色
	private int textColor = defaultTextColor;
	// 选中索引的背景颜色
	private int textBgColor = 0xff00ff00;
	// 字体大小
	private int textSize = 16;
	// 文字的padding
	private int textPadding = defaultTextPadding;
	// 索引文字的宽度，用于计算索引栏的区域
	private float textWidth = 0;
	// 索引栏每一个item的高度
	private float indexHeight = 0;
	// 正在索引的item的索引
	private int indexPosition = -1;
	// 索引dialog
	private Dialog indexDialog = null;
	// dialog的textView
	private TextView indexTextView;
	// dialog的上下文
	private Context dialogContext;

	// 定义的索引栏的字符
	public static final String[] letters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Entries listed top to bottom. This list must not be empty, because dispatchDraw divides by
	 * its size and checkPoint clamps to size minus one.
	 */
	private List<String> bodyIndex;

	private IndexAdapter adapter;

	public HHIndexListView(Context context) {
		super(context);
		init();
	}

	public HHIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HHIndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		bodyIndex = Arrays.asList(letters);
	}

	/**
	 * 设置弹窗dialog的上下文
	 * 
	 * @param context
	 */
	public void setDialogContext(Context context) {
		this.dialogContext = context;
	}

	/**
	 * 设置索引key值
	 * 
	 * @param bodyIndex
	 */
	public void setIndex(List<String> bodyIndex) {
		// Nothing redraws here, so the new entries show on the next draw.
		this.bodyIndex = bodyIndex;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 设置选中时候文本的背景颜色
	 * 
	 * @param textBgColor
	 */
	public void setTextSelectBgColor(int textBgColor) {
		this.textBgColor = textBgColor;

	}

	/**
	 * 设置文字的左右padding
	 * 
	 * @param textPadding
	 */
	public void setTextPadding(int textPadding) {
		this.textPadding = textPadding;
	}

	// 程序绘制
	@SuppressLint("DrawAllocation")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		Paint textPaint = new Paint();
		textPaint.setColor(textColor);// 设置颜色
		textPaint.setStrokeWidth(1);// 设置画笔宽度
		textPaint.setTextSize(textSize);// 设置字体大小
		textPaint.setAntiAlias(true);// 是否抗锯齿

		float width = getWidth();
		float totalHeight = getHeight();
		Log.i(tag, "listview height===" + totalHeight + "===width==" + width);

		// For example, a height of 780 with 26 letters gives 30 px per slice.
		indexHeight = (totalHeight / bodyIndex.size());
		// 获取文字的高度和宽度
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// FontMetrics.top 负的像素的值，该参数为文本上面预留的位置 FontMetrics.bottom
		// 该字段值是一个正的像素值，用于指定文本底端到基线的距离
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		// The width of "M" stands in for every entry and sets where the strip starts.
		textWidth = textPaint.measureText("M");
		Log.i("chenyuan", "text width is :" + textWidth);
		// Grows the size by 2 until the line height reaches the slice height. The grown textSize
		// is kept in the field, so later draws start from it.
		while (textHeight < indexHeight) {
			textSize += 2;
			textPaint.setTextSize(textSize);
			fontMetrics = textPaint.getFontMetrics();
			textHeight = fontMetrics.bottom - fontMetrics.top;
			textWidth = textPaint.measureText("M");
		}
		// Steps back one increment so the drawn text fits the slice. textHeight and textWidth keep
		// the values measured at the larger size and are used for positioning below.
		textPaint.setTextSize(textSize - 2);

		Log.i(tag, "text height is===" + textHeight + "index height=="
				+ indexHeight + "===text size==" + textSize);
		// 如果touch了有一个背景填充的滚动效果
		if (indexPosition != -1) {
			Paint bgPaint = new Paint();
			bgPaint.setColor(textBgColor);
			bgPaint.setAntiAlias(true);
			// Covers the whole strip width for one slice. For example, index 2 with 30 px slices
			// spans y 60 to 90.
			RectF rectF = new RectF(getWidth() - textWidth - textPadding
					* 2, indexPosition * indexHeight, getWidth(),
					(indexPosition + 1) * indexHeight);
			canvas.drawRoundRect(rectF, 5, 5, bgPaint);
			// The dialog is shown from the draw pass, so each redraw during a touch refreshes its
			// text.
			showIndexDialog();
		}
		// The baseline is the slice top, plus half the spare height, minus the negative font top,
		// which centres the text vertically.
		for (int i = 0; i < bodyIndex.size(); i++) {
			// 为文字居中做准备
			canvas.drawText(bodyIndex.get(i), width - textWidth - textPadding,
					i * indexHeight + (indexHeight - textHeight) / 2
							- fontMetrics.top, textPaint);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that is not an IndexAdapter makes this cast throw a ClassCastException.
		this.adapter = (IndexAdapter) adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isClickIndex = false;
		float x = event.getX();
		float y = event.getY();

		// Runs for every action, including up, so the final touch still scrolls before the
		// position is cleared below.
		isClickIndex = checkPoint(x, y);
		// uping或者cancel的时候默认清除索引位置
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cleared before redrawing so the next draw neither highlights a slice nor shows the
			// dialog again.
			indexPosition = -1;
			invalidate();
			if (indexDialog != null && indexDialog.isShowing()) {
				indexDialog.dismiss();
			}
		}

		// Touches in the strip are consumed here and only the strip is redrawn, so they never
		// reach the list's own scrolling.
		if (isClickIndex == true) {
			invalidate((int) (getWidth() - textWidth - textPadding * 2), 0,
					getWidth(), getHeight());
		} else {
			isClickIndex = super.onTouchEvent(event);
		}

		return isClickIndex;
	}

	// 这是dialog设置
	private void showIndexDialog() {
		Context context = getContext();
		if (dialogContext != null) {
			context = dialogContext;
		}
		// Built on first use and reused after that. The later calls only change the text.
		if (indexDialog == null) {
			// The style is looked up by name in the view's own context, even when another context
			// builds the dialog.
			int styleID = SystemUtils.getResourceID(getContext(),
					"albetia_index_dialog", "style");
			indexDialog = new Dialog(context, styleID);
			indexTextView = new TextView(context);
			indexTextView.setTextColor(Color.WHITE);
			indexTextView.setTextSize(24);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.addView(indexTextView);
			indexDialog.setContentView(linearLayout);
			// 设置dialog的宽高
			WindowManager.LayoutParams params = indexDialog.getWindow().getAttributes();
			params.width = DensityUtils.dip2px(context, 75);
			params.height = DensityUtils.dip2px(context, 75);
			indexDialog.getWindow().setAttributes(params);
		}
		// Called only when indexPosition is not -1, and that value has already been clamped into
		// range.
		indexTextView.setText(bodyIndex.get(indexPosition));
		indexDialog.show();
	}

	/**
	 * 检测按下的点是否在指定区域
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean checkPoint(float x, float y) {
		// 判断按下的点是否在自定义view的索引区域
		float textStartW = getWidth() - textWidth - textPadding * 2;
		// Only x decides a hit, and any y is clamped onto an entry.
		if (x >= textStartW) {
			// For example, y 75 with 30 px slices gives entry 2, "C". Values above the bar fall to
			// 0 and values below it fall to the last entry.
			indexPosition = (int) (y / indexHeight);
			if (indexPosition >= bodyIndex.size()) {
				indexPosition = bodyIndex.size() - 1;
			}
			if (indexPosition < 0) {
				indexPosition = 0;
			}
			// 注意这个如果设置了adapter，我们自动去跳转
			if (adapter != null) {
				// A result of -1 means no row matches, so the list stays put. Otherwise that row
				// is scrolled to the top.
				int pos = adapter.getSelectItem(bodyIndex.get(indexPosition));
				Log.i(tag, "position is===" + pos);
				if (pos != -1) {
					setSelectionFromTop(pos, 0);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 选中某一个索引的接口
	 * 
	 */
	public interface OnIndexSelectedListener {
		void onIndexSelect(int position);
	}

}
