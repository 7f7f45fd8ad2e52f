/*
 * Mutable value object holding an id, title and content.
 */
package com.cn.jalranix.list.vo;

public class MemoMenu {
	public int id;
	public String title;
	public String content;
	
	public MemoMenu(){}
}
