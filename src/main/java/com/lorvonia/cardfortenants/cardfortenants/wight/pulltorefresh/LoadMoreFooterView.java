/*
 * A grey line of centred text, 44 dp tall, that acts as its own footer: getView returns the
 * TextView itself, so the list can add it directly.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

public class LoadMoreFooterView extends TextView implements LoadMoreFooter {

    public LoadMoreFooterView(Context context) {
        super(context);
        setText("正在加载...");
        setTextColor(Color.GRAY);
        setGravity(Gravity.CENTER);
        setHeight(DensityUtil.dp2px(44, context));
    }

    @Override
    public View getView() {
        return this;
    }
}
