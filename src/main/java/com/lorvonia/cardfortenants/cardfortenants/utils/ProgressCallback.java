/*
 * A StringCallback base that ties a spinning loading dialog to one request's lifetime. The dialog
 * is built for the given Activity in the constructor, shown in onBefore and dismissed in onAfter.
 * Subclasses supply onSuccess and error handling as for any StringCallback.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.LoadingDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

/**
 * 请求前显示等待框、请求结束后隐藏等待框的回调
 */

public abstract class ProgressCallback extends StringCallback {

    private LoadingDialog progressDialog;

    public ProgressCallback(Activity ac) {
        progressDialog = LoadingDialog.create(ac).setStyle(LoadingDialog.DialogStyle.SPIN_INDETERMINATE);

    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        //这里可以显示等待框
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable String s, @Nullable Exception e) {
        super.onAfter(s, e);
        //这里可以隐藏等待框
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
