/*
 * Feeds a ViewPager with pages from a caller-supplied list in which each element is both the page
 * view and its key. instantiateItem adds the element at a position to the pager and returns it,
 * and destroyItem removes that same element, so the list must hold View instances and keep its
 * order while the pager uses it.
 */
package com.telmerex.ringvisit.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class  ChoiceLabelPagerAdapter extends PagerAdapter
{
	private ArrayList items;
	
	public ChoiceLabelPagerAdapter(ArrayList list)
	{
		items=list;
	}
	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager) container).removeView((View) items.get(position));
	}
	
	@Override
	public void finishUpdate(View container) 
	{
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}
	
	@Override
	public int getItemPosition(Object object) 
	{
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View container, int position) 
	{
		((ViewPager) container).addView((View) items.get(position));
		return items.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// Identity works here because instantiateItem returns the very list element it added as
		// the page key.
		return view==object;
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
		
	}
	
	@Override
	public Parcelable saveState() 
	{
		return null;
	}
	@Override
	public void startUpdate(View container) 
	{
		
	}

}
