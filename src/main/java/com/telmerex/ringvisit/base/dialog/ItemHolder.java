/*
 * Mutable holder pairing a text label with a View.OnClickListener; the setters store whatever they
 * are given, including null, and the getters return those same references.
 */
package com.telmerex.ringvisit.base.dialog;

import android.view.View;

public class ItemHolder {

    private String label;
    private View.OnClickListener clickListener;

    public String getLabel(){
        return label;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
