package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

/**
 * Implemented by custom dialog views that can display a progress value.
 */
public interface ProgressListener {

    /**
     * Callback to allow setting progress on a custom view
     * @param progress indicator value
     */
    public void onProgress(int progress);


}
