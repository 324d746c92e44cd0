package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.view.View;

/** The footer that shows below the list while more is loading. */
public interface LoadMoreFooter {
    /**
     * The view that is added below the list.
     */
    View getView();
}
