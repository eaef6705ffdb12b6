/*
 * Footer row for XListView. The bottom margin of the inflated content records how far the list is
 * pulled up, and setState shows either a hint text or a progress view. hide and show collapse or
 * restore the content's height while the footer itself stays in the list.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

public class XListViewFooter extends LinearLayout {
	private Context context;
	private TextView hintView;
	private View progressBar;
	private View contentView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化XListViewFooter组件
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, so its layout parameters are set explicitly after it is
		// added.
		LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		this.addView(footerLayout);
		footerLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = footerLayout.findViewById(R.id.xlistview_footer_content);
		progressBar = footerLayout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footerLayout.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 隐藏整个布局
	 */
	public void hide() {
		// Collapses only the content view; the outer footer layout keeps its own parameters.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示整个布局
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 获取距离底部的距离
	 * 
	 * @return 距离底部的距离
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 距离底部的距离
	 * 
	 * @param margin
	 *            设置距离底部的距离
	 */
	public void setBottomMargin(int margin) {
		// Negative margins are dropped, which keeps the margin at 0 or above when XListView
		// subtracts drag distance.
		if (margin < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = margin;
		contentView.setLayoutParams(lp);
	}

	/**
	 * normal status 正常刷新 <br>
	 * ready status 松手刷新 <br>
	 * loading status 正在加载
	 */
	public void setState(int state) {
		// Both views are hidden first so that exactly one ends up visible. STATE_LOADING shows
		// only the progress view; STATE_READY and every other value show the hint with the ready
		// or normal text.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) { // 如果是松手加载状态
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) { // 如果是正在加载状态
			progressBar.setVisibility(View.VISIBLE);
		} else { // 如果是正常状态
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	
}
