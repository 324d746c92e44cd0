/*
 * Screen that tops up a tenant deposit through WeChat Pay, using an in-layout numeric keypad
 * instead of the system keyboard. The keypad edits the amount field. The submit button checks the
 * amount and posts it to the recharge endpoint, then hands the returned pay parameters to
 * WxPayRequest. The payment result comes back as a local broadcast. On the "chenggong" type the
 * screen polls the order-info endpoint once a second until the order reports status "2", which
 * opens the success screen. It stops after about 60 seconds or on any other final status. The
 * flags canRequest and pollingDone are shared by the click handler, the HTTP callbacks, the poller
 * and finishHandler.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.AppConstants;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.activity_card.OffLineSuccActivity;
import com.lorvonia.cardfortenants.cardfortenants.model.ApiModels;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.NetworkUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ProgressCallback;
import com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView.VirtualKeyboardView;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lorvonia.cardfortenants.cardfortenants.wxapi.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeYuCunKuanActivity extends BaseActivity {


    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_first_step)
    TextView tv_first_step;
    @Bind(R.id.re_title)
    RelativeLayout re_title;
    @Bind(R.id.edit_money)
    EditText editMoney;
    @Bind(R.id.vorcher)
    Button vorcher;
    @Bind(R.id.re_content_title)
    RelativeLayout re_content_title;
    @Bind(R.id.keyboardView)
    VirtualKeyboardView keyboardView;
    @Bind(R.id.activity_charge_yu_cun_kuan)
    RelativeLayout activityChargeYuCunKuan;
    private Animation enterAnim;
    private Animation exitAnim;
    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;
    private LoadingDialog loadingDialog;
    /**
     * Runs pollRunnable. It is created during field initialisation, so it uses the main thread's
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Both hold epoch milliseconds truncated to whole seconds by nowMillis; they are compared only
     * by pollRunnable for its timeout.
     */
    private Long startTime = 0L;
    private Long nowTime = 0L;
    /**
     * Static, so pollRunnable reads it through the class. It is set from the recharge response
     * before the payment starts.
     */
    private static String chargeId = "";//充值订单号
    private static String payTimestamp = "";

    /**
     * Used as the intent extra key under which the caller passes the extra amount read into
     * extraAmount.
     */
    public static String payTypeKey = "YUE";
    /**
     * The receiver filters on this action, and requestCharge publishes it in
     * AppConstants.payResultAction before starting payment.
     */
    private String successAction = "wx_charge_success";//微信充值成功,广播里用

    /**
     * Holds the amount text as checked by requestCharge; queryOrder reuses it later to build the
     * amount shown on the success screen.
     */
    private String amountText = "";
    /**
     * Must be a decimal string by the time the order succeeds, because it is passed to new
     * BigDecimal there.
     */
    private String extraAmount = "";
    /**
     * Blocks a second recharge request while one is in progress. It is cleared just before the
     * request is sent. Failure paths, the cancel and error broadcasts and finishHandler set it
     * back to true.
     */
    private boolean canRequest = true;
    /**
     * Set once the order reports success. It makes the next pollRunnable run stop polling instead
     * of querying again.
     */
    private boolean pollingDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_yu_cun_kuan);
        ButterKnife.bind(this);
        setText(tv_first_step, "充值押金");
        AppUtils.setupStatusBar(this, re_title, R.color.white, R.color.black);
        loadingDialog = LoadingDialog.create(this).setStyle(LoadingDialog.DialogStyle.SPIN_INDETERMINATE);
        initViews();
        // Read after initViews, so the keypad view is already bound. The item listener uses this
        // list to map a grid position to its key's "name" text.
        valueList = keyboardView.getValueList();

        IntentFilter filter = new IntentFilter();
        filter.addAction(successAction);//微信充值结果的广播
        // Registered for the whole life of the screen and unregistered in onDestroy, so payment
        // results arrive even while the pay app is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
    }

    private void initViews() {
        // Null when the caller supplied no extra under payTypeKey.
        extraAmount = getIntent().getStringExtra(payTypeKey);
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        // Stops the system soft keyboard from appearing so that only the custom keypad edits the
        // amount. API 10 and below just get a null input type, which also disables ordinary
        // typing. Newer releases keep the input type but hide the soft input and call
        // setShowSoftInputOnFocus(false).
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            editMoney.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The method is called through reflection. If the lookup or the call fails, the
            // exception is only printed, and the system keyboard may then still show on focus.
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editMoney, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The keypad's own back area hides it with the slide-out animation.
        keyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.startAnimation(exitAnim);
                keyboardView.setVisibility(View.GONE);
            }
        });
        gridView = keyboardView.getGridView();
        gridView.setOnItemClickListener(itemClickListener);

        // Keeps the custom keypad visible exactly while the amount field has focus.
        editMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    keyboardView.setVisibility(View.GONE);
                } else {
                    keyboardView.setVisibility(View.VISIBLE);
                }
            }
        });

        editMoney.addTextChangedListener(new TextWatcher() {

            // The setText call fires this watcher again, but "0." no longer starts with a dot, so
            // the replacement happens once. For example, typing "." into an empty field gives
            // "0.".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //这里面我们来检测一下输入的第一个字符是否是以小数点开头的，如果是则给添加一个零来凑数
                if (s.toString().startsWith(".")) {
                    editMoney.setText("0.");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 数字键盘点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Logger.log("position==", position + "");
            // Positions 0 to 10 add text and position 11 deletes the last character; any other
            // position is ignored.
            if (position < 11) {
                String str = editMoney.getText().toString().trim();
                // With a dot present, at most two decimals are allowed. For "12.34" the length is
                // 5 and the dot is at 2, so 5 - 2 = 3 and the text stays as it is. For "12.3" the
                // key is appended, giving up to "12.35".
                if (str.contains(".")) {
                    int dot = str.indexOf(".");
                    int startLen = str.length();
                    if (position != 11) {
                        if (startLen - dot == 3) {
                            editMoney.setText(str);
                        } else {
                            // After a dot, position 9 appends a literal "0" rather than that key's
                            // name.
                            if (position == 9) {
                                str += "0";
                            } else {
                                str += valueList.get(position).get("name");
                            }
                        }
                    }
                } else {
                    // Prevents leading zeros. If the field is "0" or "00", a key named "0" or "00"
                    // leaves "0", and any other key replaces the text. For example, "0" then "5"
                    // gives "5", while "12" then "3" gives "123".
                    if (str.equals("0") || str.equals("00")) {
                        if (valueList.get(position).get("name").equals("00") || valueList.get(position).get("name").equals("0")) {
                            str = "0";
                        } else {
                            if (position == 11) {
                                str = "0.";
                            } else {
                                str = valueList.get(position).get("name");
                            }
                        }

                    } else
                        str += valueList.get(position).get("name");
                }

                // Each key press rewrites the whole text and puts the cursor at its end, so later
                // appends and the backspace always act on the end.
                editMoney.setText(str);
                Editable ea = editMoney.getText();
                editMoney.setSelection(ea.length());
            } else if (position == 11) {
                String money = editMoney.getText().toString().trim();
                if (money.length() > 0) {
                    money = money.substring(0, money.length() - 1);
                    editMoney.setText(money);
                    Editable ea = editMoney.getText();
                    editMoney.setSelection(ea.length());
                }
            }
        }
    };

    @OnClick({R.id.img_back, R.id.vorcher, R.id.re_content_title, R.id.edit_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(exitAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            case R.id.re_content_title:
                keyboardView.setAnimation(exitAnim);
                keyboardView.setVisibility(View.GONE);
                break;
            case R.id.edit_money://输入框
                if (keyboardView.getVisibility() == View.GONE) {
                    keyboardView.startAnimation(enterAnim);
                    keyboardView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vorcher:
                // A WeChat check is made before every submit. The request is also skipped while
                // canRequest is false, so repeated taps during a request do nothing.
                if (isWxInstalled()) {
                    if (canRequest)
                        requestCharge();
                } else {
                    showToast("您还未安装微信");
                }
                break;
        }
    }

    private boolean isWxInstalled() {
        // Returns true only when the WeChat app is installed and reports API support. The app id
        // is registered with WXAPI first.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信

        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER"); //将应用的appId注册到微信

        if ((!iwxapi.isWXAppInstalled()) || (!iwxapi.isWXAppSupportAPI()))
            return false;
        else
            return true;
    }

    /**
     * 请求微信充值
     */
    private void requestCharge() {
        // The text here can only be keypad output, digits with at most one dot, because the system
        // keyboard is suppressed.
        amountText = editMoney.getText().toString().trim();

        if (TextUtils.isEmpty(amountText)) {
            showToast("请输入金额");
        } else if (Double.valueOf(amountText) == 0) {
            showToast("金额不能为0");
        }
        //充值金额不能低于1000
        else if (Double.valueOf(amountText) < 1000) {
            showToast("充值金额不能低于1000元");
        } else {
            // Cleared before the network call. The success, retcode 102 and exception branches and
            // onError each either restore it or finish the screen.
            canRequest = false;
            ParamBuilder builder = ParamBuilder.create();
            builder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
            builder.put("type", "1");
            // The amount is re-rendered through Double, so "1000" is sent as "1000.0" and
            // "1000.50" as "1000.5".
            builder.put("amount", String.valueOf(Double.valueOf(amountText)));

            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
            OkGo.post(ApiUrl.buildUrl("/api/onlinerecharge/wxrequest"))
                    .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                    .params(CommonParams.addAuthParams(new HttpParams(), builder))
                    .execute(new ProgressCallback(this) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                Logger.log("请求充值", decryptOrDefault(s));
                                // A response whose text is exactly "101" is handled before any
                                // JSON parsing; it shows the generic message and re-enables the
                                // button.
                                if (decryptOrDefault(s).equals("101")) {
                                    canRequest = true;
                                    showToast(AppUtils.getString(ChargeYuCunKuanActivity.this, R.string.toast_msg));
                                } else {
                                    ApiModels.ChargeResponse res = JSON.parseObject(decryptOrDefault(s), ApiModels.ChargeResponse.class);
                                    // Retcode 204 carries the pay parameters. chargeId is stored
                                    // first because the poller started by the success broadcast
                                    // queries with it. canRequest stays false until the payment
                                    // result broadcast arrives or polling ends.
                                    if (res.getRetcode() == 204) {
                                        chargeId = res.getData().getCharge_id();
                                        payTimestamp = String.valueOf(res.getData().getPay_params().getTimestamp());
                                        AppConstants.payResultAction = successAction;
                                        new WxPayRequest(ChargeYuCunKuanActivity.this).pay(res.getData().getPay_params().getAppid(),
                                                res.getData().getPay_params().getPartnerid(),
                                                res.getData().getPay_params().getPrepayid(),
                                                res.getData().getPay_params().getPackages(),
                                                res.getData().getPay_params().getNoncestr(),
                                                res.getData().getPay_params().getTimestamp(),
                                                res.getData().getPay_params().getSign());
                                    } else if (res.getRetcode() == 102) {
                                        // Retcode 102 logs the tenant out and leaves this screen;
                                        // any other code shows the server message and re-enables
                                        // the button.
                                        AppUtils.logout(ChargeYuCunKuanActivity.this, 0);
                                        ChargeYuCunKuanActivity.this.finish();
                                        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                                    } else {
                                        showToast(res.getMessage());
                                        canRequest = true;
                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure while parsing or reading the response, such as a
                                // missing nested field, ends here and re-enables the button.
                                Logger.log("exception", ex.toString());
                                showToast(AppUtils.getString(ChargeYuCunKuanActivity.this, R.string.toast_msg));
                                canRequest = true;
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception ex) {
                            super.onError(call, response, ex);
                            logError(call, response, ex);
                            // A transport failure only logs and re-enables the button; nothing has
                            // been charged at this point.
                            canRequest = true;
                        }
                    });
        }
    }

    //充值成功查询订单
    private void queryOrder(final String chargeId) {
        // Called once per poll tick. Its callbacks decide whether polling continues: no change
        // keeps it going, and finishHandler stops it.
        try {
            ParamBuilder builder = ParamBuilder.create();
            builder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
            builder.put("charge_id", chargeId);

            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
            OkGo.post(ApiUrl.buildUrl("/api/Onlinerecharge/getOrderInfo"))
                    .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                    .params(CommonParams.addAuthParams(new HttpParams(), builder))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Logger.log("请求充值", decryptOrDefault(s));
                            // A "101" response only shows a toast; it does not stop polling, so
                            // the next tick queries again.
                            if (decryptOrDefault(s).equals("101")) {
                                showToast("请求失败");
                            } else {
                                ApiModels.OrderQueryResponse res = JSON.parseObject(decryptOrDefault(s), ApiModels.OrderQueryResponse.class);

                                // Only retcode 0 is acted on; any other retcode is ignored and the
                                // next tick tries again.
                                if (res.getRetcode() == 0) {
                                    String orderStatus = res.getData().getOrder_info().getStatus();
                                    // Status "0" means keep polling. Status "2" is success. Any
                                    // other status stops polling through finishHandler without
                                    // opening the success screen.
                                    if (!orderStatus.equals("0")) {
                                        if (orderStatus.equals("2")) {//成功,此时将被轮询终结掉
                                            pollingDone = true;
                                            canRequest = true;
                                            try {
                                                // The response is parsed a second time as a plain
                                                // JSONObject to read succ_time and trans_no for the
                                                // success screen. If "Data" or "order_info" is
                                                // missing here, no screen opens, and polling still
                                                // stops at the next tick because pollingDone is
                                                // already true.
                                                JSONObject respObj = new JSONObject(decryptOrDefault(s));
                                                if (!respObj.isNull("Data")) {
                                                    JSONObject data = respObj.getJSONObject("Data");
                                                    if (!data.isNull("order_info")) {//获取订单信息
                                                        JSONObject order_info = data.getJSONObject("order_info");
                                                        Intent i = new Intent(ChargeYuCunKuanActivity.this, OffLineSuccActivity.class);
                                                        i.putExtra("from", "chargeyck");
                                                        i.putExtra("entity_type", "3");
                                                        i.putExtra("Time", order_info.getString("succ_time"));
                                                        i.putExtra("Deal_No", order_info.getString("trans_no"));
                                                        // The success screen shows the entered amount plus
                                                        // the extra amount from the intent, exact to the cent,
                                                        // e.g. 3456.78 and 1234.50 give "4691.28".
                                                        i.putExtra("charge_amount", new BigDecimal(amountText)
                                                                .add(new BigDecimal(extraAmount)).toString());
                                                        startActivity(i);
                                                        // Stops the poller and dismisses the dialog before
                                                        // this screen finishes, so no further query ticks
                                                        // fire after the success screen opens.
                                                        finishHandler.sendEmptyMessage(0);
                                                        ChargeYuCunKuanActivity.this.finish();
                                                        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                                                    }
                                                }
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        } else finishHandler.sendEmptyMessage(0);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception ex) {
                            super.onError(call, response, ex);
                            // A failed order query ends polling immediately rather than retrying.
                            finishHandler.sendEmptyMessage(0);
                            logError(call, response, ex);
                        }
                    });
        } catch (Exception ex) {
            showToast("未知错误，微信充值失败");
        }
    }

    //获取当前时间的毫秒数
    private Long nowMillis() {
        // Formatting with a seconds-only pattern and parsing back drops the milliseconds. For
        // example, 10:00:05.789 becomes the millisecond value for 10:00:05.000.
        Date date = new Date();
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return parseTimeMillis(nowTime);
    }

    /**
     * 将长时间格式字符串转换为毫秒数
     */
    private Long parseTimeMillis(String strTime) {
        // Returns null when strTime does not match the pattern "yyyy-MM-dd HH:mm:ss".
        Long times = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = formatter.parse(strTime);
            times = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    //查询是否充值成功
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the loading dialog again; finishHandler dismisses it when polling
            // ends.
            nowTime = nowMillis();
            loadingDialog.show();
            if (!pollingDone) {
                queryOrder(ChargeYuCunKuanActivity.chargeId);
                // Reposts itself one second after each query, so queries go out about once a
                // second while pollingDone is false.
                handler.postDelayed(this, 1000);
                if (nowTime - startTime > 0) {
                    // Times out once 60 whole seconds have passed since the success broadcast. For
                    // example, with a start at 10:00:00, the tick at 10:01:00 sends the stop
                    // message. That message is handled before the repost made just above is due,
                    // so finishHandler's removeCallbacks cancels it.
                    if (nowTime / 1000 - startTime / 1000 >= 60)// 轮询超时
                    {
                        showToast("请求超时");
                        finishHandler.sendEmptyMessage(0);
                    }
                }
            } else {
                finishHandler.sendEmptyMessage(0);
            }
        }
    };


    /**
     * 结束轮询
     */
    private Handler finishHandler = new Handler() {
        // Receives every stop request: success, timeout, a final non-success status, query error,
        // and cancel or error broadcasts. Stopping more than once does no harm, since it only
        // dismisses a showing dialog and removes pending callbacks.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handler.removeCallbacks(pollRunnable);
                canRequest = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 支付完成回来
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("action===", intent.getAction());
            // The "quxiao" and "cuowu" types both re-enable the button and clear any dialog or
            // pending poll. Only "chenggong" starts polling, and any other type is ignored.
            if (intent.getAction().equals(successAction)) {
                if (intent.getStringExtra("type").equals("quxiao")) {
                    canRequest = true;
                    finishHandler.sendEmptyMessage(0);
                } else if (intent.getStringExtra("type").equals("cuowu")) {
                    canRequest = true;
                    finishHandler.sendEmptyMessage(0);
                } else if (intent.getStringExtra("type").equals("chenggong")) {//在这里做主动轮询
                    //充值成功后，主动轮询查询是否成功
                    startTime = nowMillis();
                    Logger.log("看看此时的开始时间", "===>" + String.valueOf(startTime));
                    handler.postDelayed(pollRunnable, 1 * 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending poll tick so it cannot run against this screen after it is destroyed;
        // the receiver registered in onCreate is released here too.
        handler.removeCallbacks(pollRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);//注销广播
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with the slide-right transition and is then still passed to the
            // default handling.
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }


}
