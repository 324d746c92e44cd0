/*
 * Login screen that takes a user name and password, posts them to the login endpoint, stores the
 * returned token and user details in TenantPrefs, then opens MainActivity or AlertPwdActivity
 * depending on the return code. onCreate prefills the user name saved by an earlier login. Two
 * text watchers switch the login button's background according to whether both fields are
 * non-blank. onResume finishes the other activities unless the forgot-password screen has been
 * opened. Back must be pressed twice within 1500 ms to end the process.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.model.LoginInfo;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.base.NFCTenantsApplication;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.edit_login_uname)
    EditText editLoginUname;
    @Bind(R.id.edit_login_upwd)
    EditText editLoginUpwd;
    @Bind(R.id.tv_show_pwd)
    TextView tvShowPwd;
    @Bind(R.id.btn_toLogin)
    Button btnToLogin;
    @Bind(R.id.activity_login)
    RelativeLayout activityLogin;
    @Bind(R.id.tx_show_error)
    TextView tx_show_error;
    @Bind(R.id.text_lossPwd)
    TextView text_lossPwd;

    /**
     * Set when the forgot-password link is tapped and never reset here, so from then on this
     * instance skips finishAllExceptTop in onResume.
     */
    private boolean forgetPwdOpened = false;
    /**
     * Static, so the armed state is shared by every LoginActivity instance and outlives a
     * recreated one; the timer in confirmExit clears it from the timer's own thread.
     */
    private static Boolean exitConfirmPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        AppUtils.setupStatusBar(this, null, R.color.white, R.color.black);
        // Prefills the name stored under "UserModel_userName" by the last login response that
        // carried Data.
        editLoginUname.setText(TenantPrefs.getString(this, "UserModel_userName"));
        Editable etext = editLoginUname.getText();
        // Puts the cursor after the prefilled text, e.g. after a 6-character name it sits at index
        // 6; the instanceof guard is there because setSelection needs a Spannable.
        if(etext instanceof Spannable) Selection.setSelection((Spannable)etext,etext.length());

        StatusBarUtil.setTransparent(this);

        // register editing watcher
        editLoginUpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Focus is moved to this field just before each change to it is applied.
                editLoginUpwd.requestFocus();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (editLoginUname.getText().toString().trim().length() == 0 || editLoginUpwd.getText().toString().trim().length() == 0) {
                        btnToLogin.setBackgroundResource(R.drawable.login_btn_layout);
                    } else {
                        btnToLogin.setBackgroundResource(R.drawable.login_btn_shape);
                    }
                }
            }
        });
        // register editing watcher
        editLoginUname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editLoginUname.requestFocus();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (editLoginUname.getText().toString().trim().length() == 0 || editLoginUpwd.getText().toString().trim().length() == 0) {
                        btnToLogin.setBackgroundResource(R.drawable.login_btn_layout);
                    } else {
                        btnToLogin.setBackgroundResource(R.drawable.login_btn_shape);
                    }
                }
            }
        });

        // Runs after ButterKnife.bind because it takes the bound root layout and login button.
        adjustForKeyboard(this, activityLogin, btnToLogin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finishAllExceptTop runs on every resume until the forgot-password link has been tapped.
        if (!forgetPwdOpened) {
            NFCTenantsApplication.getInstance().finishAllExceptTop();
        }
    }

    @OnClick({R.id.tv_show_pwd, R.id.btn_toLogin, R.id.text_lossPwd})
    public void onClick(View view) {
        // Receives taps from the three views wired in the ViewBinder and switches on the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.tv_show_pwd:
                Logger.log("dianjixianshi", "dianjile");
                AppUtils.togglePasswordVisibility(this, editLoginUpwd, tvShowPwd);
                break;
            case R.id.btn_toLogin:
                login();
                break;
            case R.id.text_lossPwd:
                forgetPwdOpened = true;
                startActivity(new Intent(this, ForgetPwdActivity.class));
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                break;
        }
    }

    private void login() {
        final String username = editLoginUname.getText().toString();
        String password = editLoginUpwd.getText().toString();
        // Trimming is used only for the emptiness checks; the untrimmed values are what get sent,
        // so " abc " is posted with its spaces.
        if (username.trim().length() == 0) {
            showToast("用户名不能为空");
        } else if (password.trim().length() == 0){
            showToast("请输入6-20位数字+字母组成的密码");
        } else {
            // mid and passwd are added through the static put calls before the builder is passed
            // to addAuthParams.
            ParamBuilder params = ParamBuilder.create();
            ParamBuilder.put("mid", username);
            ParamBuilder.put("passwd", password);

            // The offline check only shows a toast; the request below is sent either way, and a
            // failure then arrives in onError.
            if(!NetworkUtils.isNetworkAvailable(this)){
                Toast.makeText(this, "请检查您的网络",Toast.LENGTH_SHORT).show();
            }
            OkGo.post(ApiUrl.buildUrl("/api/passport/login"))
                    .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                    .params(CommonParams.addAuthParams(new HttpParams(), params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The body goes through decryptOrDefault before parsing, both here
                                // and again for the fastjson parse into LoginResponse.
                                JSONObject jsonObject = new JSONObject(decryptOrDefault(s));
                                // When Data is present, the token, user id, short name and user
                                // name are stored before Retcode is examined, so they are saved
                                // even when the code is neither 0 nor 107. When Data is null, the
                                // server's Message is logged and shown instead.
                                if(!jsonObject.isNull("Data")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                                    LoginInfo.LoginResponse login = JSON.parseObject(decryptOrDefault(s), LoginInfo.LoginResponse.class);
                                    TenantPrefs.putString(LoginActivity.this, "Tenants_tokenId", login.getData().getToken());
                                    TenantPrefs.putString(LoginActivity.this, "UserModel_userId", login.getData().getUser_id());
                                    TenantPrefs.putString(LoginActivity.this, "UserModel_shortName",login.getData().getShort_name());
                                    TenantPrefs.putString(LoginActivity.this, "UserModel_userName", username);
                                    // phone is optional in Data; when it is null, any earlier
                                    // stored Tenants_phone is kept unchanged.
                                    if (!jsonObject1.isNull("phone")) {
                                        TenantPrefs.putString(LoginActivity.this, "Tenants_phone",  jsonObject1.getString("phone"));
                                    }
                                    // 0 signs the user id into the analytics profile and opens
                                    // MainActivity; 107 opens AlertPwdActivity; any other code
                                    // leaves the user on this screen with no message. Both
                                    // navigating branches finish this activity before overriding
                                    // the transition.
                                    if (jsonObject.getInt("Retcode") == 0) {
                                        // setting user analysis object
                                        MobclickAgent.onProfileSignIn(login.getData().getUser_id());
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();
                                        overridePendingTransition(R.anim.my_zoomin, R.anim.my_zoomout);
                                    } else if(jsonObject.getInt("Retcode")==107){
                                        startActivity(new Intent(LoginActivity.this, AlertPwdActivity.class));
                                        finish();
                                        overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                                    }
                                } else {
                                    Logger.print(jsonObject.getString("Message"));
                                    showToast(jsonObject.getString("Message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            logError(call, response, e);
                        }
                    });
        }
    }

    /**
     * Back needs two presses within 1500 ms: the first one arms the flag and starts a timer that
     * resets it and then ends its thread, and the second ends the process.
     */
    private void confirmExit() {
        // Trace: a Back press at 0 ms arms the flag and shows the toast; a second press at 1000 ms
        // exits; a second press at 1600 ms finds the flag already cleared and arms it again.
        if(!exitConfirmPending){
            exitConfirmPending = true;
            showToast(getResources().getString(R.string.finishapp));
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitConfirmPending = false;
                    timer.cancel();
                }
            }, 1500);
        } else {
            // Open activities are finished before System.exit(0) ends the process.
            NFCTenantsApplication.getInstance().finishActivitiesSafely();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and false is returned for every key, so Back reaches
        // only confirmExit through this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }
}
