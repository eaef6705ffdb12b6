/*
 * Collects free-text feedback and sends it. initViews turns the title bar into a back button and a
 * send button, and makes the text field a multi-line, wrapping input with the soft keyboard hidden
 * at first. When send is tapped and the field has text, a FeedbackRequest is built with command
 * "102" and that text, turned into JSON, and passed to httpClient together with a FeedBackCallback
 * for this activity.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.net.request.FeedbackRequest;

import org.json.JSONObject;

/**
 * 用户反馈
 *
 */
public class MoreFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private ImageView titleLeftImage;
	private ImageView titleRightImage;
	private TextView titleRightText;
	private TextView titleCenterText;
	private TextView feedbackEdit;
	Context context = null;

	private void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);
		// Clears the right button's background resource, so the image and text set below form the
		// send button.
		titleRightLayout.setBackgroundResource(0);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		feedbackEdit = (TextView) findViewById(R.id.feedback_edit);
		// The multi-line input flag, setSingleLine(false) and no horizontal scrolling together
		// make long text wrap instead of scroll sideways.
		feedbackEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		feedbackEdit.setSingleLine(false);// 多行输入
		feedbackEdit.setHorizontallyScrolling(false);// 自动换行
		feedbackEdit.setVerticalScrollBarEnabled(true);// 可以垂直滚动条
		// 初始隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setVisibility(View.VISIBLE);

		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));
		titleRightImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.button));

		titleRightText.setText("发送");
		titleRightText.setVisibility(View.VISIBLE);

		titleCenterText.setText("意见反馈");

		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_more_feedback);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout:
			this.finish();
			break;
		case R.id.title_right_button_layout: {
			// An empty field shows a toast and nothing is sent.
			if (AppUtils.isEmptyString(feedbackEdit.getText().toString())) {
				Toast.makeText(context, "请输入反馈意见", Toast.LENGTH_SHORT).show();
			} else {
				FeedbackRequest request = new FeedbackRequest();
				request.setCommand("102");
				request.setIdea(feedbackEdit.getText().toString());
				// If buildRequest throws, the error is printed and data stays null, so nothing is
				// sent and the user sees no message.
				JSONObject data = null;
				try {
					data = request.buildRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data != null) {
					Log.d(logTag, "to send" + data.toString());
					httpClient
							.a(this, "http://gateway.example", data,
									new FeedBackCallback(this));
				}
			}
			break;
		}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
