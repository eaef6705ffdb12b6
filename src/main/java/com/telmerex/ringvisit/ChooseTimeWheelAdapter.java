/*
 * Supplies the zero-padded labels for the hour and minute wheels.
 */
package com.telmerex.ringvisit;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * The hour or minute wheel of AddShopDetailChooseTime: the numbers min..max as two digits ("08").
 * current (the clock's hour or minute) is not marked: the wheel draws its items itself.
 */
class ChooseTimeWheelAdapter extends NumericWheelAdapter {

	ChooseTimeWheelAdapter(AddShopDetailChooseTime activity, AddShopDetailChooseTime context, int minValue,
			int maxValue, int current) {
		super(context, minValue, maxValue);
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = super.getItemText(index);
		// Pads one-character items only. For example, "8" becomes "08", "12" stays as it is, and
		// null passes through.
		return text != null && text.length() == 1 ? "0" + text : text;
	}
}
