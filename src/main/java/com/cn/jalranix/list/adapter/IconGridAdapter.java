/*
 * An adapter that shows one icon per grid cell: each cell inflates a layout once and reuses it,
 * and the Integer at that position is applied as a drawable resource id.
 */
package com.cn.jalranix.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.base.AdapterDefaultMode;

import java.util.List;

public class IconGridAdapter extends AdapterDefaultMode<Integer> {

	public IconGridAdapter( Context context, List<Integer> data ) {
		super( context, data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		int icon=data.get(position);
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView=inflater.inflate(R.layout.icon_choose_cell,null);
			 
		}
		ImageView iconDemo=(ImageView) convertView.findViewById(R.id.iconDemo);
		// The item's value is used directly as a drawable resource id, so each list entry must be
		// a valid resource id.
		iconDemo.setBackgroundResource(icon);
		return convertView;
	}

}
