/*
 * Plain LinearLayout subclass that offers only the XML inflation constructor and adds no
 * behaviour.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 界面内容的容器(BaseActivity中的ll_base_container)
 */
public class ExpendLinearLayout extends LinearLayout {

	public ExpendLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
