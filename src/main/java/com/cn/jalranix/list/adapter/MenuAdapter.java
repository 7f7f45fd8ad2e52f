/*
 * Fills one list row per MemoMenu entry, taken by position from the list given to the superclass.
 * A recycled row is reused, or fourth_activity_cell is inflated, and the entry's title and content
 * go into the row's two text views.
 */
package com.cn.jalranix.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.base.AdapterDefaultMode;
import com.cn.jalranix.list.vo.MemoMenu;

import java.util.List;

public class MenuAdapter extends AdapterDefaultMode<MemoMenu> {

	public MenuAdapter( Context context, List<MemoMenu> data ) {
		super( context, data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		MemoMenu memoMenu=data.get(position);
		// Inflating only when convertView is null keeps scrolling cheap, because each recycled row
		// is refilled rather than rebuilt.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.fourth_activity_cell, null);
		}
		TextView menu_title=(TextView) convertView.findViewById(R.id.menu_title);
		menu_title.setText(memoMenu.title);
		TextView menu_content=(TextView)convertView.findViewById(R.id.menu_content);
		menu_content.setText(memoMenu.content);
		return convertView;
	}

}
