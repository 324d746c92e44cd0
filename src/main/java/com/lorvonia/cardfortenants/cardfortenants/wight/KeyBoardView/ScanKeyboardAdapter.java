/*
 * Adapts the key list of KeyBoardScanView to a grid, one cell per map, and labels each cell with
 * the map's "name" value; every position is drawn the same way.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;

import java.util.ArrayList;
import java.util.Map;

public class ScanKeyboardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String,String>> valueList;

	public ScanKeyboardAdapter(Context context , ArrayList<Map<String,String>> valueList) {
		this.context = context;
		// Keeps the caller's list itself, so the count and labels follow that list.
		this.valueList = valueList;
	}

	@Override
	public int getCount() {
		return valueList.size();
	}

	@Override
	public Object getItem(int position) {
		return valueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanKeyViewHolder holder;
		// A recycled cell carries its holder in its tag, so the label lookup runs only when a cell
		// is first inflated.
		if (convertView ==null) {
			convertView = View.inflate(context, R.layout.grid_item_scan_keyboard,null);
			holder = new ScanKeyViewHolder();
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			convertView.setTag(holder);
		}else {
			holder = (ScanKeyViewHolder) convertView.getTag();
		}

		// Set on every bind so that a reused cell always shows its label.
		holder.keyText.setVisibility(View.VISIBLE);
		holder.keyText.setText(valueList.get(position).get("name"));
		return convertView;
	}

	public final class ScanKeyViewHolder{
		public TextView keyText;
	}
}
