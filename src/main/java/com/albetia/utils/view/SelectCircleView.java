/*
 * Builds a horizontal RadioGroup of equal-sized radio buttons that have no button graphic and show
 * only a drawable looked up by name. The size and margin setters affect only buttons added
 * afterwards. setSelected checks a button by its index.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.SystemUtils;

public class SelectCircleView extends RadioGroup {
    private int width = 0;
    private int selectorID = 0;
    private int leftMargin = 0;
    private Context context;

    public SelectCircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 设置子控件大小
     *
     * @param width
     */
    public void setChildCircleWidth(int width) {
        if(width>1){
            this.width = width;
        }
    }

    /**
     * 设置子元素容器的间距
     * @param margin
     */
    public void setChildMargin(int margin){
        if(margin>=0){
            this.leftMargin = margin;
        }
    }

    private void init(){
        setOrientation(HORIZONTAL);
        // Both defaults are 5dp converted to pixels. The setters, by contrast, take raw pixels.
        width = DensityUtils.dip2px(context,5);
        leftMargin = DensityUtils.dip2px(context,5);
        selectorID = SystemUtils.getResourceID(context,"selector_rb_viewpager","drawable");
    }

    /**
     * 添加按钮
     *
     * @param size  按钮总数
     */
    public void addRadioButtons(int size) {
        // Buttons are appended to any existing ones, and a size of 0 or less adds none.
        for(int i =0;i<size;i++){
            RadioButton rb = new RadioButton(context);
            rb.setBackgroundResource(selectorID);
            rb.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(width,width);
            if(i!=0){
                // Only the gaps between buttons get a margin, so n buttons have n-1 gaps.
                lp.setMargins(leftMargin,0,0,0);
            }
            rb.setLayoutParams(lp);
            rb.setTag(i);
            addView(rb);
        }
        if(size!=0){
            // This checks child 0 of the whole group, which is an earlier button if the group was
            // not empty.
            RadioButton first = (RadioButton) getChildAt(0);
            first.setChecked(true);
        }
    }

    /**
     * 删除所有按钮
     */
    public void removeAllButtons(){
        removeAllViews();
    }

    /**
     * 设置选中第index个
     * @param position
     */
    public void setSelected(int position){
        // An index outside the children gives null from getChildAt and is ignored. Checking a
        // button makes RadioGroup uncheck the others.
        RadioButton rb = (RadioButton) getChildAt(position);
        if(rb!=null){
            rb.setChecked(true);
        }
    }
}
