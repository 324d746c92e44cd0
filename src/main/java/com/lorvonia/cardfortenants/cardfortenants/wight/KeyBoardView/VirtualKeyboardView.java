/*
 * Builds a numeric keypad with a delete cell. It inflates a layout holding a grid, a back layout
 * and a scan layout, fills a list of twelve single-entry maps, and hands that list to a
 * VirtualKeyboardAdapter, which renders the grid. Click handling is left to callers through the
 * getters.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardView extends RelativeLayout {

	private RelativeLayout scanLayout;
	private RelativeLayout backLayout;
	private GridView gridView;
	private ArrayList<Map<String, String>> valueList;
    Context context;

	public VirtualKeyboardView(Context context) {
		this(context, null);
	}

	public VirtualKeyboardView(Context context,AttributeSet attrs) {
		super(context, attrs);
        this.context=context;
		View view = View.inflate(getContext(), R.layout.layout_virtual_keyboard,
				null);
		valueList = new ArrayList<Map<String, String>>();
		backLayout = (RelativeLayout) view.findViewById(R.id.layoutBack);
		gridView = (GridView) view.findViewById(R.id.gv_keybord);
		scanLayout = (RelativeLayout) view.findViewById(R.id.layout_goto_scan);
		Logger.log("原生ID","====>"+scanLayout.getId());
		initValues();
		setupAdapter();
		addView(view);
	}

	public RelativeLayout getLayoutScan() {
		return scanLayout;
	}

	public RelativeLayout getLayoutBack() {
		return backLayout;
	}

	public ArrayList<Map<String, String>> getValueList() {
		return valueList;
	}

	/**
	 * Index 0 to 8 hold "1" to "9", index 9 holds ".", index 10 holds "0" and index 11 holds an
	 * empty label. The adapter turns index 11 into the delete cell and gives index 9 its own
	 * background, so this order must match the adapter.
	 */
	private void initValues() {
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				map.put("name", ".");
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			} else if (i == 12) {
				map.put("name", "");
			}
			valueList.add(map);
		}
	}

	public GridView getGridView() {
		return gridView;
	}

	private void setupAdapter() {
		VirtualKeyboardAdapter adapter = new VirtualKeyboardAdapter(context,
				valueList);
		gridView.setAdapter(adapter);
	}
}
