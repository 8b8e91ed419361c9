/*
 * Main screen that inflates its tab layout and places a SettingFragment into the main container.
 */
package com.wellaza.apzone.singleting.activity;

import android.os.Bundle;

import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.fragment.setting.SettingFragment;

public class MainTabActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_tab);
		// Only on a fresh start: after recreation the restored fragment state already holds the
		// fragment.
		if (savedInstanceState == null) {
			pushFragments(new SettingFragment(), R.id.main_container);
		}
	}
}
