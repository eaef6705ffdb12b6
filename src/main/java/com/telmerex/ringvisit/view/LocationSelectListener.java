package com.telmerex.ringvisit.view;

/**
 * Receives a chosen location's name, code and type from the caller.
 */
public interface LocationSelectListener {
    public void onSelected(String name,String code,int type);
}
