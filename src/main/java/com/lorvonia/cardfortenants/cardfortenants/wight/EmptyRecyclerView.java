/*
 * A RecyclerView that trades visibility with a separate empty view: the empty view shows when the
 * adapter has no items, and the list shows otherwise. An observer registered on the current
 * adapter re-checks the count on full changes, inserts and removals.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Range changes and moves are not overridden, so only full changes, inserts and removals
     * trigger a re-check.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Logger.verbose("EmptyRecyclerView","onItemRangeInserted"+itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateEmptyView() {
        // Does nothing until both an empty view and an adapter are set; setAdapter and
        // setEmptyView each call it, so either may come first. With a null adapter both
        // visibilities stay as they were.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;

            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE );
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The observer is removed from the old adapter so its later updates no longer toggle
            // these views.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }
}
