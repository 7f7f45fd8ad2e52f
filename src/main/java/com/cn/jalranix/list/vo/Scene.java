/*
 * Serializable scene record: id, name, and color and icon as ints.
 */
package com.cn.jalranix.list.vo;

import java.io.Serializable;

public class Scene implements Serializable{

	public int id;
	public String name;
	public int color;
	public int icon;

}
