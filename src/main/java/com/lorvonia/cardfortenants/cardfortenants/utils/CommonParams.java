package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lzy.a.i.a_2;
import com.lzy.a.i.b_2;

public class CommonParams {
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pi;
    }

    public static final a_2 addCommonParams(
            a_2 restClient, Context context) {
        restClient.put("uuid", DeviceInfo.InstallationId.get(context));
        restClient.put("version", getPackageInfo2(context).versionName);
        restClient.put("deviceId", DeviceInfo.getInstance(context).getDeviceId());
        restClient.put("deviceModel", DeviceInfo.getInstance(context).getDeviceModel());
        restClient.put("deviceVersion", DeviceInfo.getInstance(context).getOsVersion());
        restClient.put("deviceType", "Android");
        restClient.put("screenSize", DeviceInfo.getScreenSize(context));//获取屏幕尺寸
        restClient.put("screenResolution", "" + DeviceInfo.getScreenWidth(context) + "*" + DeviceInfo.getScreenHeight(context));//获取屏幕分辨率
        return restClient;
    }

    public static final b_2 addAuthParams(
            b_2 restClient, ParamBuilder paramBuilder) {
        restClient.put("token", paramBuilder.encrypt(paramBuilder.params), new boolean[0]);
        return restClient;
    }
}
