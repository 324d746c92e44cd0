/*
 * Takes a payment amount on a custom keypad, scans a code and charges it, then polls the charge
 * until it settles. Key presses rebuild the amount text, whose watcher enables the scan key and
 * shows the amount after the merchant's rate. The scan key checks the camera and opens
 * ScanActivity, and the scan result reaches submitPayment through resultHandler. A pay response
 * with status 1 or 2 shows a popup and polls until a final status, an error or 15 s; dismissing
 * the popup ends polling and closes the screen. Location updates supply the coords sent.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.PermissionUtils;
import com.lorvonia.cardfortenants.cardfortenants.wight.ConfirmDialog;
import com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView.KeyBoardScanView;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.CircleProgress;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoYiSaoActivity extends BaseActivity {

    @Bind(R.id.edit_money)
    EditText editAmount;
    @Bind(R.id.virtualKeyboardView)
    KeyBoardScanView virtualKeyboardView;
    @Bind(R.id.activity_sao_yi_sao)
    RelativeLayout activitySaoYiSao;
    @Bind(R.id.img_back)
    ImageView imgBack;
    private GridView keyboardGrid;
    private Animation keyboardInAnim;
    private Animation keyboardOutAnim;

    private boolean scanLaunched = false;
    /**
     * Created only by showProgressPopup after a pay response; whatever dismisses it triggers its
     * dismiss listener, which stops polling and finishes the activity.
     */
    private PopupWindow loadingPopup;
    @Bind(R.id.lin_jmmoney)
    LinearLayout lin_jmmoney;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.tx_jmmoney)
    TextView tx_jmmoney;

    private LocationClient locationClient = null;

    public BDLocationListener locationListener = new LocationReceiver();

    /**
     * The merchant rate from getRateInfo, kept as text; it is empty until that response arrives,
     * and afterTextChanged skips the reduced amount while it is empty or "0".
     */
    private String discountRate = "";

    /**
     * Key labels from the keypad view, indexed by grid position; each map's "name" entry is the
     * text that key appends. It is filled in onCreate after initKeyboard, which works because it
     * is read only on a click.
     */
    private ArrayList<Map<String, String>> keyValues;
    private AdapterView.OnItemClickListener keyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 11 are the digit grid and other positions are ignored. The new text
            // is built from the current amount and written back, so the text watcher runs on every
            // accepted key.
            if (position < 12) {
                //position为 0~11
                //前面0~11为键盘编号
                String amount = editAmount.getText().toString().trim();

                if (amount.contains(".")) {
                    int weishu = amount.indexOf(".");
                    int changdu = amount.length();
                    // With a point present, position 11 is ignored, and so is every key once two
                    // decimals exist: for "12.34" the point is at 2 and the length is 5, and 5 - 2
                    // = 3, so nothing is appended.
                    if (position == 11 || (changdu - weishu == 3)) {

                    } else {
                        // After the point, position 9 appends a literal "0" instead of its label.
                        if (position == 9) {
                            amount = amount + "0";
                        } else {
                            amount = amount + keyValues.get(position).get("name");
                        }
                    }
                } else {
                    // Without a point, an amount of "0" or "00" is replaced rather than extended,
                    // so "0" followed by key "5" gives "5"; an empty amount simply takes the key's
                    // label.
                    if (!amount.equals("0") && !amount.equals("00")) {
                        amount = amount + keyValues.get(position).get("name");
                    } else {
                        // A zero key pressed on a zero amount leaves "0", so leading zeros cannot
                        // pile up.
                        if (keyValues.get(position).get("name").equals("00") || keyValues.get(position).get("name").equals("0")) {
                            amount = "0";//等于0 点击还是0
                        } else {

                            // Position 11 on a zero amount yields "0.", which keeps the leading
                            // zero before the point.
                            if (position == 11) {
                                amount = "0.";
                            } else {
                                amount = keyValues.get(position).get("name");//等于0点击不为0 变为点击的值
                            }
                        }
                    }
                }
                editAmount.setText(amount);
                Editable ea = editAmount.getText();
                // Moves the cursor to the end so the next key press visibly appends.
                editAmount.setSelection(ea.length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_yi_sao);
        // Views must be bound before any of the steps below touch editAmount, the keypad or the
        // layouts.
        ButterKnife.bind(this);
        setText(tvFirstStep, "收款");
        AppUtils.setupStatusBar(this, activitySaoYiSao, R.color.white, R.color.black);
        loadAnimations();
        initKeyboard();
        // Asynchronous; the rate arrives later in onSuccess, and only then can lin_jmmoney become
        // visible.
        requestRateInfo();
        keyValues = virtualKeyboardView.getValueList();

        // The client must be created, given the listener and configured before start, which runs
        // either here or after the location permission is granted.
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //配置定位
        this.configureLocation();
        // On API 23+ start waits for onRequestPermissionsResult with request code 2; earlier
        // versions grant permissions at install, so updates start right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            checkGpsEnabled();
            locationClient.start();
        }
    }

    /**
     * Only prompts the user; location updates start whatever the answer is. Confirm opens the
     * system location settings with request code 0, which onActivityResult ignores, so coming back
     * simply resumes this screen.
     */
    private void checkGpsEnabled() {
        //如果用户没有打开GPS，则让用户打开GPS
        if (!isLocationEnabled(this)) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setMessage("请打开手机GPS");
            builder.setNegativeButton("取消", getResources().getColor(R.color.text_gray_high),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("确定", getResources().getColor(R.color.text_blue_light),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //启动手机设置里的GPS界面，让用户在设置里打开GPS
                            Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(viewIntent, 0);// 此为设置完成后返回到获取界面
                        }
                    });
            builder.create().setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * 百度GPS定位设置
     */
    private void configureLocation() {
        // High-accuracy mode with bd09ll coordinates; the results go to LocationReceiver, which
        // stores them for submitPayment.
        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        clientOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // A 1000 ms scan interval keeps reporting until LocationReceiver gets valid coordinates
        // and calls stop(), or the screen is destroyed.
        clientOption.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        clientOption.setIsNeedAddress(true);//返回的定位结果包含地址信息
        clientOption.setOpenGps(true);//设置是否使用gps
        clientOption.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        clientOption.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果.可以在BDLocation.getLocationDescribe 里得到.
        clientOption.setIsNeedLocationPoiList(true);//设置是否需要POI结果. 可以在BDLocation.getPoiList里得到
        clientOption.setIgnoreKillProcess(false);//设置定位SDK是否在杀死后台进程时停止定位
        clientOption.SetIgnoreCacheException(false);//设置是否搜集错误
        clientOption.setEnableSimulateGps(false);//设置是否过滤gps仿真结果
        locationClient.setLocOption(clientOption);//设置定位参数
    }

    /**
     * Replaces the system keyboard with KeyBoardScanView and wires its delete, scan and grid keys
     * to editAmount.
     */
    private void initKeyboard() {

        // Up to API 10 the system keyboard is suppressed by giving the field no input type. Later
        // versions hide it for the window and turn off show-on-focus through reflection; a failure
        // there is only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editAmount.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editAmount, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 删除最后一位
         */
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = editAmount.getText().toString().trim();
                // Deletes one character from the end, so "12.3" becomes "12."; an empty amount is
                // left alone.
                if (amount.length() > 0) {
                    amount = amount.substring(0, amount.length() - 1);
                    editAmount.setText(amount);
                    Editable ea = editAmount.getText();
                    editAmount.setSelection(ea.length());
                }
            }
        });

        /**
         * 扫码支付
         */
        virtualKeyboardView.getLayoutScan().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = editAmount.getText().toString().trim();

                // An empty amount does nothing, and an amount below 1 only shows a toast, so "0.5"
                // is rejected here.
                if (TextUtils.isEmpty(amount) || amount.length() == 0) {
                } else {
                    if (Double.valueOf(amount) < 1) {
                        showToast("输入金额需为1元以上");
                    } else {
                        // On API 23+ the launch happens in onRequestPermissionsResult with request
                        // code 1, once the camera answer comes back; older versions run the same
                        // checks inline.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            requestCameraPermission();
                        } else {
                            scanLaunched = false;
                            if (!scanLaunched) {
                                // The camera is probed before ScanActivity starts, and
                                // PermissionUtils must also pass. If the camera cannot be opened,
                                // a dialog tells the user to grant the camera permission in
                                // settings.
                                if (isCameraAvailable()) {
                                    if (PermissionUtils.checkPermission(SaoYiSaoActivity.this, 26)) {
                                        Intent mIntent = new Intent(SaoYiSaoActivity.this, ScanActivity.class);
                                        // Request code 111 is the only one onActivityResult acts
                                        // on.
                                        startActivityForResult(mIntent, 111);
                                        overridePendingTransition(
                                                R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                                    }
                                } else {

                                    showPermissionDialog(SaoYiSaoActivity.this, "请授予演示应用使用[相机]权限！步骤如下：设置-应用-演示应用-权限设置");
                                }


                                scanLaunched = true;
                            }
                        }

                    }

                }

            }
        });

        keyboardGrid = virtualKeyboardView.getGridView();
        keyboardGrid.setOnItemClickListener(keyClickListener);

        // Tapping the field slides the keypad back in when it is gone; a keypad that is already
        // visible is left as it is.
        editAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                if (virtualKeyboardView.getVisibility() == View.GONE) {
                    virtualKeyboardView.startAnimation(keyboardInAnim);
                    virtualKeyboardView.setVisibility(View.VISIBLE);
                }
            }
        });

        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ss = s.toString();//输入的金额
                // A leading point becomes "0."; this setText re-enters the watcher with the new
                // text.
                if (ss.startsWith(".")) {
                    editAmount.setText("0.");
                }
                // The scan key is greyed and disabled while the amount is empty, ends in a point
                // or parses to zero, as with "0." or "0.00"; any other amount enables it.
                if (ss.equals("") || ss.length() == 0 || ss.endsWith(".") || Float.valueOf(ss) == 0) {
                    virtualKeyboardView.getLayoutScan().setBackgroundResource(R.color.cc0c4C7);
                    virtualKeyboardView.getLayoutScan().setClickable(false);
                } else {
                    if (!TextUtils.isEmpty(ss) && ss.trim().length() != 0) {
                        virtualKeyboardView.getLayoutScan().setBackgroundResource(R.drawable.btn_all_blue);
                        virtualKeyboardView.getLayoutScan().setClickable(true);
                    } else {
                        virtualKeyboardView.getLayoutScan().setBackgroundResource(R.color.cc0c4C7);
                        virtualKeyboardView.getLayoutScan().setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();//输入的金额
                // The reduced amount is shown only after getRateInfo has made lin_jmmoney visible.
                if (lin_jmmoney.getVisibility() == View.VISIBLE) {
                    if (!ss.equals(".")) {
                        if (!discountRate.equals("") && !discountRate.equals("0")) {//减免率不为空
                            if (!TextUtils.isEmpty(ss) && Float.valueOf(ss) != 0) {
                                DecimalFormat df = new DecimalFormat("#.00");
                                // The rate is a percentage taken off the amount: amount 10 with
                                // rate "0.6" gives 10 * (1 - 0.006) = 9.94, shown as "9.94元".
                                Double jmMoney = Double.valueOf(ss) * (1 - Double.valueOf(discountRate) / 100);
                                String s1 = "";
                                // The "#.00" pattern writes no integer digit below 1, so 0.49
                                // formats as ".49" and the prefixed "0" makes "0.49元".
                                if (jmMoney < 1) {
                                    s1 = "0" + df.format(jmMoney) + "元";
                                } else {
                                    s1 = df.format(jmMoney) + "元";
                                }
                                tx_jmmoney.setText(s1);
                            }
                        }


                    }

                    // Clearing the amount resets the shown value to "0元".
                    if (TextUtils.isEmpty(ss)) {
                        tx_jmmoney.setText("0元");
                    }
                }
            }
        });


    }

    /**
     * Asks for the camera permission alone under request code 1; an exception from the request is
     * only logged.
     */
    @TargetApi(23)
    private void requestCameraPermission() {
        try {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } catch (Exception e) {
            Logger.log("CUOWU", e.toString());
        }

    }

    /**
     * Probes the default camera by opening it and writing back its own parameters. Any exception
     * yields false, including the one raised when Camera.open finds no back-facing camera and
     * returns null. The camera is released in every case so that ScanActivity can open it.
     */
    public boolean isCameraAvailable() {
        Camera camera = null;
        boolean isAvailable = false;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            isAvailable = true;
        } catch (Exception e) {
            isAvailable = false;
        }

        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e.toString());
            }
        }
        return isAvailable;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 1 is the camera request from the scan key and code 2 the location request from
        // onCreate; any other code goes to the base class.
        switch (requestCode) {
            case 1:
                // Only the first entry is checked, which is enough because a single permission is
                // requested each time; an interrupted request has none and counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.log("权限", "同意权限");
                    // Repeats the scan key's pre-API-23 path: probe the camera, check the
                    // permission, then start ScanActivity for request code 111.
                    scanLaunched = false;
                    if (!scanLaunched) {
                        if (isCameraAvailable()) {
                            if (PermissionUtils.checkPermission(SaoYiSaoActivity.this, 26)) {
                                Intent mIntent = new Intent(SaoYiSaoActivity.this, ScanActivity.class);
                                startActivityForResult(mIntent, 111);
                                overridePendingTransition(
                                        R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                            }
                        } else {
                            showPermissionDialog(SaoYiSaoActivity.this, "请授予演示应用使用[相机]权限！步骤如下：设置-应用-演示应用-权限设置");
                        }

                        scanLaunched = true;
                    }
                } else {
                    Logger.log("权限", "拒绝权限");
                    showPermissionDialog(SaoYiSaoActivity.this, "请授予演示应用使用[相机]权限！步骤如下：设置-应用-演示应用-权限设置");
                }
                break;
            case 2:
                // Location updates begin only after this grant; after a refusal the client never
                // starts, so payments carry empty coords.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkGpsEnabled();
                    locationClient.start();
                } else {
                    showPermissionDialog(SaoYiSaoActivity.this, "请授予演示应用使用定位权限！步骤如下：设置-应用-演示应用-权限设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadAnimations() {
        keyboardInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        keyboardOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only ScanActivity results (request code 111) that carry extras. result_type 1
        // holds the scanned text in result_string and leads to submitPayment through
        // resultHandler, while an empty text is dropped. Type 2 only shows a toast.
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Logger.log("result ==", result);
                    if (result != null && !result.equals("")) {
                        postResult(1, "完成", result);//这里是调用接口，支付付款等一些操作
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "无效二维码", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // 提交扫码支付请求
    private void submitPayment(String result) {

        // The amount is sent exactly as typed, for example "12.5", with no reformatting.
        final String amount = editAmount.getText().toString();
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("authcode", result);
        ParamBuilder.put("amount", amount);
        //传入坐标点
        if (longitude == 0 || latitude == 0) {
            ParamBuilder.put("coords", "");
        } else {
            if (longitudeText.equals("4.9E-324") || latitudeText.equals("4.9E-324")) {
                ParamBuilder.put("coords", "");
            } else {
                ParamBuilder.put("coords", longitude + "," + latitude);
            }

        }
        // Sent through requestWithProgress, unlike the rate and query requests; onSuccess and
        // onError branch on this same path string.
        ApiClient.requestWithProgress("/api/charge/pay", "/api/charge/pay", this, builder, this);

    }

    /**
     * Fetches the merchant rate using the stored token and user id; the answer sets discountRate
     * and may reveal lin_jmmoney.
     */
    private void requestRateInfo() {
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));//商户token
        ParamBuilder.put("sub_mch_id", TenantPrefs.getString(this, "UserModel_userId"));//商户ID
        ApiClient.request("/api/charge/getRateInfo", "/api/charge/getRateInfo", this, builder, this);

    }

    /**
     * Status and id from the latest pay response; they persist between calls, so a response
     * without a status reuses the previous value.
     */
    private int chargeStatus;
    private String chargeId;

    @Override
    public void onSuccess(String url, String result) {

        switch (url) {
            case "/api/charge/pay":
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (!jObject.isNull("Data")) {
                        JSONObject jObject2 = jObject.getJSONObject("Data");

                        if (!jObject2.isNull("status")) {
                            chargeStatus = jObject2.getInt("status");
                        }
                        if (!jObject2.isNull("charge_id")) {
                            chargeId = jObject2.getString("charge_id");
                        }
                        // Statuses 1 and 2 start the wait: the popup appears, the 15 s clock
                        // starts and the first query goes out at once. Any other status leaves the
                        // screen as it is.
                        if (chargeStatus == 1 || chargeStatus == 2) {
                            showProgressPopup();
                            chargeStartTime = System.currentTimeMillis();
                            queryChargeStatus();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/api/charge/query/":
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (!jObject.isNull("Data")) {
                        JSONObject jObject2 = jObject.getJSONObject("Data");
                        if (!jObject2.isNull("status")) {
                            // The status is compared as text: "1" completes, "2" keeps polling,
                            // and "3" to "5" end the wait. Other values change nothing and leave
                            // any scheduled poll in place.
                            String status = jObject2.getString("status");
                            if (status.equals("1")) {
                                String id = "";
                                String money = "";
                                String created = "";
                                String pay_time = "";
                                String pay_type = "";
                                String order_no = "";
                                String card_no = "";
                                if (!jObject2.isNull("id")) {
                                    id = jObject2.getString("id");
                                }
                                if (!jObject2.isNull("amount")) {
                                    money = jObject2.getString("amount");
                                }
                                if (!jObject2.isNull("created")) {
                                    created = jObject2.getString("created");
                                }
                                if (!jObject2.isNull("pay_time")) {
                                    pay_time = jObject2.getString("pay_time");
                                }
                                if (!jObject2.isNull("pay_type")) {
                                    pay_type = jObject2.getString("pay_type");
                                }
                                if (!jObject2.isNull("order_no")) {
                                    order_no = jObject2.getString("order_no");
                                }
                                if (!jObject2.isNull("card_no")) {
                                    card_no = jObject2.getString("card_no");
                                }
                                // Polling stops and the popup closes before SuccessActivity opens;
                                // the popup's dismiss listener also finishes this activity.
                                stopQueryPolling();
                                if (loadingPopup != null && loadingPopup.isShowing()) {
                                    loadingPopup.dismiss();
                                }

                                Intent intent = new Intent(SaoYiSaoActivity.this, SuccessActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                bundle.putString("order_no", order_no);
                                bundle.putString("amount", money);
                                bundle.putString("pay_time", pay_time);
                                bundle.putString("pay_type", pay_type);
                                bundle.putString("card_no", card_no);
                                // SuccessActivity receives these fields inside a nested Bundle
                                // stored under the key "bundle".
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(
                                        R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);


                            } else if (status.equals("2")) {
                                //支付处理中，3秒后再次查询；pollRunnable自己会继续轮询，只保留一条
                                stopQueryPolling();
                                // Resets the delay so that the next query runs 3000 ms after this
                                // reply.
                                timeoutHandler.postDelayed(pollRunnable, 3000);

                            } else if (status.equals("3")) {

                                // Dismissing the popup here also finishes the screen through its
                                // dismiss listener.
                                if (loadingPopup != null && loadingPopup.isShowing()) {
                                    loadingPopup.dismiss();
                                }
                                stopQueryPolling();

                            } else if (status.equals("4")) {

                                if (loadingPopup != null && loadingPopup.isShowing()) {
                                    loadingPopup.dismiss();
                                }
                                stopQueryPolling();
                            } else if (status.equals("5")) {

                                if (loadingPopup != null && loadingPopup.isShowing()) {
                                    loadingPopup.dismiss();
                                }
                                stopQueryPolling();

                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/api/charge/getRateInfo":
                try {
                    Logger.log("商户折扣率", result);
                    JSONObject jObject = new JSONObject(result);
                    if (!jObject.isNull("Data")) {
                        JSONObject jObject2 = jObject.getJSONObject("Data");
                        if (!jObject2.isNull("rate")) {
                            // The rate is stored in TenantPrefs under UserModel_userRate as text,
                            // whatever its value.
                            discountRate = jObject2.getString("rate");
                            TenantPrefs.putString(SaoYiSaoActivity.this, "UserModel_userRate", discountRate);
                            // An empty rate or "0.0000" keeps the reduced-amount row hidden.
                            if (!discountRate.equals("") && !discountRate.equals("0.0000")) {//折扣率不为空
                                lin_jmmoney.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //查询charge状态
    private long chargeStartTime = 0;
    /**
     * chargeStartTime is set when a pay response starts the wait. currentTime is refreshed only by
     * pollRunnable, so the first query from onSuccess compares an older time and always sends a
     * request.
     */
    private long currentTime = 0;

    private void queryChargeStatus() {
        ParamBuilder builder = ParamBuilder.create();

        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("charge_id", chargeId);
        // Gives up once 15000 ms have passed since the wait began: with polls about 3 s apart, the
        // poll near 15 s closes the popup, cancels polling, shows a toast and leaves the screen.
        if (currentTime - chargeStartTime >= 15 * 1000) {
            if (loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
            showToast("请求超时");
            // Cancels polling by sending a message to stopPollHandler, which runs on the same
            // looper as timeoutHandler.
            stopPollHandler.sendEmptyMessage(0);
            finish();
            overridePendingTransition(
                    R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        } else {
            ApiClient.request("/api/charge/query/", "/api/charge/query/", this, builder, this);
        }
    }

    /**
     * Removes every queued pollRunnable post; a status-2 reply or a later run can schedule it
     * again.
     */
    private void stopQueryPolling() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(pollRunnable);
        }

    }

    /**
     * Handlers created in field initializers attach to the main thread's looper, so polling and
     * its callbacks run on the UI thread.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Each run refreshes currentTime, sends a query and reschedules itself 3000 ms later, so it
     * keeps polling until a removeCallbacks call cancels it.
     */
    Runnable pollRunnable = new Runnable() {
        public void run() {
            currentTime = System.currentTimeMillis();
            queryChargeStatus();
            if (timeoutHandler != null) {
                timeoutHandler.postDelayed(this, 3000);
            }
        }
    };
    /**
     * Any message removes pending pollRunnable posts; the message contents are ignored.
     */
    private Handler stopPollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                timeoutHandler.removeCallbacks(pollRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onError(String url, int errorcode, String msg) {

        switch (url) {
            case "/api/charge/pay":
                // Path-specific codes add a toast before the generic handling below; code 105 on
                // the rate request also disables the scan key.
                if (errorcode == 108) {
                    showToast("无效二维码");
                }
                break;
            case "/api/charge/getRateInfo":
                if (errorcode == 105) {
                    showToast("商户所属通卡公司状态不正常");
                    virtualKeyboardView.getLayoutScan().setClickable(false);
                }
                break;
        }
        try {

            // msg is read as JSON and its Message field is shown. If msg does not parse, only the
            // stack trace is printed and the popup stays open.
            JSONObject jObject = new JSONObject(msg);
            String s = jObject.getString("Message");
            showToast(s);
            // A showing payment popup is dismissed, which stops polling and closes the screen.
            if (loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Cancels the popup, polling, the ring animation and location updates before the base class
     * tears down; progressHandler exists only after the popup has been shown once.
     */
    @Override
    protected void onDestroy() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
        stopQueryPolling();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * Wraps the scan result in a Message for resultHandler, so submitPayment runs in a later turn
     * of the main looper rather than inside onActivityResult.
     */
    private void postResult(int urlID, String urlName, String code) {
        Message msg = resultHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("urlID", urlID);
        bundle.putString("urlName", urlName);
        bundle.putString("Code", code);

        msg.setData(bundle);

        resultHandler.sendMessage(msg);
    }

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            int urlID = bundle.getInt("urlID");
            String urlName = bundle.getString("urlName");
            String code = bundle.getString("Code");

            // Only urlID 1 with the name "完成" is acted on; any exception while building or sending
            // the payment becomes a "请求失败" toast.
            if (urlID == 1) {
                if (urlName.equals("完成")) {
                    try {
                        submitPayment(code);
                    } catch (Exception e) {
                        showToast("请求失败");
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * Bound to the back image through the debounced listener in the view binder; closes the screen
     * with the right-slide transition.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    CircleProgress circleProgress;
    Handler progressHandler;

    /**
     * The ring's progress value, kept between 1 and 99 by progressRunnable.
     */
    int progressValue = 1;

    /**
     * Shows a full-screen popup over the layout with an animated CircleProgress ring while the
     * charge is being confirmed.
     */
    private void showProgressPopup() {//加载动画
        int progress_color = Color.parseColor("#00A1EF");
        int round_color = Color.parseColor("#F9F9FA");
        int text_color = Color.parseColor("#808080");
        int background_color = Color.parseColor("#70000000");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.saoyisao_popup_layout, null);
        circleProgress = (CircleProgress) view.findViewById(R.id.progress);
        circleProgress.setShowText(false).setTextColor(text_color).setOuterColor(round_color).setProgressColor(
                progress_color).setStrokeWidth(10);
        progressHandler = new Handler();
        // Advances the ring by 1 every 50 ms and wraps from 99 back to 1, so one full cycle takes
        // about 5 s. It keeps running until onDestroy removes it.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                progressValue++;
                if (progressValue == 100) {
                    progressValue = 1;
                }
                circleProgress.setValue(progressValue);
                progressHandler.postDelayed(this, 50);
            }
        };
        progressHandler.postDelayed(progressRunnable, 50);
        loadingPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        loadingPopup.setAnimationStyle(R.style.pop_add_ainm);
        loadingPopup.showAtLocation(activitySaoYiSao, Gravity.CENTER, 0, 0);
        // Whatever dismisses the popup, whether a final status, the timeout, an error reply or
        // onDestroy, also stops polling and finishes the activity.
        loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Logger.log("dismissssssssssssssssss", "我小时 ");
                stopQueryPolling();
                finish();
                overridePendingTransition(
                        R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
            }
        });
        // The popup is not set to close on outside taps, and onKeyDown refuses the back key while
        // it shows.
        loadingPopup.setFocusable(false);
        loadingPopup.setOutsideTouchable(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * The last reported coordinates; they stay 0 until LocationReceiver first runs, and until then
     * submitPayment sends empty coords.
     */
    double longitude = 0;
    double latitude = 0;

    /**
     * Receives updates from the client every scan interval and stores the latest coordinates and
     * their text forms for submitPayment.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            longitude = location.getLongitude();       //获取经度
            latitude = location.getLatitude();         //获取纬度

            // The text forms are compared with "4.9E-324": a reading with either coordinate equal
            // to it keeps the client running for another update, and any other reading stops it.
            longitudeText = longitude + "";
            latitudeText = latitude + "";
            //如果经纬度任一不正常则继续监听
            if (longitudeText.equals("4.9E-324") || latitudeText.equals("4.9E-324")) {

            } else {
                locationClient.stop();    //停止定位
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    private String longitudeText, latitudeText;
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 单独开启gps或network即为true
        return gpsProviderEnabled || networkProviderEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the payment popup shows, back is refused without calling the base class. Otherwise
        // location updates and polling stop, the activity finishes, and the key still passes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (loadingPopup != null && loadingPopup.isShowing()) {
                return false;
            }
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            stopQueryPolling();
            finish();
            overridePendingTransition(
                    R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
