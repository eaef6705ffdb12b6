/*
 * Five-star picker inflated from a layout. Clicking star N sets starNum to N, shows icon18_da on
 * stars 1 to N and icon19_da on the rest. setStarNum goes through the same click path. Clicks and
 * setStarNum only have an effect after setClickListeners has attached this view as the listener.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmerex.ringvisit.R;

public class RatingStar extends RelativeLayout implements View.OnClickListener {
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	/**
	 * Starts at 3 and only changes in onClick.
	 */
	private int starNum=3;

	/**
	 * Inflates nothing and finds no stars; only the attribute constructor sets up the star views.
	 */
	public RatingStar(Context context) {
        super(context);
    }
	
	public RatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ratingstar, this);
        star1=(ImageView) findViewById(R.id.star_1);
        star2=(ImageView) findViewById(R.id.star_2);
        star3=(ImageView) findViewById(R.id.star_3);
        star4=(ImageView) findViewById(R.id.star_4);
        star5=(ImageView) findViewById(R.id.star_5);
        // No listener is attached yet, so this click never reaches onClick; starNum stays 3 and
        // the stars keep the images from the layout.
        star3.performClick();
    }
	
	public void setClickListeners(){
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
	}
	
	public int getStarNum(){
		return starNum;
	}
	/**
	 * Each case redraws all five stars, so the result depends only on which star was hit and not
	 * on the previous count. Example: star_2 gives starNum 2, icon18_da on stars 1 and 2 and
	 * icon19_da on stars 3 to 5. Views with other ids reach default and change nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_1:
			starNum=1;
			star1.setImageResource(R.drawable.icon18_da);
			star2.setImageResource(R.drawable.icon19_da);
			star3.setImageResource(R.drawable.icon19_da);
			star4.setImageResource(R.drawable.icon19_da);
			star5.setImageResource(R.drawable.icon19_da);
			break;
		case R.id.star_2:
			starNum=2;
			star1.setImageResource(R.drawable.icon18_da);
			star2.setImageResource(R.drawable.icon18_da);
			star3.setImageResource(R.drawable.icon19_da);
			star4.setImageResource(R.drawable.icon19_da);
			star5.setImageResource(R.drawable.icon19_da);
			break;
		case R.id.star_3:
			starNum=3;
			star1.setImageResource(R.drawable.icon18_da);
			star2.setImageResource(R.drawable.icon18_da);
			star3.setImageResource(R.drawable.icon18_da);
			star4.setImageResource(R.drawable.icon19_da);
			star5.setImageResource(R.drawable.icon19_da);
			break;
		case R.id.star_4:
			starNum=4;
			star1.setImageResource(R.drawable.icon18_da);
			star2.setImageResource(R.drawable.icon18_da);
			star3.setImageResource(R.drawable.icon18_da);
			star4.setImageResource(R.drawable.icon18_da);
			star5.setImageResource(R.drawable.icon19_da);
			break;
		case R.id.star_5:
			starNum=5;
			star1.setImageResource(R.drawable.icon18_da);
			star2.setImageResource(R.drawable.icon18_da);
			star3.setImageResource(R.drawable.icon18_da);
			star4.setImageResource(R.drawable.icon18_da);
			star5.setImageResource(R.drawable.icon18_da);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Values outside 1 to 5 are ignored and leave starNum unchanged.
	 */
	public void setStarNum(int starNum){
		switch (starNum) {
		case 1:
			star1.performClick();
			break;
		case 2:
			star2.performClick();
			break;
		case 3:
			star3.performClick();
			break;
		case 4:
			star4.performClick();
			break;
		case 5:
			star5.performClick();
			break;

		default:
			break;
		}

	}
}
