package com.albetia.micro.doctorbusiness.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字样式
 */
public class WJHTextUtils {

	/**
	 * 给文字的一段设置大小(px)，一段设置颜色
	 */
	public static void setTextSizeAndColor(TextView textView, String text, int textSize, int sizeStart, int sizeEnd,
			int color, int colorStart, int colorEnd) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new AbsoluteSizeSpan(textSize), sizeStart, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}
}
