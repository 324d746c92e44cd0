/*
 * Shows one grey line of text, 50 dp tall, whose wording changes with the pull state.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

/** Head mode 0: a line of text that follows the pull. */
public class TextHeadView extends DefaultHeadView {

    private TextView textView;

    public TextHeadView(Context context) {
        super(context);
    }

    @Override
    protected View createHeaderView() {
        // textView is created here, so setPullState works only after createHeaderView has run.
        textView = new TextView(context);
        textView.setText("下拉刷新");
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(DensityUtil.dp2px(50, context));
        return textView;
    }

    @Override
    protected void setPullState(int state) {
        // State 2 shows the refreshing text and state 1 the release prompt. Any other state,
        // including 0, shows the pull prompt.
        textView.setText(state == 2 ? "正在刷新..." : state == 1 ? "释放立即刷新" : "下拉刷新");
    }
}
