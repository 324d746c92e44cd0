/*
 * Static helpers shared by the app's screens: phone and password checks, margin and color helpers,
 * password show/hide switching, logout, and status-bar setup. setupStatusBar ties several of them
 * together. On API 23 and above it draws the layout under the status bar, pushes the given view
 * down by getStatusBarHeight through setMargins, tries the StatusBarUtils dark-icon flags and
 * tints the bar. togglePasswordVisibility and showPassword end the same way, by redrawing the
 * field and putting the caret after the last character.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.activitys.LoginActivity;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;

import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits,
     * since String.matches must match the whole string. For example "13800000000" passes, while
     * "12800000000" (bad second digit) and "1380000000" (10 digits) fail. Null or empty input
     * returns false before any matching.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else

            return phone.matches("[1][34578]\\d{9}");

    }


    /**
     * 6到20个字符(字母和数字)
     * 不能全为数字或全为字母
     */

    public static boolean isValidPassword(String password) {

        // The two lookaheads reject text made only of digits or only of letters, so "abc123"
        // passes while "123456" and "abcdef" fail. Any other character, such as an underscore, or
        // a length outside 6 to 20 also fails.
        return Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")
                .matcher(password).matches();

    }


    public static void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params carry margins are changed; for any other params type the
        // call does nothing. requestLayout makes the new margins apply on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name in the "android" package and
        // returns it in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }


    /**
     * Only the alpha channel is scaled, with rounding. A color with alpha 255 and factor 0.5f gets
     * alpha round(127.5) = 128, and red, green and blue stay as they were.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    public static void togglePasswordVisibility(Context context, EditText et, TextView tv) {
        // Compares against the shared singleton instances, so the field must hold one of these two
        // methods. With any other transformation, or none, neither branch runs and only the redraw
        // and caret move below take place.
        if (et.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            // 隐藏密码
            Logger.print("111111");
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tv.setTextColor(AppUtils.getColor(context, R.color.login_app_name));
            tv.setText("显示");

        } else if (et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            Logger.print("2222222");
            // 显示密码
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tv.setTextColor(AppUtils.getColor(context, R.color.login_app_name));
            tv.setText("隐藏");
        }
        et.postInvalidate();
        //切换后将EditText光标置于末尾
        Spannable charSequence = et.getText();
        Logger.print("3333333333");
        // Setting the selection at length() puts the caret after the last character, e.g. at 6 for
        // a six-character password.
        if (charSequence instanceof Spannable) {
            Selection.setSelection(charSequence, charSequence.length());
        }

    }


    public static void logout(Context context, int preBgColor) {
        TenantPrefs.putString(context, "Tenants_tokenId", "");
        //清空信息
        TenantPrefs.clear(context);
        ToastUtils.showToast(context, "请先登录");
        context.startActivity(new Intent(context, LoginActivity.class));


    }

    /**
     * Unlike togglePasswordVisibility, this always switches to visible text whatever the current
     * state. It colors the label with colorPrimary at half alpha through adjustAlpha.
     */
    public static void showPassword(Context context, EditText et, TextView tv) {
        et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tv.setTextColor(AppUtils.adjustAlpha(AppUtils.getColor(context, R.color.colorPrimary), 0.5f));
        tv.setText("隐藏");
        et.postInvalidate();
        //切换后将EditText光标置于末尾
        Spannable charSequence = et.getText();
        Logger.print("3333333333");
        if (charSequence instanceof Spannable) {
            Selection.setSelection(charSequence, charSequence.length());
        }
    }


    /**
     * 设置状态栏
     */
    public static void setupStatusBar(Activity ac, View mUserLL, int colorRes, int legacyColorRes) {
        // On API 23 (M) and above the layout is drawn behind the status bar with dark icons, so
        // the given view is pushed down by the bar height to stay clear of it. Older versions only
        // get the bar color from legacyColorRes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            ac.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//改变文字颜色

            if (mUserLL != null) {
                AppUtils.setMargins(mUserLL, 0, AppUtils.getStatusBarHeight(ac), 0, 0);
            }
            // The boolean results are ignored; on devices without the looked-up flags these calls
            // just return false.
            StatusBarUtils.setMiuiDarkStatusBar(ac, true);
            StatusBarUtils.setMeizuDarkStatusBar(ac, true);
            // The trailing 0 is StatusBarUtil's status-bar alpha argument.
            com.jaeger.library.StatusBarUtil.setColor(ac, ac
                    .getResources().getColor(colorRes), 0);

        } else {

            com.jaeger.library.StatusBarUtil.setColor(ac, ac
                    .getResources().getColor(legacyColorRes), 0);
        }

    }
}
