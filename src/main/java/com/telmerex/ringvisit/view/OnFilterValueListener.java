package com.telmerex.ringvisit.view;

/**
 * Description: 自定义控件与外界交互接口
 *
 */
public interface OnFilterValueListener {

    /**
     * @param id 类型id
     * @param name 类型名称
     */
    void onItemSelected(String id, String name);

    /**
     * @param id 类型id
     * @param name 类型名称
     */
    void onItemReset(String id, String name);
}
