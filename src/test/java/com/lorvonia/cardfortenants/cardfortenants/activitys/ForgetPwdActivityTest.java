/*
 * Walks the forgotten-password flow against the stub server. An SMS code is sent to a phone, and
 * the code the server issued is read back with server.smsCode. Once the code is accepted, the
 * merchant's details and a new password complete the reset, and the new password logs in. A bad,
 * blank or unregistered phone and a wrong code are each stopped with their own toast or dialog.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;

import org.junit.Test;

public class ForgetPwdActivityTest extends AppTestSupport {

    @Test
    public void aVerifiedPhoneResetsThePasswordAndTheUserLogsInWithIt() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.edit_phone, "13812345678");
        click(forget.re_send_sms);
        assertEquals("验证码已发送", lastToast());
        type(forget, R.id.edit_sms_num, server.smsCode("13812345678"));
        click(forget.btnCommit);
        // Only an accepted code reveals the user-info section.
        assertEquals(View.VISIBLE, forget.linUserInfo.getVisibility());

        type(forget, R.id.edit_user_name, "鹿城便利店有限公司");
        type(forget, R.id.edit_shanghu_no, "91330100MA2801234X");
        type(forget, R.id.edit_login_upwd, "reset99x");
        click(forget.btnCommit);

        assertEquals("修改成功", lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The reset must take effect for M10001: logging in with the new password reaches the home
        // screen.
        logIn("M10001", "reset99x");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.edit_phone, "13812345678");
        click(forget.re_send_sms);
        String code = server.smsCode("13812345678");
        // Picks a code sure to differ from the one sent: 000000, or 111111 if that was the real
        // code.
        type(forget, R.id.edit_sms_num, code.equals("000000") ? "111111" : "000000");
        click(forget.btnCommit);

        assertEquals("验证码错误", lastToast());
        // After the wrong code, the user-info section stays hidden.
        assertEquals(View.GONE, forget.linUserInfo.getVisibility());
    }

    @Test
    public void aBadOrUnknownPhoneGetsItsDialog() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.edit_phone, "12345");
        click(forget.re_send_sms);
        assertEquals("手机号格式错误，请重新输入", resultDialogMessage());

        // A phone made only of spaces counts as empty on commit.
        type(forget, R.id.edit_phone, "   ");
        type(forget, R.id.edit_sms_num, "123456");
        click(forget.btnCommit);
        assertEquals("请输入手机号", lastToast());

        type(forget, R.id.edit_phone, "13800000000");
        click(forget.re_send_sms);
        assertEquals("此手机号未注册过，请重新输入", resultDialogMessage());
        assertNull(nextStarted());
    }
}
