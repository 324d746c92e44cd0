/*
 * Runs a two-step login-password change. The user requests an SMS code, enters it and presses
 * commit to have it checked. When the check succeeds the form switches to the password panel and
 * canSetNewPassword turns true, so the next commit validates and submits the new password. Every
 * request is tagged with its endpoint path, and onSuccess switches on that path to pick the step.
 * The final response stores a new token, calls the application's finishAllExceptTop and opens
 * MainActivity.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.base.NFCTenantsApplication;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.CountdownTask;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
  * 修改登入密码
  */
public class AlertLoginPwdActivity extends BaseActivity {

    @Bind(R.id.img_back) ImageView imgBack;
    @Bind(R.id.edit_sms_num) EditText editSmsNum;
    @Bind(R.id.tv_send_sms) TextView tvSendSms;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.tv_phone) TextView tv_phone;
    @Bind(R.id.lin_phone_title) LinearLayout lin_phone_title;
    @Bind(R.id.activity_alert_login_pwd) RelativeLayout activityAlertLoginPwd;
    @Bind(R.id.btn_commit) TextView btnCommit;
    @Bind(R.id.edit_login_upwd) EditText editLoginUpwd;
    @Bind(R.id.tv_show_pwd) TextView tvShowPwd;
    @Bind(R.id.relayout_phone) RelativeLayout relayoutPhone;
    @Bind(R.id.re_code) RelativeLayout reCode;
    /**
     * Stays false until the SMS check succeeds in onSuccess, and it chooses what btn_commit does.
     * Nothing resets it on this screen.
     */
    private boolean canSetNewPassword = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_login_pwd);
        ButterKnife.bind(this);
        String string = TenantPrefs.getString(this, "Tenants_phone");
        // Masks the middle of the stored phone by keeping characters 0–2 and 7–10, so
        // "13800001111" shows "138****1111". The value needs at least 11 characters, otherwise
        // substring throws.
        tv_phone.setText(string.substring(0, 3) + "****" + string.substring(7, 11));
        AppUtils.setupStatusBar(this, activityAlertLoginPwd, R.color.all_bg, R.color.black);
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        // The path is passed twice, and onSuccess and onError match on the same string, so any
        // change here must also change the case labels.
        ApiClient.request("/api/passport/getModifyPasswordSmsCode",
            "/api/passport/getModifyPasswordSmsCode", this, builder, this);
    }

    /**
     * 验证短信验证码
     */
    private void verifySmsCode() {
        String code = editSmsNum.getText().toString().trim();
        // A blank or whitespace-only code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("code", code);
        ApiClient.request("/api/passport/checkModifyPasswordSmsCode",
            "/api/passport/checkModifyPasswordSmsCode", this, builder, this);
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String newPassword = editLoginUpwd.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            showToast("请输入6-20位数字+字母组成的密码");
            return;
        }
        // For a password of the wrong format, the field is first switched to plain text so the
        // user can see what was typed, and then the error dialog is shown.
        if (!AppUtils.isValidPassword(newPassword)) {
            AppUtils.showPassword(this, editLoginUpwd, tvShowPwd);
            showPayResultDialog(this, true, "密码格式错误，请重新输入。\n密码由6-20位数字+字母组成。", false);
            return;
        }
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("newpassword", editLoginUpwd.getText().toString().trim());
        ApiClient.request("/api/passport/modifyPassword", "/api/passport/modifyPassword", this,
            builder, this);
    }

    /**
     * A single handler for the four clickable ids, chosen by the clicked view's id.
     */
    @OnClick({ R.id.img_back, R.id.tv_send_sms, R.id.btn_commit, R.id.tv_show_pwd }) public void onClick(
        View view) {
        switch (view.getId()) {
            case R.id.tv_show_pwd:
                AppUtils.togglePasswordVisibility(this, editLoginUpwd, tvShowPwd);
                break;

            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in,
                    R.anim.more_push_to_right_out);
                break;

            case R.id.tv_send_sms:
                requestSmsCode();
                break;

            case R.id.btn_commit:
                // First step checks the SMS code, second step submits the new password
                if (canSetNewPassword) {
                    submitNewPassword();
                } else {
                    verifySmsCode();
                }

                break;
        }
    }

    @Override public void onSuccess(String url, String response) {
        switch (url) {
            case "/api/passport/getModifyPasswordSmsCode":

                Logger.log("发送验证码chenggong ", "成功");
                // On success, a CountdownTask of 60 runs on a new background thread against the
                // send label, and the label's text is passed along with it.
                new Thread(new CountdownTask(60, null, tvSendSms, this, "获取验证码")).start();
                showToast("发送验证码成功");
                break;
            case "/api/passport/checkModifyPasswordSmsCode":

                Logger.log("jiaoyan验证码chenggong ", "成功");
                // Moves the form to the password step: it hides the code panel and the phone
                // header, shows the password panel, relabels the button and sets the title.
                // Setting the flag last makes the next commit submit the password.
                reCode.setVisibility(View.GONE);
                relayoutPhone.setVisibility(View.VISIBLE);
                btnCommit.setText("完成");
                lin_phone_title.setVisibility(View.GONE);
                tv_title.setText("设置您的新登录密码");
                canSetNewPassword = true;
                break;
            case "/api/passport/modifyPassword":
                // The toast appears before parsing. Navigation happens only when both Data and its
                // token are non-null, otherwise the screen stays open, and a JSON error is only
                // printed.
                showToast("修改成功");
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.isNull("Data")) {
                        JSONObject userInfo = obj.getJSONObject("Data");
                        if (!userInfo.isNull("token")) {
                            TenantPrefs.putString(this, "Tenants_tokenId",
                                userInfo.getString("token"));
                            // Called before MainActivity is started and this screen finishes.
                            NFCTenantsApplication.getInstance().finishAllExceptTop();
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                            overridePendingTransition(R.anim.my_zoomin, R.anim.my_zoomout);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only the superclass handling runs. The per-path cases do nothing more, so a failure keeps
     * the current step and the flag as they are.
     */
    @Override public void onError(String url, int errno, String errmsg) {
        super.onError(url, errno, errmsg);
        switch (url) {
            case "/api/passport/getModifyPasswordSmsCode":

                break;

            case "/api/passport/checkModifyPasswordSmsCode":

                break;

            case "/api/passport/modifyPassword":

                break;

            default:
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen with the same animation as the back image, and the call still
            // returns the superclass result.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in,
                    R.anim.more_push_to_right_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
