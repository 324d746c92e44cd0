/*
 * Robolectric tests for the settings screen. One covers changing the login password with an SMS
 * code and logging in with the new one. The other covers the about screen, clearing the cache, and
 * logging out. Logout is refused while offline and afterwards leaves an empty token; a restored
 * old token must no longer open the home screen.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class SettingActivityTest extends AppTestSupport {

    @Test
    public void theLoginPasswordIsChangedWithAnSmsCode() {
        logIn("M10001", "abc123");
        nextStarted();
        SettingActivity setting = launch(SettingActivity.class);
        // Clicking layoutPayPwd opens AlertLoginPwdActivity, the screen checked below.
        click(setting.layoutPayPwd);
        AlertLoginPwdActivity change = launch(AlertLoginPwdActivity.class, nextStarted());
        // The phone's middle four digits are masked: 13812345678 shows as 138****5678.
        assertEquals("138****5678", text(change, R.id.tv_phone));

        // Committing with no code is refused before anything is sent.
        click(change.btnCommit);
        assertEquals("请输入验证码", lastToast());
        click(change.tvSendSms);
        assertEquals("发送验证码成功", lastToast());
        // server.smsCode gives the code the test server issued for this phone.
        type(change, R.id.edit_sms_num, server.smsCode("13812345678"));
        click(change.btnCommit);
        type(change, R.id.edit_login_upwd, "next2025");
        // The second commit, with both code and new password, is expected to succeed and return
        // home.
        click(change.btnCommit);

        assertEquals("修改成功", lastToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new password must work on the next login.
        logIn("M10001", "next2025");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutClearCacheAndLogOut() throws Exception {
        logIn("M10001", "abc123");
        nextStarted();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.layoutAboutUs);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A file placed in the cache directory shows whether clearing really deletes it.
        File cached = new File(setting.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        click(setting.btnCleanCache);
        assertFalse(cached.exists());
        assertEquals("清除成功", lastToast());

        String token = TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, logout is refused by toast and starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        click(setting.btnExitApp);
        assertEquals("请检查您的网络", lastToast());
        assertNull("offline, nothing is sent", nextStarted());
        shadowOf(network).setActiveNetworkInfo(connected);
        click(setting.btnExitApp);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout empties the stored token.
        assertEquals("", TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId"));

        // The old token is put back by hand; the test expects the server to reject it, so the home
        // screen sends the user to login.
        TenantPrefs.putString(RuntimeEnvironment.getApplication(), "Tenants_tokenId", token);
        launch(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
