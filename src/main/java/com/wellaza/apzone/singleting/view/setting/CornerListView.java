package com.wellaza.apzone.singleting.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 设置界面的列表 */
public class CornerListView extends ListView {
	/**
	 * ListView subclass for the settings lists that adds only the inflation constructor.
	 */
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
