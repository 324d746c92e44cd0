/*
 * Covers the password-change screen reached after a merchant logs in with an initial password. A
 * valid new password is saved, a fresh token is stored and the new password logs in; a password
 * that breaks the format rule gets a dialog instead.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlertPwdActivityTest extends AppTestSupport {

    @Test
    public void theFirstPasswordIsSetAndThenLogsIn() {
        logIn("M10002", "init01");
        nextStarted();
        // The token from the first login is kept so that the one stored after the change can be
        // compared with it.
        String firstToken = TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId");
        AlertPwdActivity alert = launch(AlertPwdActivity.class);

        type(alert, R.id.edit_login_upwd, "new2024pw");
        click(alert.btnToLogin);

        assertEquals("修改成功", lastToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotEquals(firstToken, TenantPrefs.getString(RuntimeEnvironment.getApplication(), "Tenants_tokenId"));
        // The new password must now work through the login screen.
        logIn("M10002", "new2024pw");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPasswordOutsideTheRuleGetsTheFormatDialog() {
        logIn("M10002", "init01");
        nextStarted();
        AlertPwdActivity alert = launch(AlertPwdActivity.class);

        // Digits alone break the rule: the format dialog appears and no screen is started.
        type(alert, R.id.edit_login_upwd, "123456");
        click(alert.btnToLogin);

        assertEquals("密码格式错误，请重新输入。密码由6-20位数字+字母组成。", resultDialogMessage());
        assertNull(nextStarted());
    }
}
