/*
 * Keeps the page indicator in step with the label pager. On each page selection the dot at the
 * selected index gets the yuandian background, and every other dot gets yuandian2. Scroll
 * callbacks are ignored.
 */
package com.telmerex.ringvisit;

import android.support.v4.view.ViewPager;

class ChoiceLabelPageListener implements ViewPager.OnPageChangeListener
{

    ChoiceLabelPageListener(ChoiceLabelActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int index)
    {
        for (int i = 0; i < activity.indicatorDots.length; i++)
        {
            activity.indicatorDots[index].setBackgroundResource(R.drawable.yuandian);
            if (index != i)
                activity.indicatorDots[i].setBackgroundResource(R.drawable.yuandian2);
        }
    }

	final ChoiceLabelActivity activity;
}
