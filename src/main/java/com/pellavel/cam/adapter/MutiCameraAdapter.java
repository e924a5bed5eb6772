/*
 * Adapts a fixed array of ready-made label strings, one TextView row per entry, with each item id
 * equal to its position.
 */
package com.pellavel.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A row per camera name. In a dialog the rows take the dialog's item style.
 */
public class MutiCameraAdapter extends BaseAdapter {

	private final String[] names;
	private final boolean inDialog;
	private final LayoutInflater inflater;

	public MutiCameraAdapter(String[] names, boolean inDialog, Context context) {
		this.names = names;
		this.inDialog = inDialog;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused without checking its layout; both framework layouts have a
		// TextView as their root, which the cast relies on.
		TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(
				inDialog ? android.R.layout.select_dialog_item : android.R.layout.simple_list_item_1,
				parent, false));
		row.setText(names[position]);
		return row;
	}
}
