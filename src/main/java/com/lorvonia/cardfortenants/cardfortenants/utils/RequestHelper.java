/*
 * Sends form POSTs through OkGo and turns each encrypted reply into calls on the one
 * ResponseListener set with setListener. Both request methods build the URL with ApiUrl.buildUrl,
 * add shared headers and auth params built from a ParamBuilder, and decrypt the body with
 * ParamBuilder.decrypt. They then route by the integer Retcode in the JSON: 0 goes to onSuccess,
 * and 102 starts LoginActivity and finishes the calling Activity. Any other value goes to onError.
 * requestWithProgress also shows a loading dialog through ProgressCallback, plays a transition on
 * expiry, and stays silent for one endpoint.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.activitys.LoginActivity;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * One listener serves every request made through this instance. It must be set before any
     * reply arrives, because the callbacks call it without a null check.
     */
    public ResponseListener listener;

    public RequestHelper() {

    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void requestWithProgress(final String code, String url, final Context context, ParamBuilder p, Activity ac) {
        Logger.log("走了", url);
        // The availability check only shows a toast; the POST below is still sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
        // The context parameter feeds the shared headers and, on session expiry, is cast to
        // Activity, so callers pass an Activity here.
        OkGo.post(ApiUrl.buildUrl(url))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), context))
                .params(CommonParams.addAuthParams(new HttpParams(), p)).execute(new ProgressCallback(ac) {
            @Override
            public void onSuccess(String body, Call call, Response response) {

                Logger.log("接口---" + code + "--返回的数据是", ParamBuilder.decrypt(body));
                try {
                    // An empty body goes straight to onEmpty, with no decryption or parsing.
                    if (TextUtils.isEmpty(body)) {
                        listener.onEmpty(code);
                    } else {
                        body = ParamBuilder.decrypt(body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A reply whose Retcode is missing or JSON null reaches no listener
                            // method.
                            if (!jsonObject.isNull("Retcode")) {
                                int retcode = jsonObject.getInt("Retcode");
                                // For example, a decrypted body {"Retcode":0,...} goes to
                                // onSuccess with the decrypted text, and {"Retcode":5,...} goes to
                                // onError(code, 5, body).
                                if (retcode == 0) {
                                    listener.onSuccess(code, body);
                                } else if (retcode == 102) {
                                    // For this endpoint alone the expiry is only logged instead of
                                    // toasted; the redirect to login still happens.
                                    if (code.equals("/api/user/getTodayReceiptAmount")) {
                                        Logger.print("登录状态失效");

                                    } else {
                                        Toast.makeText(context, "登录状态失效", Toast.LENGTH_SHORT).show();
                                    }

                                    // LoginActivity starts first, then the current Activity is
                                    // finished and the zoom transition plays over the switch.
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                    ((Activity) context).finish();
                                    ((Activity) context).overridePendingTransition(R.anim.my_zoomin, R.anim.my_zoomout);
                                } else {
                                    listener.onError(code, retcode, body);
                                }
                            }
                        } catch (JSONException e1) {
                            // Text that fails to parse as JSON, or a Retcode that is not a
                            // number, ends the request as a failure.
                            e1.printStackTrace();
                            listener.onFailure(call, response, e1);
                        }
                    }
                } catch (Exception e) {
                    // Any other exception raised while handling the reply, including one thrown by
                    // a listener method, is logged and shown as a network-check toast. It does not
                    // reach onFailure.
                    Logger.log("code==" + code, e.toString());
                    ToastUtils.showToast(context, AppUtils.getString(context, R.string.check_net));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.log("请求失败", "请求失败");
                // Errors that OkGo reports for the request go to onFailure with its call, response
                // and exception.
                listener.onFailure(call, response, e);
            }
        });
    }

    /**
     * Same flow as requestWithProgress but without a loading dialog. On Retcode 102 it always
     * toasts, starts LoginActivity and finishes the context Activity, with no custom transition.
     */
    public void request(final String code, String url, final Context context, ParamBuilder p, Activity ac) {
        Logger.log("走了", url);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
        OkGo.post(ApiUrl.buildUrl(url))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), context))
                .params(CommonParams.addAuthParams(new HttpParams(), p)).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {

                Logger.log("接口---" + code + "--返回的数据是", ParamBuilder.decrypt(body));
                try {
                    if (TextUtils.isEmpty(body)) {
                        listener.onEmpty(code);
                    } else {
                        body = ParamBuilder.decrypt(body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (!jsonObject.isNull("Retcode")) {
                                int retcode = jsonObject.getInt("Retcode");
                                if (retcode == 0) {
                                    listener.onSuccess(code, body);
                                } else if (retcode == 102) {
                                    Toast.makeText(context, "登录状态失效", Toast.LENGTH_SHORT).show();
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                    ((Activity) context).finish();
                                } else {
                                    listener.onError(code, retcode, body);
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onFailure(call, response, e1);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(context, AppUtils.getString(context, R.string.check_net));
                    Logger.log("錯誤", e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.log("请求失败", "请求失败");
                listener.onFailure(call, response, e);
            }
        });
    }

    /**
     * Exactly one method is called per completed request, except for replies with no Retcode and
     * for session expiry, which call none; unparsable JSON goes to onFailure.
     */
    public interface ResponseListener {
        /**
         * In both onError and onSuccess, json is the decrypted reply text and code is the label
         * the caller passed to request.
         */
        void onError(String code, int retcode, String json);

        void onSuccess(String code, String json);

        void onFailure(Call call, Response response, Exception e);

        void onEmpty(String code);
    }

}
