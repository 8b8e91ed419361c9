/*
 * Shows a title and a body text taken from the launching intent's "name" and "intro" extras; the
 * settings about list also opens it to show the about text.
 */
package com.wellaza.apzone.singleting.activity.sound;

import android.os.Bundle;
import android.widget.TextView;

import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.activity.BaseActivity;

public class AlbumIntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_intro);
		initCommon();
		setTitleText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.intro_text)).setText(getIntent().getStringExtra("intro"));
	}
}
