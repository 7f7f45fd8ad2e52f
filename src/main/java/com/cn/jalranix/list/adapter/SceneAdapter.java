/*
 * Renders one list row per Scene, reusing a recycled view or inflating second_activity_cell. A
 * single TextView shows the scene's name, its colour resource as background, and its icon drawn to
 * the left of the text.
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
import com.cn.jalranix.list.vo.Scene;

import java.util.List;

public class SceneAdapter extends AdapterDefaultMode<Scene> {

	public SceneAdapter( Context context, List<Scene> data ) {
		super( context, data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		Scene scene=data.get(position);
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.second_activity_cell, null);
		}
		TextView nameTextView=(TextView) convertView.findViewById(R.id.nameTextView);
		// scene.icon must be a drawable resource id.
		Drawable drawable=context.getResources().getDrawable(scene.icon);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// minimum width and height, which is its intrinsic size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		nameTextView.setCompoundDrawables(drawable, null, null, null);
		nameTextView.setBackgroundResource(scene.color);
		nameTextView.setText(scene.name);
		return convertView;
	}
	
}
