/*
 * Shows a horizontally scrolling row of text titles and highlights one of them at a time. The
 * style setters only store fields, and addChildViews reads them when it builds TextViews into the
 * inner LinearLayout. This means styles must be set before titles are added. Each title carries
 * its index as a tag. A click reports that index to the listener and then recolours the row
 * through resetTitlePosition.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个滑动的标题栏
 */

public class ScrollTypeView extends HorizontalScrollView implements View.OnClickListener {

    private Context context;
    private LinearLayout container;
    private List<TextView> titleTextViews;
    /**
     * Zero means unset, and the colour helpers then fall back to colorN or colorS. As a result,
     * the value 0 (fully transparent) cannot be chosen as a colour.
     */
    private int normalColor = 0;
    private int selectColor = 0;
    /**
     * Padding in pixels that is applied to each title, defaulting to 5 on every side.
     */
    private int paddingLeft = 5;
    private int paddingRight = 5;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    /**
     * Size in sp, which is how TextView.setTextSize(float) interprets it.
     */
    private int textSize = 16;
    private String colorS = "#FF5B0A";
    private String colorN = "#000000";

    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        // Null is ignored, so once a listener is set it cannot be cleared this way.
        if (onTitleClickListener != null) {
            this.onTitleClickListener = onTitleClickListener;
        }
    }

    public ScrollTypeView(Context context) {
        super(context);
        init(context);
    }

    public ScrollTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        titleTextViews = new ArrayList<>();
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        container = new LinearLayout(context);
        // HorizontalScrollView extends FrameLayout, so its single child takes FrameLayout params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // These values go to the titles only. super is not called, so the scroll view keeps its
        // own padding.
        paddingBottom = bottom;
        paddingTop = top;
        paddingLeft = left;
        paddingRight = right;
    }

    /**
     * 设置标题字体的大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
        }
    }

    /**
     * 设置字体颜色
     *
     * @param normalColor 正常情况下的颜色
     * @param selectColor 选中时的颜色
     */
    public void setTextColor(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
    }

    /**
     * 清空所有的标题
     */
    public void removeAllChildView() {
        container.removeAllViews();
        titleTextViews.clear();
    }

    /**
     * 批量添加标题
     *
     * @param list
     */
    public void addChildViews(List<String> list) {
        // A null or empty list leaves the current titles untouched. Otherwise the titles are
        // replaced, and the first new one starts selected.
        if (list == null || list.size() == 0) {
            return;
        }
        removeAllChildView();
        for (int i = 0; i < list.size(); i++) {
            TextView t = new TextView(context);
            t.setTextSize(textSize);
            setTextNormalColor(t);
            t.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            t.setText(list.get(i));
            // onClick reads this index back to find which title was tapped.
            t.setTag(i);
            container.addView(t);
            titleTextViews.add(t);
            t.setOnClickListener(this);
        }
        TextView t = titleTextViews.get(0);
        setTextSelectColor(t);
    }

    private void setTextNormalColor(TextView t) {
        if (normalColor == 0) {
            t.setTextColor(Color.parseColor(colorN));
        } else {
            t.setTextColor(normalColor);
        }
    }

    private void setTextSelectColor(TextView t) {
        if (selectColor == 0) {
            t.setTextColor(Color.parseColor(colorS));
        } else {
            t.setTextColor(selectColor);
        }
    }

    /**
     * 设置当前被选中的标题
     *
     * @param position
     */
    public void resetTitlePosition(int position) {
        for (int i = 0; i < titleTextViews.size(); i++) {
            TextView title = titleTextViews.get(i);
            setTextNormalColor(title);
        }
        // A position at or beyond the count leaves every title in the normal colour.
        if (position < titleTextViews.size()) {
            TextView title = titleTextViews.get(position);
            setTextSelectColor(title);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The listener runs before the highlight moves to the clicked title.
        if (onTitleClickListener != null) onTitleClickListener.onTitleClicked(position);
        resetTitlePosition(position);
    }

    public interface OnTitleClickListener {
        void onTitleClicked(int position);
    }
}
