/*
 * Binds the twelve entries of VirtualKeyboardView to grid cells, each holding a label and a delete
 * layout. Position 9 is drawn as a text key with its own background color. Position 11 hides the
 * label and shows the delete layout instead. Every other position is a text key with the common
 * background. Because the positions are fixed, the order of the list decides which entry becomes
 * the delete cell.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;

import java.util.ArrayList;
import java.util.Map;

public class VirtualKeyboardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> valueList;

	public VirtualKeyboardAdapter(Context context,
			ArrayList<Map<String, String>> valueList) {
		this.context = context;
		this.valueList = valueList;
	}

	public int getCount() {
		return valueList.size();
	}

	public Object getItem(int position) {
		return valueList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VirtualKeyViewHolder holder;
		// Rows are recycled, so each branch below sets both views' visibility, and the key's
		// background, instead of relying on the inflated defaults.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.grid_item_virtual_keyboard, null);
			holder = new VirtualKeyViewHolder();
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (VirtualKeyViewHolder) convertView.getTag();
		}
		// With VirtualKeyboardView's list, position 9 is the "." key.
		if (position == 9) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(valueList.get(position).get("name"));
			holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else if (position == 11) {
			holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(valueList.get(position).get("name"));
			holder.keyText.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		return convertView;
	}

	/**
	 * Caches the two child views found at inflation, so binding a recycled cell skips
	 * findViewById.
	 */
	public final class VirtualKeyViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
	}
}
