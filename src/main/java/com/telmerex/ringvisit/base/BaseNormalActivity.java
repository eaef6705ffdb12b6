package com.telmerex.ringvisit.base;

/**
 * 普通界面的基类
 * 
 */
public abstract class BaseNormalActivity extends BaseActivity {

}
