/*
 * Shows EventInfo records in the framework's two-line row, reading the time and the name from
 * zero-terminated byte arrays. updateList swaps in a whole new list and redraws. The adapter keeps
 * the list reference it is given, so later changes to that list show at the next redraw.
 */
package com.pellavel.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevel.camera.setting.CheckRepeatPictureActivity.EventInfo;
import com.pellavel.cam.util.Utils;

import java.util.ArrayList;

/**
 * A row per SD-card picture: its time above its name.
 */
public class RepeatPictureAdapter extends BaseAdapter {

	private ArrayList<EventInfo> list;
	private final LayoutInflater inflater;

	public RepeatPictureAdapter(Context context, ArrayList<EventInfo> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void updateList(ArrayList<EventInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(
				android.R.layout.simple_list_item_2, parent, false);
		EventInfo info = list.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(text(info.EventTime));
		((TextView) row.findViewById(android.R.id.text2)).setText(text(info.Name));
		return row;
	}

	private static String text(byte[] bytes) {
		// Stops at the first zero byte, so a zero-padded field shows only its text; the bytes are
		// decoded with the platform's default charset.
		return new String(bytes, 0, Utils.EffectivePwdLen(bytes));
	}
}
