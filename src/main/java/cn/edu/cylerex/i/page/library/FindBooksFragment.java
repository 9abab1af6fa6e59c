/*
 * Library page fragment that adds nothing of its own: ExpandFragment builds the view and handles
 * creation, so this page shows whatever the base class provides.
 */
package cn.edu.cylerex.i.page.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.cylerex.i.common.ExpandFragment;

public class FindBooksFragment extends ExpandFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
