package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.LoadingDialog;

/**
 * 请求前显示等待框、请求结束后隐藏等待框的回调
 */

public abstract class ProgressCallback extends com.lzy.a.c.c_2 {

    private LoadingDialog progressDialog;

    /**
     * The dialog is built now, but it only shows when the request starts.
     */
    public ProgressCallback(Activity ac) {
        progressDialog = LoadingDialog.create(ac).setStyle(LoadingDialog.DialogStyle.SPIN_INDETERMINATE);

    }

    @Override
    public void a(com.lzy.a.j.b_2 request) {
        super.a(request);
        //这里可以显示等待框
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs once the request finishes, whether it succeeded or failed, so the dialog is hidden
     * either way.
     */
    @Override
    public void a(@Nullable String s, @Nullable Exception e) {
        super.a(s, e);
        //这里可以隐藏等待框
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
