/*
 * Two static arrays of drawable resource ids, one of 32 colour drawables and one of 24 icon
 * drawables, the choices offered for a scene's colour and icon.
 */
package com.cn.jalranix.list.util;

import cc.vicp.hotapp.todolist.R;

/**
 * Valid indexes run from 0 to 31 for mColors and from 0 to 23 for mIcons. An index selects an
 * entry by its position, so reordering or removing entries changes what an existing index picks.
 */
public class Constant {
	// 情景可选的颜色
	public static int[] mColors = { R.drawable.color1, R.drawable.color2,
			R.drawable.color3, R.drawable.color4, R.drawable.color5,
			R.drawable.color6, R.drawable.color7, R.drawable.color8,
			R.drawable.color9, R.drawable.color10, R.drawable.color11,
			R.drawable.color12, R.drawable.color13, R.drawable.color14,
			R.drawable.color15, R.drawable.color16, R.drawable.color17,
			R.drawable.color18, R.drawable.color19, R.drawable.color20,
			R.drawable.color21, R.drawable.color22, R.drawable.color23,
			R.drawable.color24, R.drawable.color25, R.drawable.color26,
			R.drawable.color27, R.drawable.color28, R.drawable.color29,
			R.drawable.color30, R.drawable.color31, R.drawable.color32 };

	// 情景可选的图标
	public static int[] mIcons = { R.drawable.accessories_calculator,
			R.drawable.accessories_text_editor,
			R.drawable.applications_accessories,
			R.drawable.applications_development,
			R.drawable.applications_games, R.drawable.applications_graphics,
			R.drawable.applications_internet, R.drawable.applications_office,
			R.drawable.applications_system, R.drawable.audio_x_generic,
			R.drawable.camera_photo, R.drawable.computer, R.drawable.folder,
			R.drawable.go_home, R.drawable.network_wireless,
			R.drawable.office_calendar, R.drawable.start_here,
			R.drawable.system_file_manager, R.drawable.system_search,
			R.drawable.system_users, R.drawable.utilities_terminal,
			R.drawable.video_x_generic, R.drawable.weather_showers_scattered,
			R.drawable.x_office_address_book };
}
