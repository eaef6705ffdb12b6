/*
 * Wraps a parsed response. Only data has accessors, and ok, message and hasError keep their
 * initial success values.
 */
package com.telmerex.ringvisit.tencent.api.model;

public class Result {
	private boolean ok = true;
	private String message = "success";
	private boolean hasError = false;
	private Object data;
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	
	
}
