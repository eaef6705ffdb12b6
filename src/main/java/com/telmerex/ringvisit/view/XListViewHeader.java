/*
 * Pull-to-refresh header whose visible part is a container kept at height 0 until XListView
 * enlarges it. setState switches between an arrow with a hint and a running frame animation, and
 * it rotates the arrow when entering or leaving STATE_READY. Gravity BOTTOM aligns the container
 * with the header's lower edge.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

/**
 * 
 * 自定义Header组件<br>
 * 1、显示箭头和进度条，由箭头方向控制动画
 * 2、更新 箭头方向
 * 3、更新 可视高度
 *
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowView;
	private ImageView progressView;
	private AnimationDrawable progressAnim;
	private Animation rotateUp;
	private Animation rotateDown;
	private final int ROTATE_DURATION = 180;
	private TextView hintView;
	private int state = STATE_NORMAL;

	/**
	 * 构造器
	 * @param context 上下文参数
	 */
	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造器
	 * @param context 上下文参数
	 * @param attrs 控件属性集合
	 */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * @param context 应用程序上下文
	 */
	private void init(Context context) {
		// A starting height of zero hides the header until a pull or startRefresh sets a height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		this.addView(container, lp);
		this.setGravity(Gravity.BOTTOM);
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressView = (ImageView) findViewById(R.id.xlistview_header_progressanim);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		progressAnim = (AnimationDrawable) progressView.getDrawable();
		// The arrow turns about its own centre. fillAfter keeps it turned after the 180 ms run.
		rotateUp = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setDuration(ROTATE_DURATION);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDown.setDuration(ROTATE_DURATION);
		rotateDown.setFillAfter(true);
	}

	/**
	 * 获取可视高度
	 * @return 可视高度
	 */
	public int getVisiableHeight() {
		// Reads the laid-out height, so a value passed to setVisiableHeight shows up here only
		// after the next layout pass.
		return container.getHeight();
	}

	/**
	 * 设置 最新状态
	 * <p>state 3种状态<br> 1.STATE_READY 准备刷新<br>2.STATE_NORMAL 刷新<br>3. STATE_REFRESHING 刷新中<br>
	 * Hint 控件根据状态设置 显示文本提示<br>
	 * Arrow 控件根据state值设置 方向
	 * @param state 状态值
	 */
	public void setState(int state) {
		// Repeating the current state is a no-op, so the arrow animation is not restarted on every
		// drag step.
		if (state == this.state) return;
		if (state == STATE_REFRESHING) { // 显示进度
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
			progressAnim.start();
		} else { // 显示箭头图片
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			progressAnim.stop();
		}

		switch (state) {
		case STATE_NORMAL:
			// Going from READY to NORMAL plays the turn back; going from REFRESHING to NORMAL just
			// drops any leftover rotation.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			if (this.state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				// Clearing first stops a rotateDown that may still be running before the arrow
				// turns up.
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		this.state = state;
	}

	/**
	 * 设置可视高度
	 * @param height 可视高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights, e.g. from dragging up past zero, are clamped to 0.
		if (height < 0) height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	
}
