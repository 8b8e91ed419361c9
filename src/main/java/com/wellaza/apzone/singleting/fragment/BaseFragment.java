/*
 * Base fragment holding its root view and top-bar views in public fields;
 * fragmentBaseContainerView must be set before findViewById, which searches only that root.
 */
package com.wellaza.apzone.singleting.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseFragment extends Fragment {

	public View fragmentBaseContainerView;

	public ImageView retButton;

	public TextView topTextView;

	public ImageView nextButton;

	public View findViewById(int id) {
		return fragmentBaseContainerView.findViewById(id);
	}
}
