/*
 * A ScrollView that passes every scroll change to a MainScrollListener taken from its Context, and
 * prepares header and footer views with their own click listeners. init runs from every
 * constructor. If the Context does not implement MainScrollListener, the cast failure is printed
 * and scroll changes go unreported.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.telmerex.ringvisit.R;

public class MainScrollView extends ScrollView
{
	MainScrollListener listener = null;
	private Context context = null;
	private View headerView = null;
	private View footerView = null;
	private boolean headerAttached = false;
	private boolean footerAttached = false;

	public MainScrollView(Context context) 
	{
		super(context);
		init(context);
	}

	public MainScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public MainScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
			listener.onScrolled(l, t, oldl, oldt);
		if(this.getScrollY()!=0)
		{
			if(this.getHeight()+this.getScrollY()>=computeVerticalScrollRange())
			{
				
			}
		}
	}

	/**
	 * Makes the protected computeVerticalScrollRange, the full content height, available to
	 * callers outside the view.
	 */
	public int getTotalVerticalScrollRange()
	{
		return computeVerticalScrollRange();
	}

	private void init(Context context) 
	{
		this.context = context;
		try
		{
			listener = (MainScrollListener) context;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// These are inflated without a parent, so both views start out detached from this scroll
		// view.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.change_address_list_header, null);
		headerView.setOnClickListener(new ScrollHeaderClickListener(this));

		footerView = LayoutInflater.from(context).inflate(
				R.layout.change_address_list_footer, null);
		footerView.setOnClickListener(new ScrollFooterClickListener(this));
	}
}
