/*
 * An input filter for AddShopDetailActivity's phone field: NumberKeyListener drops any typed or
 * pasted character that is not in getAcceptedChars.
 */
package com.telmerex.ringvisit;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets the shop phone field take only phone characters: digits, the "-", "+", "(", ")" of area
 * codes and extensions, and the separators "," and "，" (with spaces) between several numbers.
 */
class PhoneKeyListener extends NumberKeyListener {

    final AddShopDetailActivity activity;

    PhoneKeyListener(AddShopDetailActivity addShopDetailActivity) {
        activity = addShopDetailActivity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789-+() ,，".toCharArray();
    }

    @Override
    public int getInputType() {
        // Asks the input method for the phone keypad.
        return InputType.TYPE_CLASS_PHONE;
    }
}
