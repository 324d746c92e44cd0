package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;

import org.junit.Test;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void withoutATokenTheHomeScreenSendsTheUserToLogin() {
        MainActivity main = launch(MainActivity.class);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
