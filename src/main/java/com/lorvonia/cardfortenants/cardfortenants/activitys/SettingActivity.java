/*
 * Settings screen that opens AlertLoginPwdActivity and AboutActivity, clears the cache, and signs
 * the tenant out. onCreate inflates the layout before ButterKnife binds the fields, and the bound
 * views route their clicks into onClick, which dispatches by view id. Sign-out posts the stored
 * token to the logout endpoint. On a success code it closes the other activities, blanks the
 * stored token, pay status and short name, and returns to the login screen.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.base.NFCTenantsApplication;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.CacheCleaner;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.NetworkUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.layout_pay_pwd)
    RelativeLayout layoutPayPwd;
    @Bind(R.id.layout_about_us)
    RelativeLayout layoutAboutUs;
    @Bind(R.id.btn_clean_cache)
    TextView btnCleanCache;
    @Bind(R.id.btn_exit_app)
    TextView btnExitApp;
    @Bind(R.id.activity_setting)
    RelativeLayout activitySetting;

    @Bind(R.id.re_title)
    RelativeLayout reTitle;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, because the bound ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setText(tvFirstStep, "设置");
        AppUtils.setupStatusBar(this, reTitle, R.color.white, R.color.black);
    }

    @OnClick({R.id.img_back, R.id.layout_pay_pwd, R.id.layout_about_us, R.id.btn_clean_cache,R.id.btn_exit_app})
    public void onClick(View view) {
        // Back finishes with a right-sliding animation, while the two navigation rows slide the
        // next screen in from the left. Only the ids listed in the annotation reach this switch.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in,
                        R.anim.more_push_to_right_out);
                break;
            case R.id.layout_pay_pwd:
                startActivity(new Intent(SettingActivity.this, AlertLoginPwdActivity.class));
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                break;
            case R.id.layout_about_us:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                break;
            case R.id.btn_clean_cache:
                CacheCleaner.clearCache(getApplicationContext());
                showToast("清除成功");
                break;
            case R.id.btn_exit_app:
                logout();
                break;
        }
    }

    /**
     * Posts the logout request and reacts to the Retcode in the decrypted reply; nothing is
     * cleared locally unless the server answers with 0.
     */
    private void logout() {
        ParamBuilder pb = ParamBuilder.create();
        // The token saved under "Tenants_tokenId" is put into the parameters before the network
        // check, so an offline tap builds them but sends nothing.
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));

        // With no network a toast is shown and the method returns without starting a request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        PostRequest request = OkGo.post(ApiUrl.buildUrl("/api/passport/logout"))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), pb));
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info("===退出登陆===", decryptOrDefault(s));
                try {
                    // The body goes through decryptOrDefault before parsing; text that does not
                    // parse as JSON lands in the catch below, and nothing else happens.
                    JSONObject jsonObject = new JSONObject(decryptOrDefault(s));
                    // A reply without Retcode is ignored: no toast and no navigation.
                    if (!jsonObject.isNull("Retcode")) {
                        if (jsonObject.getInt("Retcode") == 0) {
                            // For Retcode 0 the other activities are closed first. The three
                            // stored values are then blanked, so a later screen reading them finds
                            // empty strings, and the analytics profile is signed off before the
                            // login screen opens.
                            NFCTenantsApplication.getInstance().finishAllExceptTop();
                            TenantPrefs.putString(SettingActivity.this, "Tenants_tokenId", "");// 登出清除TOKEN
                            TenantPrefs.putString(SettingActivity.this, "UserModel_payStatus", "");// 清除支付密码状态
                            TenantPrefs.putString(SettingActivity.this, "UserModel_shortName", "");// 清除姓名
                            MobclickAgent.onProfileSignOff();
                            // 切换登陆模块
                            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                            finish();
                            overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                        } else if (jsonObject.getInt("Retcode") == 102) {
                            // Retcode 102 opens the login screen and finishes this one, but leaves
                            // the stored token and the other values as they are.
                            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Any other code shows the server's Message, or a fixed error text
                            // when Message is absent or null.
                            if (!jsonObject.isNull("Message")) {
                                showToast(jsonObject.getString("Message"));
                            } else {
                                showToast("退出错误");
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failures of the request itself are handed to logError together with the call,
                // response and exception.
                logError(call, response, e);
            }
        });
    }

    @Override
    public void onSuccess(String key, String result) {
        switch (key) {
            case "/api/passport/logout":
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the activity finishes with the same right-slide animation as the back
        // icon. The event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            //实现返回的动画
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
