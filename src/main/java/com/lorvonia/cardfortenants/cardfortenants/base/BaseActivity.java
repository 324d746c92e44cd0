package com.lorvonia.cardfortenants.cardfortenants.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.analytics.Analytics;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.RequestHelper;
import com.lorvonia.cardfortenants.cardfortenants.utils.ScreenshotHelper;
import com.lorvonia.cardfortenants.cardfortenants.utils.ToastUtils;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The base of every screen: it owns the screen's RequestHelper (whose replies come back to the
 * screen's ResponseListener methods), registers with the application and gives the common toasts
 * and dialogs.
 */
public class BaseActivity extends AppCompatActivity implements RequestHelper.ResponseListener {

    protected RequestHelper ApiClient = new RequestHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient.setListener(this);
        NFCTenantsApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        NFCTenantsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(String code, String json) {
    }

    /** Shows the reply's Message, when it has one. */
    @Override
    public void onError(String code, int retcode, String json) {
        try {
            JSONObject reply = new JSONObject(json);
            if (!reply.isNull("Message")) showToast(reply.getString("Message"));
        } catch (Exception e) {
            Logger.log("onError", e.toString());
        }
    }

    @Override
    public void onFailure(Call call, Response response, Exception exception) {
        Logger.log("请求失败", String.valueOf(exception));
    }

    @Override
    public void onEmpty(String code) {
        Logger.log("返回为空", code);
    }

    public void logError(Call call, Response response, Exception exception) {
        onFailure(call, response, exception);
    }

    /** The decrypted reply, or "101" when it cannot be decrypted. */
    public String decryptOrDefault(String body) {
        String text = ParamBuilder.decrypt(body);
        return text == null ? "101" : text;
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void setText(TextView textView, String text) {
        textView.setText(text);
    }

    public int dp2px(float dp) {
        return DensityUtil.dp2px(dp, this);
    }

    public void showPayResultDialog(Context context, boolean showImg, String msg, boolean success) {
        ScreenshotHelper.showResultDialog(context, showImg, msg, success);
    }

    public void showNfcDisabledDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("NFC功能未开启，请先开启NFC")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    }
                }).create().show();
    }

    public void showPermissionDialog(final Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                }).create().show();
    }

    /** Scrolls root up while the soft keyboard covers anchor, and back when it closes. */
    public void adjustForKeyboard(Activity activity, final View root, final View anchor) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                int covered = location[1] + root.getScrollY() + anchor.getHeight() - visible.bottom;
                root.scrollTo(0, Math.max(0, covered));
            }
        });
    }
}
