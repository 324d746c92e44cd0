/*
 * A header that inflates a layout holding a GooView and maps pull states onto its spinner. State 0
 * stops the spinner and resets it, state 2 starts it, and other states change nothing.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.view.View;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class GooHeadView extends DefaultHeadView {

    private GooView gooView;

    public GooHeadView(Context context) {
        super(context);
    }

    @Override
    protected View createHeaderView() {
        View view = View.inflate(context, R.layout.item_gooview_refresh, null);

        // The view is captured here because createHeaderView runs from the superclass constructor,
        // and setPullState depends on this field being set.
        gooView = (GooView) view.findViewById(R.id.gv_head);

        return view;
    }

    @Override
    protected void setPullState(int state) {
        switch (state) {
            case 0://未就绪
                gooView.stopRefreshing();
                break;
            case 2://刷新中
                gooView.startRefreshing();
                break;
            default:
                break;
        }
    }
}
