/*
 * Shows one favourite location, passed in as the Serializable extra "location", as alias and
 * address rows. Listeners on the name and map rows receive this activity to start the editors. A
 * result with request code 16 and RESULT_OK replaces the shown location with the "locationBean"
 * extra and sets modified. The back key then returns RESULT_OK only if modified was set.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.LocationBean;

public class MyFavoriteAddrInfoActivity extends BaseActivity {

	private RelativeLayout nameLayout;
	private RelativeLayout mapLayout;
	private RelativeLayout titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	private TextView nameText;
	private TextView addrText;
	/**
	 * Becomes true after an edited location comes back. It decides the result sent on back.
	 */
	boolean modified=false;
	private Context context;
    LocationBean location;
    private void initViews() {

    	nameLayout=(RelativeLayout)findViewById(R.id.my_favoriteaddrinfo);
    	mapLayout=(RelativeLayout)findViewById(R.id.my_favoriteaddrinfo2);
    	
    	// The "location" extra is dereferenced straight away, so starting this page without it
    	// fails.
    	location = (LocationBean) getIntent().getSerializableExtra("location");
    	
    	nameText=(TextView)findViewById(R.id.info_name);
    	nameText.setText(location.getAlias());
    	addrText=(TextView)findViewById(R.id.info_addr);
    	addrText.setText(location.getAddress());
    	
      	nameLayout.setOnClickListener(new FavoriteAddrEditClickListener(this));
      	mapLayout.setOnClickListener(new FavoriteAddrMapClickListener(this));

	}

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_my_favoriteaddr_info);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context=this;

		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));
		titleCenterText.setText("编辑常用地");
		titleLeftLayout.setOnClickListener(new FavoriteAddrInfoCloseListener(
				this));
		

		// initViews runs after the title setup, because both use views from the layout that
		// showLoading installed.
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 16 is handled. The updated bean is read from the result extras under
		// "locationBean", not under "location".
		if ((requestCode == 16)) {
			if (resultCode == Activity.RESULT_OK) {
				location = (LocationBean) data.getExtras()
						.getSerializable("locationBean");
				nameText.setText(location.getAlias());
				addrText.setText(location.getAddress());
				modified=true;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns RESULT_OK only if at least one edit came back, then finishes. False is
			// returned for every key.
			if (modified) {
				setResult(Activity.RESULT_OK);
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
