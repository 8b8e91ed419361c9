/*
 * Array adapter that puts each string into the text1 view of the app's own net_item row layout
 * instead of a platform row.
 */
package com.wellaza.apzone.singleting.adapter.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellaza.apzone.singleting.R;

/** 网络设置，每行带已用空间txt_spaceSize */
public class NetAdapter extends ArrayAdapter<String> {
	public NetAdapter(Context context, String[] items) {
		super(context, R.layout.net_item, android.R.id.text1, items);
	}
}
