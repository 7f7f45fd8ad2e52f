/*
 * An adapter that turns each MyActivity record into a list row. getView inflates the row layout
 * only when no recycled view is given, then fills in priority, title, content, scene, alarm and
 * time. The priority, scene and time fields each go through a helper method. The scene helper
 * looks up a Scene by id through the shared DBHelper instance for every row it binds.
 */
package com.cn.jalranix.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.base.AdapterDefaultMode;
import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.vo.MyActivity;
import com.cn.jalranix.list.vo.Scene;

import java.util.List;

/**
 * @category 自定义列表适配器
 */
public class MyActivityAdapter extends AdapterDefaultMode<MyActivity>{

	public MyActivityAdapter( Context context, List<MyActivity> data ) {
		super( context, data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		MyActivity myActivity=data.get(position);
		// A recycled row arrives with its old content, so every field below is set again for the
		// new item.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.first_activity_cell, null);
		}
		TextView activity_prior=(TextView) convertView.findViewById(R.id.activity_prior);
		showFormatPrior(myActivity.prior,activity_prior);
		TextView activity_title=(TextView) convertView.findViewById(R.id.activity_title);
		activity_title.setText(myActivity.title);
		TextView activity_content=(TextView) convertView.findViewById(R.id.activity_content);
		activity_content.setText(myActivity.content);
		TextView activity_scene=(TextView) convertView.findViewById(R.id.activity_scene);
		activity_scene.setText(myActivity.activity_scene_id+"");
		// showFormatScene replaces the text set just above with the scene's name, and also sets
		// its icon and background color.
		showFormatScene(myActivity.activity_scene_id,activity_scene);
		TextView activity_isalarm=(TextView) convertView.findViewById(R.id.activity_isalarm);
		// Alarm levels 1 to 3 pick a matching drawable. Any other value sets resource 0, which
		// clears the background so a reused row shows no alarm icon.
		switch (myActivity.isalarm) {
		case 1:
			activity_isalarm.setBackgroundResource(R.drawable.alarm_1);
			break;
		case 2:
			activity_isalarm.setBackgroundResource(R.drawable.alarm_2);
			break;
		case 3:
			activity_isalarm.setBackgroundResource(R.drawable.alarm_3);
			break;
		default:
			activity_isalarm.setBackgroundResource(0);
			break;
		}
		TextView activity_time=(TextView) convertView.findViewById(R.id.activity_time);
		activity_time.setText(showFormatTime(myActivity.time));
		return convertView;
	}

	/**
	 * @category 设置重要度
	 * @param prior
	 * @param activity_prior
	 */
	private void showFormatPrior(int prior,TextView activity_prior) {
		// Only priorities 1, 2 and 3 set a background. Any other value changes nothing, so the
		// view keeps the background it already had.
		if (prior == 1) {
			activity_prior.setBackgroundResource(R.drawable.prior_1);
		}
		if (prior == 2) {
			activity_prior.setBackgroundResource(R.drawable.prior_2);
		}
		if (prior == 3) {
			activity_prior.setBackgroundResource(R.drawable.prior_3);
		}
	}
	
	/**
	 * @category 设置日程分类
	 * @param activity_scene_id
	 * @param activity_scene
	 */
	private void showFormatScene(int activity_scene_id,TextView activity_scene){
		DBHelper mDbHelper = DBHelper.getInstance(context);
		Scene scene = mDbHelper.querySceneById(activity_scene_id);
		// setCompoundDrawables draws the drawable using its own bounds, so the bounds are set to a
		// 28 by 28 pixel box first, or the icon would not be sized.
		Drawable drawable = context.getResources().getDrawable(scene.icon);
		drawable.setBounds(0, 0, 28, 28);
		activity_scene.setCompoundDrawables(drawable, null, null, null);
		activity_scene.setBackgroundResource(scene.color);
		activity_scene.setText(scene.name);
	}
	
	/**
	 * @category 格式化时间
	 * @param time
	 * @return String time
	 */
	public String showFormatTime(String time) {
		// The input must have at least 10 characters, laid out as year(4) month(2) day(2) hour(2)
		// minute(rest). For example, "123456789012" becomes "1234-56-78 90:12". A shorter string
		// makes substring throw StringIndexOutOfBoundsException.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(time.substring(0, 4)).append("-");// 添加年
		sBuffer.append(time.substring(4, 6)).append("-");// 添加月
		sBuffer.append(time.substring(6, 8)).append(" ");// 添加日
		sBuffer.append(time.substring(8, 10)).append(":");// 添加时
		// Everything from index 10 to the end is kept as the minutes, so extra trailing characters
		// pass through unchanged.
		sBuffer.append(time.substring(10));// 添加分
		return sBuffer.toString();
	}
}
