/*
 * Runs the home screen: today's receipt amount, the date, a scrolling notice, a message icon and a
 * grid of square tiles that open other screens. onCreate sizes the tiles and, when a token is
 * stored, starts the storage-permission and update check and loads the notice. onResume reloads
 * the amount and message count each time the screen returns, or opens login when no token is
 * stored. The receipt response sets payStatus and three company flags, which onClick checks before
 * opening a gated screen. Pressing back twice within 1.5 seconds ends the app.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.activity_card.CheckCardActivity;
import com.lorvonia.cardfortenants.cardfortenants.model.NoticeInfo;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.base.NFCTenantsApplication;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUpdater;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.NetworkUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.ToastUtils;
import com.lorvonia.cardfortenants.cardfortenants.wight.NoticeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:APP首页
 */

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.img_notice)
    ImageView imgNotice;
    @Bind(R.id.li_title)
    LinearLayout li_title;
    @Bind(R.id.tx_money)
    TextView txMoney;
    @Bind(R.id.tx_main_monthday)
    TextView tx_main_monthday;
    @Bind(R.id.tx_main_weekday)
    TextView tx_main_weekday;
    @Bind(R.id.re_scan)
    RelativeLayout reScan;
    @Bind(R.id.re_shoukuan)
    RelativeLayout reShoukuan;
    @Bind(R.id.re_mingxi)
    RelativeLayout reMingxi;
    @Bind(R.id.re_yucunkuan)
    RelativeLayout reYucunkuan;
    @Bind(R.id.re_nfc_recharge)
    RelativeLayout reNfcRecharge;
    @Bind(R.id.re_setting)
    RelativeLayout reSetting;
    @Bind(R.id.re_sc)
    RelativeLayout reSc;
    @Bind(R.id.cb_money)
    CheckBox cbMoney;
    @Bind(R.id.scrolltextview)
    NoticeView scrolltextview;
    @Bind(R.id.tx_user_name)
    TextView txUserName;
    @Bind(R.id.activity_main)
    LinearLayout activityMain;
    /**
     * Default display of the window; its width in pixels is the basis of every tile size, so it
     * must be set before the sizing calls in onCreate.
     */
    private Display display;
    private AppUpdater updater;
    /**
     * Filled by hasPermission from the package info; it stays 0 if that lookup throws, which sends
     * the check through PermissionChecker on Android 6.0 and later.
     */
    private int targetSdk;
    private static Boolean exitPending = false;// 两次返回键退出
    private boolean hasReceiptLoaded = false;
    //专门用于保存总流水金额
    private String receiptAmount = "";
    /**
     * Stays null until the receipt response carries pay_status or a gated tile reads the stored
     * copy; null passes the payStatus test in onClick because neither "0" nor "" equals it.
     */
    private String payStatus;
    /**
     * These three flags start false and are set only from the receipt response, so until it
     * arrives onClick refuses every tile routed through targetActivity except settings and
     * messages.
     */
    private boolean companyStatus;
    private boolean companyOnline;
    private boolean companyOffline;
    /**
     * Null until loadNotice parses a noticeInfo object; the notice strip passes whatever is held
     * here to MessageDetailActivity.
     */
    private NoticeInfo notice;
    /**
     * Must equal the literal 123 case in onRequestPermissionsResult; both the first request and
     * the repeat after the rationale dialog use it.
     */
    private final int requestCode = 123;
    //点击后要跳转的界面
    Class targetActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before any of the fields below are used, since they are all filled
        // from the inflated layout here.
        ButterKnife.bind(this);


        // The activity is its own listener, so toggling the box runs onCheckedChanged, which shows
        // or masks receiptAmount.
        cbMoney.setOnCheckedChangeListener(this);

        //初始化首页标题状态栏
        AppUtils.setupStatusBar(this, activityMain, R.color.white, R.color.black);

        display = getWindowManager().getDefaultDisplay();
        //二维码扫码按钮的动态大小
        setSquareLayout(reScan);
        //明细动态大小
        setSquareLayout(reMingxi);
        //业务受理动态大小
        setSquareLayout(reNfcRecharge);
        //商城大小
        setSquareLayout(reSc);
        //收款动态大小
        setSquareLayoutWithMargin(reShoukuan);
        //预存款明细动态大小
        setSquareLayoutWithMargin(reYucunkuan);
        //设置功能大小
        setSquareLayoutWithMargin(reSetting);

        //初始化时间
        updateDateDisplay();
        //先判断tokenId是否存在
        if (TenantPrefs.getString(this, "Tenants_tokenId") != null && !TenantPrefs.getString(this, "Tenants_tokenId").equals("")) {
            // These steps run only with a stored, non-empty token; without one, onResume, which
            // follows onCreate, opens login and finishes this screen.
            updater = new AppUpdater(this);
            // With permission already granted, the update check starts at once; otherwise it waits
            // for onRequestPermissionsResult.
            requestStoragePermission(updater);
            //加载首页公告
            loadNotice();
            txUserName.setText(TenantPrefs.getString(this, "UserModel_shortName"));
            // Names longer than ten characters are cut to their first ten, so a 12-character name
            // keeps characters 0 to 9; shorter or empty names are left as they are.
            if (!TextUtils.isEmpty(txUserName.getText().toString())) {
                if (txUserName.getText().length() > 10) {
                    txUserName.setText(txUserName.getText().subSequence(0, 10));
                }
            }
        }
    }

    /**
     * 按屏幕宽度设置按钮的正方形大小
     */
    private void setSquareLayout(View lyt) {
        // Fresh LinearLayout params replace whatever size and margins the layout file gave the
        // tile.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two tiles share the width left after 70dp; on a 1080px screen where dp2px(70) gives 210,
        // each tile is (1080 - 210) / 2 = 435px, and integer division drops an odd pixel.
        params.width = (display.getWidth() - dp2px(70.0F)) / 2;
        // Height uses the same formula as width, which makes the tile square.
        params.height = (display.getWidth() - dp2px(70.0F)) / 2;
        lyt.setLayoutParams(params);
    }

    /**
     * This sizes a tile as a square like setSquareLayout, and also adds a left margin for the
     * second tile of a row.
     */
    private void setSquareLayoutWithMargin(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = (display.getWidth() - dp2px(70.0F)) / 2;
        params.height = (display.getWidth() - dp2px(70.0F)) / 2;
        // This matches the size used by setSquareLayout and adds a 30dp left margin, so the tile
        // sits 30dp to the right of its neighbour in the same row.
        params.leftMargin = dp2px(30.0F);
        v.setLayoutParams(params);
    }

    private void requestStoragePermission(AppUpdater updater) {
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The result comes back through onRequestPermissionsResult under requestCode 123.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            updater.checkForUpdate(this);
        }
    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install; from 6.0 it asks
     * ContextCompat when the app targets 6.0 or later, and PermissionChecker otherwise, which also
     * takes app-op settings into account for apps with older targets.
     */
    public boolean hasPermission(String permission) {
        //检查读写权限
        try {
            targetSdk = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdk >= Build.VERSION_CODES.M) {
                result = (ContextCompat.checkSelfPermission(this, permission)) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = (PermissionChecker.checkSelfPermission(this, permission)) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, so the amount and the message
        // icon refresh each time.
        super.onResume();
        //token为空时跳转到登录界面
        if (TenantPrefs.getString(this, "Tenants_tokenId") != null && !TenantPrefs.getString(this, "Tenants_tokenId").equals("")) {
            //加载流水信息
            loadTodayReceipt();
            //加载通知信息
            loadMessageList();
        } else {
            // finish removes this screen, so pressing back on login does not return here.
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 页面上时间的更新
     */
    private void updateDateDisplay() {
        // Called only from onCreate, so the labels show the date on which the activity was
        // created.
        long dateMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        // Calendar.MONTH is zero-based, hence the +1: in March get returns 2 and the label reads
        // 3月.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the switch maps to weekday
        // names; for example 4 gives 星期三, Wednesday.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        String weekday_str = "";
        String monthday_str = month + "月" + day + "日";
        tx_main_monthday.setText(monthday_str);
        switch (weekday) {
            case 1:
                weekday_str = "星期天";
                break;
            case 2:
                weekday_str = "星期一";
                break;
            case 3:
                weekday_str = "星期二";
                break;
            case 4:
                weekday_str = "星期三";
                break;
            case 5:
                weekday_str = "星期四";
                break;
            case 6:
                weekday_str = "星期五";
                break;
            case 7:
                weekday_str = "星期六";
                break;
        }
        tx_main_weekday.setText(weekday_str);
    }

    //处理退出app按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; handleBackPress decides between showing the warning and
        // exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * 处理关于点击返回键的操作
     */
    private void handleBackPress() {
        // The first press sets exitPending and shows a toast. A second press within 1500ms exits;
        // after that time the timer clears the flag and ends its thread. The flag is static, so it
        // is shared by every instance of this activity.
        if (!exitPending) {
            exitPending = true;
            showToast(getResources().getString(R.string.finishapp));
            // A Timer runs its task on its own background thread, so the flag is cleared off the
            // main thread.
            final Timer timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        public void run() {
                            exitPending = false;
                            timer.cancel();
                        }
                    }, 1500);
        } else {
            // 结束其它Activity
            NFCTenantsApplication.getInstance().finishActivitiesSafely();
            // 退出app
            System.exit(0);
        }
    }

    /**
     * 点击按钮开始跳转到相应的界面
     */
    @OnClick({R.id.img_notice, R.id.re_scan, R.id.re_shoukuan, R.id.re_mingxi, R.id.re_yucunkuan, R.id.re_nfc_recharge,
            R.id.re_setting, R.id.re_sc, R.id.scrolltextview})
    public void onClick(View v) {
        // 先判断网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Without a connection no screen opens, not even settings or messages.
            ToastUtils.showToast(this, "当前无网络连接!");
        } else {
            //先判断tokenId是否存在
            if (TenantPrefs.getString(this, "Tenants_tokenId") != null && !TenantPrefs.getString(this, "Tenants_tokenId").equals("")) {
                // The scrolltextview, re_mingxi and re_sc cases start their screens directly and
                // leave targetActivity null, so they skip every payStatus and company check below.
                targetActivity = null;
                switch (v.getId()) {
                    case R.id.img_notice:
                        //跳转至消息页面
                        targetActivity = MessageActivity.class;
                        break;
                    case R.id.scrolltextview:
                        //跳转至消息详情页面
                        Intent intent = new Intent(MainActivity.this, MessageDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // notice is still null here if loadNotice has not yet parsed one.
                        bundle.putSerializable("bean", notice);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                        overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                        break;
                    case R.id.re_scan:
                        //跳转至扫一扫页面
                        targetActivity = SaoYiSaoActivity.class;
                        break;
                    case R.id.re_shoukuan:
                        //跳转至收款页面
                        targetActivity = PayForActivity.class;
                        break;
                    case R.id.re_mingxi:
                        //跳转至明细页面
                        Intent intent1 = new Intent(MainActivity.this, ShouKuanActivity.class);
                        // Passes the current in-memory flags, which stay false until the receipt
                        // response sets them.
                        intent1.putExtra("companyStatus", companyStatus);
                        intent1.putExtra("companyOnline", companyOnline);
                        startActivity(intent1);
                        break;
                    case R.id.re_yucunkuan:
                        //跳转至预存款明细页面
                        targetActivity = YuCunKuanActivity.class;
                        //如果在主界面不能获得payStatus的值就在这里获得一次
                        if (payStatus == null) {
                            // Falls back to the value an earlier receipt response stored under
                            // UserModel_payStatus.
                            payStatus = TenantPrefs.getString(MainActivity.this, "UserModel_payStatus");
                        }
                        break;
                    case R.id.re_nfc_recharge:
                        //跳转至NFC充值页面
                        targetActivity = CheckCardActivity.class;
                        if (payStatus == null) {
                            payStatus = TenantPrefs.getString(MainActivity.this, "UserModel_payStatus");
                        }
                        break;
                    case R.id.re_setting:
                        //跳转至设置页面
                        targetActivity = SettingActivity.class;
                        break;
                    case R.id.re_sc:
                        //跳转至商城页面
                        Intent intent2 = new Intent(this, ShoppingMallActivity.class);
                        startActivity(intent2);
                        break;
                }
                // The checks run in order, and the first one that fails shows its toast and
                // returns. For example, with payStatus "1", companyStatus true and companyOffline
                // false, the recharge tile passes the first two checks and then shows the
                // not-supported toast.
                if (targetActivity != null) {
                    //payStatus为0或空时,预存款明细和充值不可用
                    if (targetActivity == YuCunKuanActivity.class || targetActivity == CheckCardActivity.class) {
                        if ("0".equals(payStatus) || "".equals(payStatus)) {
                            showToast("请联系通卡公司开通此业务");
                            return;
                        }
                    }

                    //设置和消息页面不判断公司状态
                    if (targetActivity != SettingActivity.class && targetActivity != MessageActivity.class) {
                        if (!companyStatus) {
                            showToast("签约公司已下线，如需帮助请联系客服!");
                            return;
                        }
                    }

                    //预存款明细和充值需要额外判断companyOffline
                    if (targetActivity == YuCunKuanActivity.class || targetActivity == CheckCardActivity.class) {
                        if (!companyOffline) {
                            showToast("暂不支持此功能，如需帮助请联系客服!");
                            return;
                        }
                    }
                    //扫一扫和收款按钮判断companyOnline
                    if (targetActivity == SaoYiSaoActivity.class || targetActivity == PayForActivity.class) {
                        if (!companyOnline) {
                            showToast("暂不支持此功能，如需帮助请联系客服!");
                            return;
                        }
                    }
                    startActivity(new Intent(this, targetActivity));
                    overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                }
            } else {
                //tokenId不存在时转登录页面
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                //请求返回的值是权限申请的结果；被打断的申请没有结果，按拒绝处理
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //请求失败,重新申请,此时需要考虑解释原因
                    requestStoragePermissionWithRationale();
                } else {
                    // updater is the instance created in onCreate just before the first request
                    // was made.
                    updater.checkForUpdate(this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void requestStoragePermissionWithRationale() {
        final String message = "此软件有内部更新功能";
        // If the permission is still denied, a false rationale flag means the user chose not to be
        // asked again, so that dialog only points to system settings and both of its buttons just
        // dismiss it. Otherwise, confirming requests the permission again under the same code, and
        // a second denial leads back here.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //此时是用户点了拒绝且不再询问,需要引导用户回到app设置界面进行赋权
                showConfirmDialog(message + ",您若勾选不再询问,请您前往'设置-应用管理-一鹿行商户版-权限管理'允许相应权限,否则该功能将无法正常使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                //解释原因后请求权限
                showConfirmDialog(message + ",请您允许'访问手机存储'权限,否则此功能将无法正常使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            //申请成功
            updater.checkForUpdate(this);
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener possitiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        // The 确定 button runs the first listener and the 取消 button runs the second.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage(message).
                setPositiveButton("确定", possitiveListener).setNegativeButton("取消", negativeListener).create();
        dialog.show();
    }

    /**
     * function:请求今日流水信息
     */

    private void loadTodayReceipt() {
        ParamBuilder pb = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        // The toast only warns; the request below is still sent without a connection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(MainActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
        PostRequest postRequest = OkGo.post(ApiUrl.buildUrl("/api/user/getTodayReceiptAmount"))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), pb));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body goes through decryptOrDefault twice, once for the log and once for
                // parsing.
                Logger.log("===总额请求成功===", decryptOrDefault(s));
                try {
                    JSONObject jsonObject = new JSONObject(decryptOrDefault(s));
                    if (jsonObject.getInt("Retcode") == 0) {
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        //流水额
                        receiptAmount = "" + Data.getString("receipt_amount");
                        //预存款是否开通
                        if (!Data.isNull("pay_status")) {
                            // pay_status is read as an int and kept as text, so 1 becomes "1";
                            // onClick compares it with "0" and "".
                            payStatus = "" + Data.getInt("pay_status");
                            // pay_status用于判断预存款业务是否开通
                            TenantPrefs.putString(MainActivity.this, "UserModel_payStatus", payStatus);
                        }
                        //添加公司审核状态
                        if (!Data.isNull("company_status")) {
                            // Each flag updates both the field and TenantPrefs, and only when the
                            // key is present and non-null; an absent key keeps the earlier value.
                            companyStatus = Data.getBoolean("company_status");
                            TenantPrefs.putBoolean(MainActivity.this, "companyStatus", companyStatus);
                        }
                        //判断公司是否支持扫一扫和收款
                        if (!Data.isNull("company_online")) {
                            companyOnline = Data.getBoolean("company_online");
                            TenantPrefs.putBoolean(MainActivity.this, "companyOnline", companyOnline);
                        }
                        //判断公司是否支持预存款明细和充值
                        if (!Data.isNull("company_offline")) {
                            companyOffline = Data.getBoolean("company_offline");
                            TenantPrefs.putBoolean(MainActivity.this, "companyOffline", companyOffline);
                        }
                        // Follows the current checkbox state, so a refresh does not reveal an
                        // amount the user has hidden.
                        if (cbMoney.isChecked()) {
                            txMoney.setText(receiptAmount);
                        } else {
                            txMoney.setText("*****");
                        }
                    } else {
                        //请求失败,跳转至登录界面
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed body keeps the earlier values and shows only the generic toast.
                    e.printStackTrace();
                    showToast(AppUtils.getString(MainActivity.this, R.string.toast_msg));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                logError(call, response, ex);
            }
        });

    }

    //加载通知信息
    private void loadMessageList() {
        ParamBuilder pb = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(MainActivity.this, "Tenants_tokenId"));
        // Asks for the first page with ten messages per page.
        ParamBuilder.put("page", 1);
        ParamBuilder.put("pagesize", 10);
        // The response is handled in onSuccess below, which dispatches on this same path string.
        ApiClient.request("/api/message/getMessageList",
                "/api/message/getMessageList", this, pb, this);
    }

    //消息接口的回调
    @Override
    public void onSuccess(String methodName, String json) {

        try {
            // Maps the method name to an index; an unknown name leaves -1, matches no case, and
            // changes nothing.
            int i = -1;
            switch (methodName) {
                case "/api/user/getTodayReceiptAmount":
                    i = 0;
                    break;
                case "/api/message/getMessageList":
                    i = 1;
                    break;
            }
            switch (i) {
                case 0:
                    Logger.print("总额请求成功");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject Data = jsonObject.getJSONObject("Data");
                    receiptAmount = Data.getString("receipt_amount");
                    txMoney.setText(receiptAmount);
                    Logger.print("总额显示成功");
                    break;
                case 1:
                    Logger.log("站内信列表", json);
                    JSONObject jsonObject1 = new JSONObject(json);
                    if (!jsonObject1.isNull("Data")) {
                        JSONObject object = jsonObject1.getJSONObject("Data");
                        if (!object.isNull("part_total")) {
                            // A part_total of "0" shows the no-new icon and any other value shows
                            // the has-new icon; a missing or null part_total leaves the icon as it
                            // was.
                            if (object.getString("part_total").equals("0")) {
                                imgNotice.setImageResource(R.drawable.ic_main_notice_no);
                            } else {
                                imgNotice.setImageResource(R.drawable.ic_main_notice_yes);
                            }
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            // A parse error is only printed; the icon and the amount keep their previous state.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // receiptAmount is "" until the first receipt response, so checking the box before
            // then shows an empty amount.
            txMoney.setText(receiptAmount);
            // The shown amount moves up 7dp and the mask moves down 7dp, so the two states sit at
            // different heights.
            txMoney.setTranslationY(dp2px(-7.0F));
        } else {
            txMoney.setText("*****");
            txMoney.setTranslationY(dp2px(7.0F));
        }
    }

    /**
     * 首页公告
     */
    private void loadNotice() {
        ParamBuilder pb = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(MainActivity.this, "Tenants_tokenId"));
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(MainActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
        PostRequest postRequest = OkGo.post(ApiUrl.buildUrl("/api/message/getNotice"))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), pb));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.log("===首页公告===", decryptOrDefault(s));
                try {
                    JSONObject jsonObject = new JSONObject(decryptOrDefault(s));
                    if (jsonObject.getInt("Retcode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        if (!data.isNull("noticeInfo")) {
                            JSONObject noticeInfo = data.getJSONObject("noticeInfo");
                            // A new NoticeInfo replaces the previous one on each load; any field
                            // that is missing or null in the response is left unset.
                            notice = new NoticeInfo();
                            if (!noticeInfo.isNull("notice_id")) {
                                notice.setNotice_id(noticeInfo.getString("notice_id"));
                            }
                            if (!noticeInfo.isNull("title")) {
                                notice.setTitle(noticeInfo.getString("title"));
                            }
                            if (!noticeInfo.isNull("notice_type")) {
                                notice.setNotice_type(noticeInfo.getString("notice_type"));
                            }
                            if (!noticeInfo.isNull("content")) {
                                notice.setContent(noticeInfo.getString("content"));
                            }
                            if (!noticeInfo.isNull("start_time")) {
                                notice.setStart_time(noticeInfo.getString("start_time"));
                            }
                            if (!noticeInfo.isNull("end_time")) {
                                notice.setEnd_time(noticeInfo.getString("end_time"));
                            }
                            if (!noticeInfo.isNull("create_time")) {
                                notice.setCreate_time(noticeInfo.getString("create_time"));
                            }
                            if (!noticeInfo.isNull("terminal")) {
                                notice.setTerminal(noticeInfo.getString("terminal"));
                            }
                            if (!noticeInfo.isNull("operate_user")) {
                                notice.setOperate_user(noticeInfo.getString("operate_user"));
                            }
                            if (!noticeInfo.isNull("modify")) {
                                notice.setModify(noticeInfo.getString("modify"));
                            }
                            if (!noticeInfo.isNull("status")) {
                                notice.setStatus(noticeInfo.getString("status"));
                            }

                            // Together these reject both empty and null content; "".equals(null)
                            // is false, so a null falls through to TextUtils.isEmpty, which
                            // rejects it without a NullPointerException.
                            if (!"".equals(notice.getContent()) && !TextUtils.isEmpty(notice.getContent())) {
                                //公告内容有变化时才重新滚动显示
                                String noticeContent = scrolltextview.getText().toString();
                                // Comparing with the text already shown restarts the scrolling
                                // loop only when the content has changed.
                                if (!notice.getContent().equals(noticeContent)) {
                                    scrolltextview.setText(notice.getContent());
                                    scrolltextview.setVisibility(View.VISIBLE);
                                    scrolltextview.startLoop();
                                }
                            }
                        }
                    } else {
                        //请求失败,跳转至登录界面
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // As in loadTodayReceipt, a non-zero Retcode opens login and finishes this
                        // screen.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                logError(call, response, ex);
            }
        });
    }

}
