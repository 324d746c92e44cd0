/*
 * Counts down a verification-code button once a second. It shows the remaining seconds and blocks
 * clicks until the count reaches zero, then restores the default text and clickability. run()
 * sleeps, so it must run off the UI thread, while every view change is posted to the Handler.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class CountdownTask implements Runnable {
    private View view;
    private Context context;
    private TextView textView;
    /**
     * new Handler() binds to the looper of the constructing thread, so the task must be created on
     * the UI thread for its posts to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by the timer argument in the constructor; only the default of the field itself is
     * 6.
     */
    private int countdown = 6;
    private String defaultText = "获取验证码";

    public CountdownTask(int timer, View view, TextView textView, Context context, String defaultText) {
        countdown = timer;
        this.view = view;
        this.context = context;
        this.defaultText = defaultText;
        this.textView = textView;
    }

    @Override
    public void run() {
        while (countdown > 0) {
            // The value drops before each post, and the posted code reads countdown when it runs.
            // With timer 3 the text shows 2, 1 and then 0 seconds, and the default text returns
            // about three seconds after start.
            countdown--;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setClickable(false);
                    }
                    if (textView != null) {
                        textView.setText(countdown + "秒后发送");
                        textView.setClickable(false);
                    }
                }
            });

            try {
                // An interrupt is only printed. It cuts that one sleep short and the loop goes on,
                // so it doesn't end the countdown.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 全部结束后
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted after the loop, so on the same handler it runs after every tick update
                // and isn't overwritten by one.
                try {
                    if (view != null) {
                        view.setClickable(true);
                    }

                    if (textView != null) {
                        textView.setText(defaultText);
                        textView.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
