/*
 * Serializable activity record with text, time, priority, owning scene id and integer flags.
 */
package com.cn.jalranix.list.vo;

import java.io.Serializable;

public class MyActivity implements Serializable {

	/**
	 * Fixed version id checked when reading serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String content;
	public String time;
	public int isactivity;
	public int prior;//优先级
	public int activity_scene_id;//所属场景的id
	public int isalarm;
}
