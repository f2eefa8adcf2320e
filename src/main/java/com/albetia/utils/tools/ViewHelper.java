/*
 * Static helpers that find views with an unchecked cast to the caller's type, and start or finish
 * activities with slide animations whose resources are looked up by name.
 */
package com.albetia.utils.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 功能描述：view的辅助工具类
 *
 */
public class ViewHelper {
    /**
     * 功能描述：获取控件
     * @param parent 父类控件
     * @param id 控件id
     * @param <T> 控件类型
     * @return 获取到的控件
     */
    public static <T> T getView(View parent, int id) {
        // T is inferred from the assignment and the cast is unchecked, so a wrong type fails with
        // ClassCastException where the result is used, not here.
        return (T) parent.findViewById(id);
    }

    /**
     * 功能描述：获取控件
     * @param activity 父类界面
     * @param id 控件id
     * @param <T> 控件类型
     * @return 获取到的控件
     */
    public static <T> T getView(Activity activity, int id) {
        // Same lookup, searching the activity's content view.
        return (T) activity.findViewById(id);
    }

    /**
     * 功能描述：跳转页面
     * @param intent activity的intent
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this transition.
        int in = SystemUtils.getResourceID(activity,"base_window_in_left","anim");
        int out = SystemUtils.getResourceID(activity,"base_window_out_right","anim");
        LoggerUtils.i("chentest","base_window_in_left==="+in);
        LoggerUtils.i("chentest","base_window_out_right==="+out);
        activity.overridePendingTransition(in,out);
    }


    /**
     * 功能描述：关闭界面
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
        // Finishing uses the mirror-image pair of animations, so closing slides the opposite way
        // from opening.
        int in = SystemUtils.getResourceID(activity,"base_window_in_right","anim");
        int out = SystemUtils.getResourceID(activity,"base_window_out_left","anim");
        LoggerUtils.i("chentest","base_window_in_right==="+in);
        LoggerUtils.i("chentest","base_window_out_left==="+out);
        activity.overridePendingTransition(in,out);
    }
}
