/*
 * Recommend screen with a back button in the title bar and three rows, each of which opens
 * AuthMainActivity with a different recommend_type. The contacts row (103) starts it plainly,
 * while the other two rows (101 and 102) start it for a result with request codes 11 and 12.
 * onActivityResult reacts to one pair of codes with a toast and ignores every other result.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;

/**
 * 推荐给通讯录、新浪、腾讯的好友
 */
public class TwitterToFriendsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleLeftLayout;
    private ImageView titleLeftImage;
    private TextView  titleCenterText;

    private RelativeLayout contactsLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout tencentLayout;

    @Override
    public void initData() {
        // The layout passed to showLoading holds the views looked up below, so this call comes
        // first.
        showLoading(false, R.layout.activity_twitter2friends);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//windows切换动画
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);//标题头的左边按钮的LAYOUT
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);//标题左边的按钮
        titleCenterText = (TextView) findViewById(R.id.title_center_text);//标题的文字
        titleLeftLayout.setVisibility(View.VISIBLE);
        titleLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.icon5));
        titleCenterText.setText("推荐给好友");
        // The back button uses its own listener. This class's onClick has no case for the title
        // button.
        titleLeftLayout.setOnClickListener(new TwitterFriendsBackClickListener(this));
        // Row listeners are bound after the title is set up.
        bindClickListeners();
    }

    /**
     * 事件监听
     */
    private void bindClickListeners(){
        contactsLayout = (RelativeLayout) findViewById(R.id.twitter_Phonecontract);
        sinaLayout = (RelativeLayout) findViewById(R.id.twitter_Sina);
        tencentLayout = (RelativeLayout) findViewById(R.id.twitter_tencent);

        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        contactsLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        tencentLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case -15:
                // Only request code -15 together with result code -16 shows the bound toast. Any
                // other pair falls through to do nothing.
                if (resultCode == -16){
                    Toast.makeText(this, "绑定成功，", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.twitter_Phonecontract:
                // The contacts row uses startActivity, so no result comes back for it.
                intent = new Intent(this, AuthMainActivity.class);
                intent.putExtra("recommend_type", 103);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//windows切换动画
                break;
            case R.id.twitter_Sina:
                // This row and the next start for a result, with request codes 11 and 12, so
                // AuthMainActivity's result returns through onActivityResult.
                intent = new Intent(this, AuthMainActivity.class);
                intent.putExtra("recommend_type", 101);
                startActivityForResult(intent, 11);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.twitter_tencent:
                intent = new Intent(this, AuthMainActivity.class);
                intent.putExtra("recommend_type", 102);
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }
}
