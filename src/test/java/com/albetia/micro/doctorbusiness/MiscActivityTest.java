/*
 * Checks two screens without the backend: the WeChat callback screen finishes as soon as it is set
 * up, and MainActivity's base container holds exactly one LinearLayout.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.micro.doctorbusiness.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// 微信回调页启动后即关闭；MainActivity 显示它的布局
@RunWith(RobolectricTestRunner.class)
public class MiscActivityTest {

	@Test
	public void weChatEntryClosesAndMainShowsItsLayout() {
		assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
		ViewGroup container = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.ll_base_container);
		// A single child shows the screen added only its own layout to the container.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof LinearLayout);
	}
}
