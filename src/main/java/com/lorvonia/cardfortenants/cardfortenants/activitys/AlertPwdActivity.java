/*
 * Makes a tenant replace the initial password. The submit button checks that the input is not
 * blank and has a valid format, then posts it to modifyInitialPassword. On success it stores the
 * returned token, finishes the other activities through the application and opens MainActivity.
 * The Back key leads to LoginActivity rather than closing back to the previous screen.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.base.NFCTenantsApplication;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
  * 租客初始化时修改原密码
  */
public class AlertPwdActivity extends BaseActivity {

    @Bind(R.id.edit_login_upwd) EditText editLoginUpwd;
    @Bind(R.id.tv_show_pwd) TextView tvShowPwd;
    @Bind(R.id.btn_toLogin) Button btnToLogin;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_pwd);
        ButterKnife.bind(this);
        // A null view is passed to the status-bar helper here, while the about screen passes its
        // root layout.
        AppUtils.setupStatusBar(this, null, R.color.all_bg, R.color.black);
    }

    @OnClick({ R.id.tv_show_pwd, R.id.btn_toLogin }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_show_pwd:
                AppUtils.togglePasswordVisibility(this, editLoginUpwd, tvShowPwd);
                break;

            case R.id.btn_toLogin:
                String string = editLoginUpwd.getText().toString();
                // The blank check trims, so input made only of spaces counts as empty. The
                // untrimmed string is what gets validated and sent.
                if (editLoginUpwd.getText().toString().trim().length() == 0) {
                    showToast("请输入6-20位数字+字母组成的密码");
                    return;
                }
                if (!AppUtils.isValidPassword(string)) {
                    // The password is shown in plain text before the format-error dialog.
                    AppUtils.showPassword(this, editLoginUpwd, tvShowPwd);
                    showPayResultDialog(this, true, "密码格式错误，请重新输入。密码由6-20位数字+字母组成。",
                        false);
                    return;
                }
                // Reached only when the text is non-blank and passes the format check.
                submitInitialPassword(string);

                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitInitialPassword(String string) {
        ParamBuilder builder = ParamBuilder.create();
        // The token comes from the same preferences key that onSuccess overwrites.
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("newpassword", string);
        ApiClient.request("/api/passport/modifyInitialPassword",
            "/api/passport/modifyInitialPassword", this, builder, this);
    }

    /**
     * The url is ignored because this screen makes only one kind of request. The toast and
     * finishAllExceptTop run before parsing, and only a non-null Data.token leads to storing it
     * and opening MainActivity.
     */
    @Override public void onSuccess(String url, String response) {
        showToast("修改成功");
        NFCTenantsApplication.getInstance().finishAllExceptTop();
        try {
            JSONObject obj = new JSONObject(response);
            if (!obj.isNull("Data")) {
                JSONObject userInfo = obj.getJSONObject("Data");
                if (!userInfo.isNull("token")) {
                    TenantPrefs.putString(this, "Tenants_tokenId",
                        userInfo.getString("token"));
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Leaves error reporting to the superclass, and the user stays on this screen.
     */
    @Override public void onError(String url, int errno, String errmsg) {
        super.onError(url, errno, errmsg);
    }

    /**
     * Back opens LoginActivity and finishes this screen, so the user leaves without a changed
     * password. The call still returns the superclass result.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
