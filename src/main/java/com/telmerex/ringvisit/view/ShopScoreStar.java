/*
 * Read-only five-star display. setStarNumber shows icon9_xiao on the first stars and icon10_xiao
 * on the rest, using the array built in the attribute constructor.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmerex.ringvisit.R;

public class ShopScoreStar extends RelativeLayout {
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private int starNumber = 0;
	/**
	 * Order matches star_1 to star_5; the array is filled only by the attribute constructor.
	 */
	private ImageView[] starViews = new ImageView[5];

	public ShopScoreStar(Context context) {
        super(context);
    }
	
	public ShopScoreStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shop_score_star, this);
        star1=(ImageView) findViewById(R.id.star_1);
        star2=(ImageView) findViewById(R.id.star_2);
        star3=(ImageView) findViewById(R.id.star_3);
        star4=(ImageView) findViewById(R.id.star_4);
        star5=(ImageView) findViewById(R.id.star_5);
        starViews[0] = star1;
        starViews[1] = star2;
        starViews[2] = star3;
        starViews[3] = star4;
        starViews[4] = star5;
    }
	
	public void setStarNumber(int number) {
		starNumber = number;
		// Star i is filled when i < number: 3 fills indexes 0 to 2, 0 or less fills none, and 5 or
		// more fills all five.
		for(int i=0; i<starViews.length; i++) {
			if(i < starNumber) {
				starViews[i].setImageResource(R.drawable.icon9_xiao);
			} else {
				starViews[i].setImageResource(R.drawable.icon10_xiao);
			}
		}
	}
}
