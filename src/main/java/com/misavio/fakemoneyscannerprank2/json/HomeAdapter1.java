package com.misavio.fakemoneyscannerprank2.json;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.misavio.fakemoneyscannerprank2.R;

import java.util.ArrayList;

/**
 * The HOME tab's rows: the banner header as in ToolsAdapter1, then one single-app row per item.
 */
public class HomeAdapter1 extends ToolsAdapter1 {

	public HomeAdapter1(Context context, ArrayList<Item> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (position == 0) {
			return super.getView(position, view, viewGroup);
		}
		// A fresh view on every call, because the recycled one may be the banner header's layout
		// rather than apps_list_item.
		view = inflater.inflate(R.layout.apps_list_item, viewGroup, false);
		bindAppView(view, position);
		return view;
	}
}
