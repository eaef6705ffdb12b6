/*
 * Groups the three views of one filter tab: its label, the up/down indicator and the arrow shown
 * under an open tab, together with the bar that built them.
 */
package com.telmerex.ringvisit.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 排序筛选TAB包装类
 */
public class FilterTab {

    final FilterTabBar owner;

    TextView text;
    ArrowImageView mark;
    ImageView arrow;

    public FilterTab(FilterTabBar owner, TextView text, ArrowImageView mark, ImageView arrow) {
        this.owner = owner;
        this.text = text;
        this.mark = mark;
        this.arrow = arrow;
    }

    public ImageView getArrow() {
        return arrow;
    }

    public TextView getText() {
        return text;
    }

    public ArrowImageView getMark() {
        return mark;
    }

    @Override
    public String toString() {
        // Builds a debug string from the label text and, when the indicator exists, its direction;
        // a null view is skipped instead of failing.
        StringBuffer buffer = new StringBuffer();
        if (text != null) {
            buffer.append("tab_text:" + text.getText());
        }
        if (mark != null) {
            buffer.append("\n");
            buffer.append("tab_img isArrowUp :" + mark.isArrowUp());
            buffer.append("\n");

        }
        return buffer.toString();
    }
}
