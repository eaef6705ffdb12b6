package com.telmerex.ringvisit.base;

/**
 * 列表界面的基类
 *
 */
public abstract class BaseListActivity extends BaseActivity {

}
