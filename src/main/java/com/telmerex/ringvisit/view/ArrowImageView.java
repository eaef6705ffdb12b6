/*
 * An ImageView that shows one of two arrow drawables and records its direction as a Boolean view
 * tag under tag_arrowisup. A new view starts pointing down.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.widget.ImageView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.util.Logger;

// 可切换上下方向的箭头图标
public class ArrowImageView extends ImageView {
	private static final String TAG = ArrowImageView.class.getSimpleName();
	private int upArrowResource;
	private int downArrowResource;
	// 构造方法
	public ArrowImageView(Context context) {
		super(context);
		this.upArrowResource = R.drawable.sanjiaoshang;
		this.downArrowResource = R.drawable.sanjiao;
		Logger.debug(TAG, "arrow_resources_up:"+upArrowResource);
		Logger.debug(TAG, "arrow_resources_down:"+downArrowResource);
		this.resetArrow();
	}
	// 重置箭头
	public void resetArrow(){
		showDown();
	}
	// 向上
	public void showUp(){
		setImageResource(upArrowResource);
		// isArrowUp reads this tag, so the image and the tag must always be set together.
		setTag(R.id.tag_arrowisup, true);
	}
	// 向下
	public void showDown(){
		setImageResource(downArrowResource);    	
		setTag(R.id.tag_arrowisup, false);
	}
	// 箭头是否向上
	public boolean isArrowUp(){
		// The tag is never null here, because the constructor calls resetArrow before any caller
		// can ask.
		return (Boolean)getTag(R.id.tag_arrowisup);
	}

}
