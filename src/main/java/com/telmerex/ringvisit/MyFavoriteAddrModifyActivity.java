/*
 * Edit screen for a favourite location's alias. It reads the LocationBean from extra
 * "locationBean", fills the EditText with its alias and places the cursor at the end. Saving and
 * closing are left to FavoriteAddrSaveClickListener and FavoriteAddrModifyCloseListener, which
 * both receive this activity.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.LocationBean;

import java.util.List;

public class MyFavoriteAddrModifyActivity extends BaseActivity {

	private RelativeLayout titleLeftLayout;
	private RelativeLayout saveLayout;
	private ImageView titleLeftImage;

	private TextView titleCenterText;
	Context context = null;
	LocationBean location;
	List<LocationBean> unusedList;
	EditText nameEdit;
	/**
	 * The alias as it was when the page opened. The edited text stays in nameEdit until a listener
	 * reads it.
	 */
	String aliasName;

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_my_favoriteaddr_modify);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;

		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));
		titleCenterText.setText("修改名称");
		titleLeftLayout
				.setOnClickListener(new FavoriteAddrModifyCloseListener(this));
		nameEdit=(EditText)findViewById(R.id.modify_edittext);	
		location = (LocationBean) getIntent().getSerializableExtra("locationBean");
		// Both the bean and its alias are dereferenced, so the "locationBean" extra and its alias
		// must be non-null.
		aliasName=location.getAlias();

		nameEdit.setText(aliasName);
		//设置光标位置
		nameEdit.setSelection(aliasName.length());
		saveLayout=(RelativeLayout)findViewById(R.id.my_favoriteaddrmodify_RL);
		saveLayout.setOnClickListener(new FavoriteAddrSaveClickListener(this));
	}


	
}
