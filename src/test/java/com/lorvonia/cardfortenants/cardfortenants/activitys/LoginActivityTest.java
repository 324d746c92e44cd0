/*
 * Robolectric tests for the login screen, run on AppTestSupport's helpers against its test server.
 * Each test logs in with a seeded account or taps the screen's own controls. It then checks three
 * things: which screen is started next, what TenantPrefs holds, and which toast appears. A refused
 * attempt shows up as a toast with no started intent and an empty token.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void logInOpensTheHomeScreenAndTheNameIsFilledInNextTime() {
        // The test expects the server to accept this password for M10001.
        logIn("M10001", "abc123");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A non-empty stored token means the session was saved; the wrong-password test expects
        // the opposite.
        assertFalse(TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId").isEmpty());
        assertEquals("13812345678", TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_phone"));
        // A fresh LoginActivity shows whether the name was stored and prefilled, not just kept by
        // the old instance.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("M10001", text(again, R.id.edit_login_uname));
    }

    @Test
    public void anInitialPasswordOpensTheSetPasswordScreen() {
        // The test expects the server to mark this password as an initial one, which routes to
        // AlertPwdActivity instead of MainActivity.
        logIn("M10002", "init01");

        assertEquals(AlertPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysHere() {
        logIn("M10001", "wrong1");

        // The toast text comes from the server's reply, so the assertion follows the server's
        // wording.
        assertEquals("用户名或密码错误", lastToast());
        assertNull(nextStarted());
        assertTrue(TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId").isEmpty());
    }

    @Test
    public void anEmptyNameOrPasswordIsRefusedOnTheScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // The name rule is checked before the password rule. So the second click, with a name but
        // no password, reaches the 6–20 digits-and-letters message.
        click(login.btnToLogin);
        assertEquals("用户名不能为空", lastToast());
        type(login, R.id.edit_login_uname, "M10001");
        click(login.btnToLogin);
        assertEquals("请输入6-20位数字+字母组成的密码", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void showPasswordTogglesAndBackAsksForASecondPress() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.tvShowPwd);
        // HideReturnsTransformationMethod shows the password as plain text, and the label switches
        // to the hide text.
        assertEquals(HideReturnsTransformationMethod.getInstance(), login.editLoginUpwd.getTransformationMethod());
        assertEquals("隐藏", login.tvShowPwd.getText().toString());

        // Back is sent straight to onKeyDown; a first press only warns, with the press-again
        // toast.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
    }
}
