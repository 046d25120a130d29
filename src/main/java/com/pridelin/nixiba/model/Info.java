/*
 * Plain mutable holder of four public string fields, with no behavior.
 */
package com.pridelin.nixiba.model;

public final class Info {
	public String key;
	public String name;
	public String path;
	public String url;
}
