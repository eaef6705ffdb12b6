/*
 * Holds one text value set at construction. The no-argument constructor leaves it null, and there
 * is no setter.
 */
package com.telmerex.ringvisit.tencent.api.model;

public class Content {
	private String text;
	
	public Content() {}
	public Content(String text) { this.text = text; }
	
	public String getText() {
		return this.text;
	}
}
