/*
 * Resets a forgotten login password in two stages on one screen. In stage one the user enters a
 * phone number, asks for an SMS code and commits the code, which sends the code and phone for
 * checking. When the check succeeds, onSuccess hides the phone and code rows, shows the merchant
 * form and sets inResetStage. In stage two, commit validates the merchant name, licence number and
 * password, then sends the new password. Server replies come back through onSuccess and onError,
 * which tell requests apart by the API path string each request was made with.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.CountdownTask;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记登录密码
 */
public class ForgetPwdActivity extends BaseActivity {

    /**
     * All bound fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbinding.
     */
    @Bind(R.id.activity_alert_login_pwd)
    RelativeLayout activityAlertLoginPwd;
    @Bind(R.id.re_code)
    RelativeLayout reCode;
    @Bind(R.id.edit_sms_num)
    EditText editSmsNum;
    @Bind(R.id.tv_send_sms)
    TextView tvSendSms;
    @Bind(R.id.re_send_sms)
    RelativeLayout re_send_sms;
    @Bind(R.id.li_phone)
    RelativeLayout liPhone;
    @Bind(R.id.edit_phone)
    EditText editPhone;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.edit_user_name)
    EditText edit_user_name;
    @Bind(R.id.edit_shanghu_no)
    EditText edit_shanghu_no;//商户营业执照
    /**
     * Holds the phone copied over after the code check; stage two sends this value, not editPhone.
     */
    @Bind(R.id.edit_next_phone)
    TextView edit_next_phone;
    @Bind(R.id.lin_user_info)
    LinearLayout linUserInfo;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.edit_login_upwd)
    EditText editLoginUpwd;
    @Bind(R.id.tv_show_pwd)
    TextView tvShowPwd;
    /**
     * Starts false, and is set to true only when the code check succeeds. It decides whether
     * commit checks the code or submits the new password, and nothing here sets it back to false.
     */
    private boolean inResetStage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // This must come after setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        //重设状态栏颜色
        AppUtils.setupStatusBar(this, activityAlertLoginPwd, R.color.all_bg, R.color.black);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test is on the untrimmed text, so a field holding only spaces still gives
                // the active colour. Only the colour changes, since the click handler runs its own
                // checks.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvSendSms.setTextColor(getResources().getColor(R.color.text_blue_light));
                } else {
                    tvSendSms.setTextColor(getResources().getColor(R.color.light_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editSmsNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text of the code field is held here, despite the variable's name.
                String phone = s.toString().trim();
                // The button background changes only while the phone field has text. For example,
                // phone "13800000000" with code "1" gives forget_btn_down, and clearing the code
                // gives forget_btn_shape. With an empty phone the background is left as it was.
                if (editPhone.getText().toString().trim().length() != 0) {
                    if (phone.length() != 0) {
                        btnCommit.setBackgroundResource(R.drawable.forget_btn_down);
                    } else {
                        btnCommit.setBackgroundResource(R.drawable.forget_btn_shape);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode(String mobilePhoneNumber) {
        ParamBuilder params = ParamBuilder.create();
        ParamBuilder.put("phone", mobilePhoneNumber);
        // The path is passed twice, and onSuccess and onError match on this same string to pick
        // the branch for this reply.
        ApiClient.request("/api/passport/getForgetPasswordSmsCode", "/api/passport/getForgetPasswordSmsCode", this, params, this);
    }

    /**
     * 提交验证验证码
     */
    private void checkSmsCode() {
        // Both are trimmed, so a phone of only spaces is taken as empty.
        String smsCode = editSmsNum.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        // The phone is checked before the code, so when both are empty only the phone toast
        // appears.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        ParamBuilder params = ParamBuilder.create();
        ParamBuilder.put("code", smsCode);
        ParamBuilder.put("phone", editPhone.getText().toString().trim());
        ApiClient.request("/api/passport/checkForgetPasswordSmsCode", "/api/passport/checkForgetPasswordSmsCode", this, params, this);

    }

    /**
     * 提交上述的密码
     */
    private void submitNewPassword() {
        String pass = editLoginUpwd.getText().toString();
        // The phone comes from the stage-two label filled in after the code check.
        String phone = edit_next_phone.getText().toString().trim();
        String name = edit_user_name.getText().toString().trim();
        String business_license = edit_shanghu_no.getText().toString().trim();
        // The checks run in order: name, licence, then password. The first one that fails shows
        // its message and stops the submit.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入商户全称");
            return;
        }
        if (TextUtils.isEmpty(business_license)) {
            showToast("请输入营业执照号");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            showToast("请输入6-20位数字+字母组成的密码");
            return;
        }
        // An empty password is caught above with a toast. Only a non-empty password that fails the
        // format check gets the dialog and has its text shown.
        if (!AppUtils.isValidPassword(pass)) {
            AppUtils.showPassword(ForgetPwdActivity.this, editLoginUpwd, tvShowPwd);
            showPayResultDialog(ForgetPwdActivity.this, true, "密码格式错误，请重新输入。\n密码由6-20位数字+字母组成。", false);
            return;
        }

        ParamBuilder params = ParamBuilder.create();
        // The password is trimmed here, while the checks above used the untrimmed text.
        ParamBuilder.put("newpassword", editLoginUpwd.getText().toString().trim());
        ParamBuilder.put("phone", phone);
        ParamBuilder.put("name", name);
        ParamBuilder.put("business_license", business_license);
        ApiClient.request("/api/passport/forgetPassword", "/api/passport/forgetPassword", this, params, this);

    }

    @OnClick({R.id.tv_show_pwd, R.id.btn_commit, R.id.re_send_sms})
    public void onClick(View view) {
        // The binder routes all three clickable views here, and each is told apart by its id.
        switch (view.getId()) {
            case R.id.tv_show_pwd:
                AppUtils.togglePasswordVisibility(ForgetPwdActivity.this, editLoginUpwd, tvShowPwd);
                break;
            case R.id.btn_commit:
                // Before the code check succeeds, commit checks the code; after it, commit submits
                // the password. The return here has the same effect as a break.
                if (inResetStage) {
                    submitNewPassword();
                    return;
                }
                checkSmsCode();
                break;
            case R.id.re_send_sms:
                String phone = editPhone.getText().toString().trim();
                // An empty phone gets a toast, a phone that fails the format check gets a dialog,
                // and only a valid phone sends the request.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (AppUtils.isValidPhone(phone)) {
                    sendSmsCode(phone);
                } else {
                    showPayResultDialog(ForgetPwdActivity.this, true, "手机号格式错误，请重新输入", false);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String apiPath, String response) {
        switch (apiPath) {
            case "/api/passport/getForgetPasswordSmsCode":
                Logger.log("发送验证码chenggong ", "成功");
                showToast("验证码已发送");
                // The countdown is started with 60, the send area, its label, this activity and
                // the label text 获取验证码. It runs on a new thread, and each successful send starts
                // another one.
                Thread countThread = new Thread(new CountdownTask(60, re_send_sms,
                        tvSendSms, this, "获取验证码"));
                countThread.start();
                break;
            case "/api/passport/checkForgetPasswordSmsCode":
                Logger.log("jiaoyan验证码chenggong ", "成功");
                //放到下一步
                liPhone.setVisibility(View.GONE);
                reCode.setVisibility(View.GONE);
                linUserInfo.setVisibility(View.VISIBLE);
                edit_next_phone.setText(editPhone.getText().toString().trim());
                inResetStage = true;
                btnCommit.setText("提交");

                tv_title.setText("设置新的密码");

                break;
            case "/api/passport/forgetPassword":
                showToast("修改成功");
                // The activity finishes after opening login, so pressing back does not return to
                // this screen.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onError(String apiPath, int error, String errorMsg) {
        switch (apiPath) {
            case "/api/passport/getForgetPasswordSmsCode":
                // For the send request only, error 105 gets a fixed dialog instead of the server's
                // message.
                if (error == 105) {
                    showPayResultDialog(ForgetPwdActivity.this, true, "此手机号未注册过，请重新输入", false);
                } else {
                    try {
                        // errorMsg is parsed as JSON. If it is not JSON or has no "Message" key,
                        // the general failure message is shown.
                        JSONObject object = new JSONObject(errorMsg);
                        showToast(object.getString("Message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(AppUtils.getString(this, R.string.toast_msg));
                    }
                }
                break;
            // The code check and the password submit share the same error handling. A path that
            // matches no case is ignored, both here and in onSuccess.
            case "/api/passport/checkForgetPasswordSmsCode"://验证码
            case "/api/passport/forgetPassword":
                try {
                    JSONObject object = new JSONObject(errorMsg);
                    showToast(object.getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(AppUtils.getString(this, R.string.toast_msg));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the activity finishes with a slide-out animation, and the key is still passed
        // on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
