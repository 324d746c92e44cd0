/*
 * Builds a twelve-key numeric pad for the scan-to-collect screen. It inflates a layout holding a
 * grid, a delete text and a scan text, then fills a list of single-entry maps with key labels and
 * binds that same list to a ScanKeyboardAdapter. Callers attach their own click handling through
 * the getters for the grid, the delete view and the scan view, because none is set here.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:扫一扫收款界面，数字键盘
 */
public class KeyBoardScanView extends RelativeLayout {
    Context context;
    private ArrayList<Map<String, String>> valueList;
    private TextView scanText;
    private GridView gridView;
    private TextView deleteText;

    public KeyBoardScanView(Context context) {
        this(context, null);
    }

    public KeyBoardScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and attached with addView only at the end of the
        // constructor, once the list and adapter are ready.
        View view = View.inflate(getContext(), R.layout.layout_scan_shoukuan_keyboard, null);
        valueList = new ArrayList<>();
        deleteText = (TextView) view.findViewById(R.id.tx_delete);
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        scanText = (TextView) view.findViewById(R.id.layout_goto_scan);
        Logger.log("原生ID","====>"+scanText.getId());
        initValues();
        setupAdapter();
        addView(view);
    }

    public TextView getLayoutScan() {
        return scanText;
    }

    public TextView getLayoutBack() {
        return deleteText;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    /**
     * Fills the keys in grid reading order. Index 0 to 8 hold "1" to "9", index 9 holds "00",
     * index 10 holds "0" and index 11 holds ".". Each map stores its label under "name", which is
     * the key the adapter reads.
     */
    private void initValues() {
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "00");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", ".");
            }
            valueList.add(map);
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    private void setupAdapter() {
        ScanKeyboardAdapter adapter = new ScanKeyboardAdapter(context, valueList);
        gridView.setAdapter(adapter);
    }
}
