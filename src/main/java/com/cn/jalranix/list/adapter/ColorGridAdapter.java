/*
 * Builds one grid cell per ColorChoose entry, reusing the recycled view when given and otherwise
 * inflating color_choose_cell, then shows the entry's text on a label coloured by its background
 * resource.
 */
package com.cn.jalranix.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.base.AdapterDefaultMode;
import com.cn.jalranix.list.vo.ColorChoose;

import java.util.List;

public class ColorGridAdapter extends AdapterDefaultMode<ColorChoose> {

	public ColorGridAdapter( Context context, List<ColorChoose> data ) {
		super( context, data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		ColorChoose choose = data.get(position);
		// Only a null convertView is inflated; a recycled one already holds the layout, so both
		// paths reach the same textDemo lookup.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView=inflater.inflate(R.layout.color_choose_cell,null);
		}
		TextView textDemo=(TextView) convertView.findViewById(R.id.textDemo);
		textDemo.setText(choose.text);
		// color is treated as a resource id, not a packed colour value.
		textDemo.setBackgroundResource(choose.color);
		return convertView;
	}

}
