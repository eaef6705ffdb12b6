package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.util.AppUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

/**
 * 时间设置页面
 */
public class AddShopDetailChooseTime extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout titleLeftLayout; // title component layout
	private RelativeLayout titleRightLayout;
	private ImageView titleLeftImage; // title left image
	private ImageView titleRightImage;
	private TextView titleCenterText; // title text
	private TextView titleRightText;

	private LinearLayout chooseWheelLayout; // 选择时间的wheel控件
	private RelativeLayout beginTimeLayout; // 时间设置Layout
	private RelativeLayout endTimeLayout;
	private TextView beginTimeView; // 开始时间
	private TextView endTimeView;

	WheelView hourWheel; // 时wheel控件
	WheelView minuteWheel; // 分wheel控件

	private Calendar calendar; // 当前日历

	Context context = null;

	private int timeType = 0; // 时间设置：0为配送时间；1为营业时间
	private String timeValue = ""; // 上次设置时间

	/**
	 * updateTimeText writes to the begin row only for 0 and to the end row only for 1.
	 */
	private int currentTimeIndex = 0; // 当前设置时间类型：0为起始时间，1为结束时间
	int tempIndex = 0;
	/**
	 * These are package-private, unlike most fields, and updateTimeText reads them, not the
	 * wheels.
	 */
	int selectedHour = 0; // 时wheel选项
	int selectedMinute = 0; // 分wheel选项

	int hourMin = 0; // 时wheel初始值
	private int currentHour = 0;
	private int hourMax = 23; // 时wheel最大值

	int minuteMin = 0; // 分wheel初始值
	private int currentMinute = 0;
	private int minuteMax = 59; // 分wheel最大值

	/**
	 * These are plain "HH:MM" values without the period label. They are set only by updateTimeText
	 * and joined on submit.
	 */
	private String beginTimeValue = "";
	private String endTimeValue = "";
	private final int zero = 0;

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_choosetime_wheel);
		loadArguments();
		context = this;
		initViews();
	}

	public void loadArguments() {
		// With no extra, the type defaults to 0, the door-to-door time case.
		timeType = getIntent().getIntExtra("type", 0);
		timeValue = getIntent().getStringExtra("time");
	}

	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(getResources().getDrawable(
				R.drawable.icon5));

		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);
		titleRightLayout.setBackgroundResource(0);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleRightImage.setImageDrawable(getResources().getDrawable(
				R.drawable.button));
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("提交");

		beginTimeLayout = (RelativeLayout) findViewById(R.id.RL_begin_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.RL_end_time);
		beginTimeView = (TextView) findViewById(R.id.begin_time);
		endTimeView = (TextView) findViewById(R.id.end_time);

		if (timeType == 1) {
			titleCenterText.setText("营业时间");
		} else {
			titleCenterText.setText("上门时间");
		}

		beginTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		initWheels();
	}

	private void initWheels() {
		chooseWheelLayout = (LinearLayout) findViewById(R.id.choose_wheel);
		hourWheel = (WheelView) findViewById(R.id.set_time_hour);
		minuteWheel = (WheelView) findViewById(R.id.set_time_minute);

		calendar = Calendar.getInstance();
		// Calendar.HOUR is the 12-hour field (0–11), not HOUR_OF_DAY. It is only passed to the
		// adapter as currentHour.
		currentHour = calendar.get(Calendar.HOUR);
		// Both wheels start at 0, so a wheel index equals the value.
		hourWheel.setCurrentItem(0);
		hourWheel.setCyclic(true);
		selectedHour = zero;
		hourWheel.setViewAdapter(new ChooseTimeWheelAdapter(this, this, hourMin, hourMax,
				currentHour));
		hourWheel.a(wheelChangeListener);

		currentMinute = calendar.get(Calendar.MINUTE);
		minuteWheel.setCurrentItem(0);
		minuteWheel.setCyclic(true);
		selectedMinute = zero;
		minuteWheel.setViewAdapter(new ChooseTimeWheelAdapter(this, this, minuteMin, minuteMax,
				currentMinute));
		minuteWheel.a(wheelChangeListener);

		if (!AppUtils.isEmptyString(timeValue)) {
			// Both "~" and "-" separators are accepted. For example, "08:30~18:00" splits into
			// "08:30" and "18:00".
			timeValue = timeValue.replace("~", "-");

			String[] times = timeValue.split("-");

			// 起始时间
			currentTimeIndex = 0;
			// The first two characters are read as the hour and the next two as the minute, so
			// this part must give at least four digits. For example, "0830" gives hour 8 and
			// minute 30.
			String hourAndMinuteStr = AppUtils.extractDigits(times[0]);
			hourWheel.setCurrentItem(Integer.parseInt(hourAndMinuteStr
					.substring(0, 2)));
			minuteWheel.setCurrentItem(Integer.parseInt(hourAndMinuteStr
					.substring(2, 4)));
			selectedHour = Integer.parseInt(hourAndMinuteStr.substring(0, 2));
			selectedMinute = Integer
					.parseInt(hourAndMinuteStr.substring(2, 4));
			// The begin row is written while the index is still 0, before it is switched to 1 for
			// the end.
			updateTimeText(hourWheel, minuteWheel);

			// 结束时间
			if (times.length > 1) {
				currentTimeIndex = 1;
				hourAndMinuteStr = AppUtils.extractDigits(times[1]);
				hourWheel.setCurrentItem(Integer.parseInt(hourAndMinuteStr
						.substring(0, 2)));
				minuteWheel.setCurrentItem(Integer.parseInt(hourAndMinuteStr
						.substring(2, 4)));
				selectedHour = Integer.parseInt(hourAndMinuteStr
						.substring(0, 2));
				selectedMinute = Integer.parseInt(hourAndMinuteStr.substring(2,
						4));
				updateTimeText(hourWheel, minuteWheel);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_begin_time:
			currentTimeIndex = 0;
			// The shown text such as "早上08:30" is reduced to its digits and parsed back into wheel
			// positions.
			if (!AppUtils.isEmptyString(beginTimeView.getText().toString())) {
				String time = AppUtils.extractDigits(beginTimeView.getText()
						.toString());
				hourWheel.setCurrentItem(Integer.parseInt(time.substring(0, 2)));
				minuteWheel.setCurrentItem(Integer.parseInt(time.substring(2, 4)));
				selectedHour = Integer.parseInt(time.substring(0, 2));
				selectedMinute = Integer.parseInt(time.substring(2, 4));
				updateTimeText(hourWheel, minuteWheel);
			} else {
				hourWheel.setCurrentItem(0);
				minuteWheel.setCurrentItem(0);
				// updateTimeText then sets the same display text again and stores "00:00" as
				// beginTimeValue.
				beginTimeView.setText("半夜00:00");
				selectedHour = zero;
				selectedMinute = zero;
				updateTimeText(hourWheel, minuteWheel);
			}
			beginTimeLayout.setBackgroundResource(R.drawable.btn_bg);
			endTimeLayout
					.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
			chooseWheelLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.RL_end_time:
			currentTimeIndex = 1;
			if (!AppUtils.isEmptyString(endTimeView.getText().toString())) {
				String time = AppUtils.extractDigits(endTimeView.getText()
						.toString());
				hourWheel.setCurrentItem(Integer.parseInt(time.substring(0, 2)));
				minuteWheel.setCurrentItem(Integer.parseInt(time.substring(2, 4)));
				selectedHour = Integer.parseInt(time.substring(0, 2));
				selectedMinute = Integer.parseInt(time.substring(2, 4));
				updateTimeText(hourWheel, minuteWheel);
			} else {
				hourWheel.setCurrentItem(0);
				minuteWheel.setCurrentItem(0);
				selectedHour = zero;
				selectedMinute = zero;
				endTimeView.setText("半夜00:00");
				updateTimeText(hourWheel, minuteWheel);
			}
			endTimeLayout.setBackgroundResource(R.drawable.btn_bg);
			beginTimeLayout
					.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
			chooseWheelLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.title_left_button_layout:
			// While the wheel panel is open, the title back button only closes it and resets both
			// row backgrounds, without leaving the screen.
			if (chooseWheelLayout.getVisibility() == View.VISIBLE) {
				chooseWheelLayout.setVisibility(View.GONE);
				beginTimeLayout
						.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
				endTimeLayout
						.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
				break;
			}
			finish();
			break;
		case R.id.title_right_button_layout:
			// Both rows must be filled. Otherwise a prompt goes through the handler and the screen
			// stays open.
			if (AppUtils.isEmptyString(beginTimeView.getText().toString()) ||
					AppUtils.isEmptyString(endTimeView.getText().toString())) {
				postMessage("请选择时间");
			} else {
				// For example, with a begin of 08:30 and an end of 18:00 the result is
				// "08:30-18:00".
				String time = beginTimeValue + "-" + endTimeValue;
				Intent intent = new Intent();
				if (timeType == 1) {
					intent.putExtra("buss_time", time);
				} else {
					intent.putExtra("deli_time", time);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key marks it as consumed. Other keys get the superclass's
		// answer.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (chooseWheelLayout.getVisibility() == View.VISIBLE) {
				chooseWheelLayout.setVisibility(View.GONE);
				beginTimeLayout
						.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
				endTimeLayout
						.setBackgroundResource(R.drawable.shape_dialog_listitem_bg);
			} else {
				finish();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	// 接收消息
	private Handler handler = new ChooseTimeMessageHandler(this);

	/**
	 * The message is sent with what 0 and the text under "message", for ChooseTimeMessageHandler
	 * to process.
	 */
	private void postMessage(String message) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		msg.setData(bundle);
		msg.what = 0;
		handler.sendMessage(msg);
	}

	private d wheelChangeListener = new ChooseTimeWheelListener(this);

	/**
	 * The period label is chosen from selectedHour's range: 0, 1–5, 6–8, 9–11, 12, 13–17, 18 and
	 * 19–23. For example, hour 14 and minute 5 give "下午14:05" on screen and "14:05" as the stored
	 * value.
	 */
	void updateTimeText(WheelView hourWheel, WheelView minuteWheel) {
		String hour = new StringBuilder().append(selectedHour).toString();
		String minute = new StringBuilder().append(selectedMinute).toString();
		String hourMinute = "";

		if (selectedHour == 0) {
			hourMinute = "半夜";
		} else if (selectedHour >= 1 && selectedHour <= 5) {
			hourMinute = "凌晨";
		} else if (selectedHour > 5 && selectedHour <= 8) {
			hourMinute = "早上";
		} else if (selectedHour > 8 && selectedHour <= 11) {
			hourMinute = "上午";
		} else if (selectedHour > 11 && selectedHour <= 12) {
			hourMinute = "中午";
		} else if (selectedHour > 12 && selectedHour <= 17) {
			hourMinute = "下午";
		} else if (selectedHour > 17 && selectedHour <= 18) {
			hourMinute = "傍晚";
		} else if (selectedHour > 18 && selectedHour <= 23) {
			hourMinute = "晚上";
		}

		String timeValue;
		// A single-digit hour gets a leading zero in both the display and the value. For example,
		// 7 becomes "07".
		if (hour.length() <= 1) {
			hourMinute += "0" + selectedHour;
			hour = "0" + selectedHour;
		} else {
			hourMinute += selectedHour;
		}

		if (minute.length() <= 1) {
			hourMinute += ":0" + selectedMinute;
			timeValue = hour + ":0" + selectedMinute;
		} else {
			hourMinute += ":" + selectedMinute;
			timeValue = hour + ":" + selectedMinute;
		}

		// Any index other than 0 or 1 writes nothing.
		if (currentTimeIndex == 0) {
			beginTimeValue = timeValue;
			beginTimeView.setText(hourMinute);
		}
		if (currentTimeIndex == 1) {
			endTimeValue = timeValue;
			endTimeView.setText(hourMinute);
		}
	}
}
