/*
 * Implementers supply all four methods; the two onError overloads tell page errors from API
 * errors.
 */
package com.telmerex.ringvisit.sina.net;

import android.os.Bundle;

/**
 * 新浪微博授权结果的监听器：完成时得到回调地址中的参数，取消或出错时得到相应通知。
 */
public interface SinaAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onError(SinaAuthError error);

	void onError(SinaApiException error);
}
