/*
 * Keeps the chosen time of AddShopDetailChooseTime in step with its hour and minute wheels.
 */
package com.telmerex.ringvisit;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

/**
 * A turn of either wheel takes both wheels' values as the selected hour and minute and writes them
 * into the begin or end field being edited.
 */
class ChooseTimeWheelListener implements d {

	final AddShopDetailChooseTime activity;

	ChooseTimeWheelListener(AddShopDetailChooseTime activity) {
		this.activity = activity;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Wheel items are offsets from the lowest value. For example, with hourMin 8 and item 3
		// the hour is 11.
		activity.selectedHour = activity.hourMin + activity.hourWheel.getCurrentItem();
		activity.selectedMinute = activity.minuteMin + activity.minuteWheel.getCurrentItem();
		activity.updateTimeText(activity.hourWheel, activity.minuteWheel);
	}
}
