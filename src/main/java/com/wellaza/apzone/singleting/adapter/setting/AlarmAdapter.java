/*
 * Lists the given strings one per row in the platform's single-line list item layout.
 */
package com.wellaza.apzone.singleting.adapter.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public class AlarmAdapter extends ArrayAdapter<String> {
	public AlarmAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
