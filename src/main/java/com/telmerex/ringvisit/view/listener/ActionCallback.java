/*
 * Declares one argument-less callback that runs a retry.
 */
package com.telmerex.ringvisit.view.listener;

/**
 * Retry/reload callback: the error screen's retry button calls onAction.
 */
public interface ActionCallback {
	void onAction();
}
