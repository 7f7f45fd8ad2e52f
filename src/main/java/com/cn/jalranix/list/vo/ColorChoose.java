/*
 * Plain holder pairing a color int with its display text.
 */
package com.cn.jalranix.list.vo;

public class ColorChoose {
	//颜色
	public int color;
	//文字
	public String text;
	
	public ColorChoose(){}
}
