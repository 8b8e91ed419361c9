/*
 * Shows only the shared top bar, titled with the first entry of the net_list string array; the
 * first row of the settings net list opens it.
 */
package com.wellaza.apzone.singleting.activity.setting;

import android.os.Bundle;

import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.activity.BaseActivity;

public class UsedSpaceSizeAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_bar);
		initCommon();
		setTitleText(getResources().getStringArray(R.array.net_list)[0]);
	}
}
