/*
 * Supplies a list adapter's count, item lookup and item id from one shared data list; subclasses
 * supply the row views.
 */
package com.cn.jalranix.list.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @category 列表适配器的基类
 */
public abstract class AdapterDefaultMode<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;

	public AdapterDefaultMode( Context context, List<T> data ) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem( int position ) {
		return data.get(position);
	}

	@Override
	public long getItemId( int position ) {
		// The id is just the position, so an item's id changes whenever earlier items are added or
		// removed.
		return position;
	}
}
