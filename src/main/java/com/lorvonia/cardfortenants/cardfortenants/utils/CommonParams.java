/*
 * Fills outgoing HTTP headers with install, app and device details, and adds an encrypted token
 * parameter built from ParamBuilder's JSON. The header values come from DeviceInfo and from this
 * app's PackageInfo.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

public class CommonParams {
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null if the package manager can't find this app's own package; addCommonParams
        // then fails when it reads versionName.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pi;
    }

    public static final HttpHeaders addCommonParams(
            HttpHeaders headers, Context context) {
        // A random UUID created on first use and stored in the app's files directory, so it stays
        // the same across launches.
        headers.put("uuid", DeviceInfo.InstallationId.get(context));
        headers.put("version", getPackageInfo(context).versionName);
        // getInstance runs first here, which sets up the TelephonyManager that getDeviceId reads;
        // the id may be null, and null is what is put.
        headers.put("deviceId", DeviceInfo.getInstance(context).getDeviceId());
        headers.put("deviceModel", DeviceInfo.getInstance(context).getDeviceModel());
        headers.put("deviceVersion", DeviceInfo.getInstance(context).getOsVersion());
        headers.put("deviceType", "Android");
        headers.put("screenSize", DeviceInfo.getScreenSize(context));//获取屏幕尺寸
        // Width and height in pixels joined by an asterisk, for example 1080*1920.
        headers.put("screenResolution", "" + DeviceInfo.getScreenWidth(context) + "*" + DeviceInfo.getScreenHeight(context));//获取屏幕分辨率
        return headers;
    }

    public static final HttpParams addAuthParams(
            HttpParams params, ParamBuilder paramBuilder) {
        // ParamBuilder.params is static, so the token encrypts whatever JSON the most recent
        // create() and put() calls built, whichever builder is passed. A failed encryption puts a
        // null token.
        params.put("token", paramBuilder.encrypt(paramBuilder.params));
        return params;
    }
}
