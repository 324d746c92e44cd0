/*
 * Runs an NFC top-up of a transit card for an amount handed in by the previous screen. onCreate
 * loads the intent data, asks the server for a terminal number and sets up NFC foreground
 * dispatch, so each card tap arrives in onNewIntent. A first tap reads the card, calls initPurse
 * and posts the result to getmac. The returned MAC2 is written to the card in generateTac, the TAC
 * goes to the report endpoint, and that response opens the success screen. Fields such as
 * transactionNo carry state between these asynchronous steps and across taps, while local records
 * track the pending request and commit.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.enums.PayType;
import com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper;
import com.lorvonia.cardfortenants.cardfortenants.model.ChargeMacResponse;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.ProgressCallback;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardAppInfo;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardChannel;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardInfo;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.ChargeInitResult;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.NfcCardReader;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.wight.ConfirmDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.text.DecimalFormat;

public class ToCardActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    /**
     * Local store for the in-flight charge. A "resetrequest" record is saved before the MAC
     * request and a "resetcommit" record after the card write, each keyed by chargeId and deleted
     * once its step completes.
     */
    private OfflineDbHelper logStore;
    /**
     * Decimal amount string from the launching bundle, set only for PAYTYPE 1 and multiplied by
     * 100 before each initPurse.
     */
    private String payAmount;
    private int payType;
    private PayType chargeType = PayType.Balance;
    /**
     * Card transaction number from the last initPurse, kept as a hex string. Null means no load
     * has been initialised in this activity yet, which selects the first-tap branch in
     * onNewIntent.
     */
    private String transactionNo;
    private String keyVersion;
    private String algorithmId;
    private String tac;
    /**
     * Set to "00" after writeCard returned a TAC and to "01" after it returned null. It is sent as
     * write_card_status.
     */
    private String writeCardStatus = "";
    /**
     * Filled asynchronously by the getTerminalNo response in initNfc. While it is still empty,
     * onNewIntent refuses to start a load.
     */
    private String terminalNo = "";
    /**
     * Terminal transaction number from the getmac response. It is left at -1 when it cannot be
     * read.
     */
    private int termTransNo;
    private String transDate;
    private String chargeId;
    private String cardNo;
    private String cardBalance = "";
    private String reportTime;
    /**
     * True only when a retry tap's antiTheft returned "9000". The report handler then shows the
     * balance as read instead of adding payAmount.
     */
    private boolean balanceCharged = false;
    /**
     * Intent of the last accepted tap, kept so generateTac can recover the tag and reconnect after
     * the asynchronous MAC request.
     */
    private Intent nfcIntent;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private CardInfo cardInfo;
    private CardAppInfo cardAppInfo;
    /**
     * Card session, replaced on every tap that yields an IsoDep and reused by generateTac.
     */
    private NfcCardReader nfcSession;
    @Bind(R.id.gif_view)
    SimpleDraweeView gifView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_card);
        ButterKnife.bind(this);

        //设置状态栏颜色
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        // Uses the application context, so the shared helper is not tied to this activity's
        // lifetime.
        logStore = OfflineDbHelper.getInstance(this.getApplicationContext());
        // Must run before initNfc, because initNfc may hand the launching intent straight to
        // onNewIntent, which needs payAmount, cardNo and chargeId.
        loadIntentData();
        //加载gif动画
        AbstractDraweeController dc = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://com.lorvonia.cardforsik/gif_img/gif_view.gif"))
                .build();
        gifView.setController(dc);
        initNfc();
    }

    /**
     * 重新启动的时候调用onNewIntent方法
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a tag, such as a plain launch intent, does nothing here.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            IsoDep isoDep = IsoDep.get(tag);
            // Tags that do not support IsoDep are ignored, and the previous session and intent are
            // kept.
            if (isoDep == null) {
                return;
            }
            // Stored so generateTac can reach the same tag after the server replies.
            nfcIntent = intent;
            //获取本次的isodep对象，建立本次应用与卡的连接通道
            nfcSession = new NfcCardReader(isoDep, ToCardActivity.this);
            // The order matters: connect, select the master file, then select the card application
            // before reading status, info and balance, since those reads rely on the selections.
            try {
                nfcSession.connect();
                nfcSession.selectMf();
                nfcSession.selectAid();
                cardAppInfo = nfcSession.readCardStatus();
                //获取卡基本信息
                cardInfo = nfcSession.readCardInfo();
                Logger.log("卡信息:", ">>>" + cardInfo.toString());

                Logger.log("----", "--------------------------");

                byte[] queryByte = nfcSession.queryBalance();
                // This balance is sent to getmac and report, and it is the base for the balance
                // shown after a successful report.
                cardBalance = nfcSession.parseBalance(queryByte);
                Logger.log("卡余额", "----》:" + cardBalance);
                Logger.log("----", "--------------------------");

                Logger.log("nfc卡号", "---》:" + cardInfo.getCardNo());

                // terminalNo arrives through the asynchronous request started in initNfc. A tap
                // before that response is rejected here and the session is closed.
                if (terminalNo.equals("")) {
                    showToast("未获取到终端号");
                    nfcSession.disconnect();
                    return;
                }
                //判断当前的卡号与正在查询的卡号是否一致，
                if (!cardInfo.getCardNo().equals(cardNo)) {
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                    builder.setMessage("非首次贴卡公交卡，是否要为此卡充值？");
                    builder.setNegativeButton("取消", getResources().getColor(R.color.text_gray_high), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭Confirm框
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确认", getResources().getColor(R.color.colorPrimary), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭Confirm框
                            dialog.dismiss();
                            //返回查询余额界面
                            Intent i = new Intent(ToCardActivity.this, CheckCardActivity.class);
                            i.putExtra("CheckCardActivity", payType);
                            Logger.log("type==", payType + "");
                            Logger.log("type2==", chargeType.Value() + "");
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                        }
                    });
                    builder.create().show();
                    nfcSession.disconnect();
                    return;
                }

                Logger.log("卡号", cardInfo.getCardNo());
                Logger.log("传下来的卡号", cardNo);

                //进行出单操作
                //1、判断此次操作是否已经生成Tac码，如果没有tac码，则在空存贮中写入初始化的字符串
                if (transactionNo == null) {
                    try {
                        // Cleared so a later report shows the card balance plus payAmount.
                        balanceCharged = false;

                        // The whole amount is passed in cents, e.g. "50.5" → 5050 and "20" → 2000.
                        int pamout = (int) Math.round(Double.valueOf(payAmount) * 100);
                        // The result carries the transaction number, key version, algorithm id,
                        // random number and MAC1 that requestMac forwards.
                        ChargeInitResult initResult = nfcSession.initPurse(pamout, terminalNo);
                        //请求服务器生成Mac2
                        requestMac(initResult);


                    } catch (Exception e) {
                        Logger.log("exception===", e.toString());
                        showPayResultDialog(ToCardActivity.this, true, "充值失败", false);
                    }
                } else {
                    //进行防拔操作，防拔完成即可进行本地数据记录,防拔完成
                    try {
                        // Retry branch: an earlier tap already initialised a load. The check gets
                        // the stored hex transaction number plus one, e.g. "001A" → 26 + 1 = 27.
                        // On "9000" the report is sent at once with the tac and status left by the
                        // earlier attempt.
                        String antiResult = nfcSession.antiTheft(Integer.valueOf(transactionNo, 16).intValue() + 1);
                        if (antiResult.equals("9000")) {
                            balanceCharged = true;
                            reportRecharge(transactionNo, keyVersion, algorithmId, tac, writeCardStatus, termTransNo, transDate);
                            return;
                        }
                    } catch (Exception e) {
                        Logger.log("e===", e.toString());
                        nfcSession.disconnect();
                        return;
                    }
                    // Any other status word falls through to a fresh initPurse, whose values
                    // replace transactionNo, keyVersion and algorithmId through requestMac.
                    try {
                        Logger.log("pamout==", payAmount);
                        int pamout = (int) Math.round(Double.valueOf(payAmount) * 100);
                        ChargeInitResult initResult = nfcSession.initPurse(pamout, terminalNo);
                        //更新初始化Mac1保留向服务器请求mac2
                        requestMac(initResult);
                    } catch (Exception e) {
                        Logger.log("exception===", e.toString());
                        showPayResultDialog(ToCardActivity.this, true, "充值失败", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                nfcSession.disconnect();
            }
        }
    }

    //nfc 初始化
    private void initNfc() {
        //获取终端号
        ParamBuilder param = ParamBuilder.create();
        // The stored token is the only parameter of the terminal-number request.
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        PostRequest post = OkGo.post(ApiUrl.buildUrl("/api/nfcrecharge/getTerminalNo")).headers(CommonParams.addCommonParams(new HttpHeaders(), this)).params(CommonParams.addAuthParams(new HttpParams(), param)
        );
        post.execute(new ProgressCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.log("===获取编号===", decryptOrDefault(s));
                // A decrypted body of "101" shows the token message string and leaves terminalNo
                // empty.
                if (decryptOrDefault(s).equals("101")) {
                    showToast(AppUtils.getString(ToCardActivity.this,R.string.toast_msg));
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(decryptOrDefault(s));
                // Retcode 0 stores Data.terminal_no. Retcode 102 is silent, and any other code
                // shows the server's Message.
                int code = jsonObject.getInteger("Retcode");
                if (code == 0) {
                    terminalNo = jsonObject.getJSONObject("Data").getString("terminal_no");
                } else if(code!=102){
                    showToast(jsonObject.getString("Message"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                logError(call, response, e);
            }
        });
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The pending intent targets this same activity with SINGLE_TOP, so tag intents from
        // foreground dispatch reach onNewIntent instead of creating a new instance.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // With no adapter the screen closes. If the adapter is off, a dialog is shown; otherwise
        // the user is prompted to tap and the launching intent is handled.
        if (nfcAdapter == null) {
            Toast.makeText(this, "您的手机不支持NFC功能，无法查询余额/交易记录", Toast.LENGTH_SHORT).show();
            //返回主界面
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        } else if (!nfcAdapter.isEnabled()) {
            showNfcDisabledDialog(this);
        } else {
            Toast.makeText(this, "请帖卡", Toast.LENGTH_SHORT).show();
            // This can run before the terminal-number response sets terminalNo, in which case
            // onNewIntent rejects a tag found here.
            onNewIntent(getIntent());
        }
    }

    //请求服务器生成Mac2存入卡中
    private void requestMac(ChargeInitResult value) {

        // Sends the card data and the initPurse result to getmac. The response returns through
        // onSuccess or onError.
        try {
            ParamBuilder build = ParamBuilder.create();
            ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
            ParamBuilder.put("charge_id", chargeId);
            ParamBuilder.put("card_no", cardInfo.getCardNo());
            ParamBuilder.put("card_type", cardAppInfo.getCardType());
            ParamBuilder.put("issue_code", cardInfo.getIssueCode());
            ParamBuilder.put("city_code", cardAppInfo.getCityCode());
            ParamBuilder.put("card_balance", cardBalance);
            ParamBuilder.put("card_deal_no", value.getTransactionNo());
            ParamBuilder.put("key_ver", value.getKeyVersion());
            ParamBuilder.put("alg", value.getAlgorithmId());
            ParamBuilder.put("card_random", value.getRandomNumber());
            ParamBuilder.put("mac1", value.getMAC1());
            // Saving these before the request completes makes the next tap take the retry branch
            // in onNewIntent, even if getmac fails.
            transactionNo = value.getTransactionNo();
            keyVersion = value.getKeyVersion();
            algorithmId = value.getAlgorithmId();
            // The same request data is saved locally with the phone and charge type in place of
            // the token.
            ContentValues cv = new ContentValues();
            cv.put("phone", TenantPrefs.getString(this, "Tenants_phone"));
            cv.put("type", chargeType.Value() + "");
            cv.put("charge_id", chargeId);
            cv.put("card_no", cardInfo.getCardNo());
            cv.put("card_type", cardAppInfo.getCardType());
            cv.put("issue_code", cardInfo.getIssueCode());
            cv.put("city_code", cardAppInfo.getCityCode());
            cv.put("card_balance", cardBalance);
            cv.put("card_deal_no", value.getTransactionNo());
            cv.put("key_ver", value.getKeyVersion());
            cv.put("alg", value.getAlgorithmId());
            cv.put("card_random", value.getRandomNumber());
            cv.put("mac1", value.getMAC1());
            // This clears any "resetrequestfist" entry for this charge just before the
            // "resetrequest" record is written, so an init that gave no result keeps it.
            logStore.deleteRecord("resetrequestfist", chargeId);
            logStore.insertRecord("resetrequest", cv);
            // The path string is what onSuccess and onError switch on to route the response.
            ApiClient.request("/api/nfcrecharge/getmac", "/api/nfcrecharge/getmac", this, build, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or saving the request shows the tap-again dialog
            // instead of sending it.
            showPayResultDialog(this, false, "请再次将卡片放到NFC感应区！", false);
        }

    }

    /*生成tac信息*/
    private void generateTac(String mac) {
        /*生成tac*/
        if (null != nfcIntent) {
            Tag tag = nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (null != tag) {
                IsoDep isoDep = IsoDep.get(tag);
                if (null != isoDep) {
                    // A closed session, e.g. one closed after an earlier error, is reopened with
                    // the same selection steps as onNewIntent before writing.
                    if (!nfcSession.isConnected()) {
                        nfcSession.connect();
                        nfcSession.selectMf();
                        nfcSession.selectAid();
                        /*获取卡状态的信息*/
                        cardAppInfo = nfcSession.readCardStatus();
                        //获取卡基本信息
                        cardInfo = nfcSession.readCardInfo();
                    }
                    try {
                        // writeCard sends the date and MAC2 from getmac and returns the TAC
                        // string, or null.
                        tac = nfcSession.writeCard(transDate, mac);
                        if (null != tac) {
                            Logger.log("tac生成====》", tac);
                            writeCardStatus = "00";
                            /*外面关闭NFC session连接,不在分帧处理类*/
                            nfcSession.disconnect();
                            /*如果识别的tac是此种情况,证明tac根本就没有生成,需要再次贴*/
                            if (tac.equalsIgnoreCase("SW_UNKNOWN")) {
                                showPayResultDialog(ToCardActivity.this, false, "请再次将卡片放到NFC感应区！", false);
                                return;
                            }
                            // The pending request record is replaced by a commit record that adds
                            // the TAC, write status, terminal transaction number and date, and
                            // then the report is sent.
                            logStore.deleteRecord("resetrequest",chargeId);
                            ContentValues cv = new ContentValues();
                            cv.put("phone",TenantPrefs.getString(this,"Tenants_phone"));
                            cv.put("type",chargeType.Value()+"");
                            cv.put("charge_id",chargeId);
                            cv.put("card_no",cardInfo.getCardNo());
                            cv.put("card_type",cardAppInfo.getCardType());
                            cv.put("issue_code",cardInfo.getIssueCode());
                            cv.put("city_code",cardAppInfo.getCityCode());
                            cv.put("card_balance",cardBalance);
                            cv.put("card_deal_no",transactionNo);
                            cv.put("key_ver",keyVersion);
                            cv.put("alg",algorithmId);
                            cv.put("write_card_status",writeCardStatus);
                            cv.put("tac",tac);
                            cv.put("term_trans_no",termTransNo);
                            cv.put("trans_date_time",transDate);
                            logStore.insertRecord("resetcommit", cv);
                            reportRecharge(transactionNo, keyVersion, algorithmId, tac, writeCardStatus, termTransNo, transDate);
                        } else {//执行失败证明卡已经被卡了无法和机器进行交互
                            writeCardStatus = "01";
                            tac = "";
                            // The next tap checks whether the load reached the card.
                            showPayResultDialog(ToCardActivity.this, false, "请再次将卡片放到NFC感应区！", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showPayResultDialog(ToCardActivity.this, false, "请再次将卡片放到NFC感应区！", false);
                    }
                }
            }
        }
    }

    //扣款失败，扣款成功进行信息上送
    private void reportRecharge(String mCard_deal_no, String keyVersion, String algorithmId, String tac, String status, int termTransNo, String transDateTime) {
        // Called after a fresh card write and from the retry branch when antiTheft returned
        // "9000". On success, onSuccess deletes the commit record and opens the success screen.
        try {
            ParamBuilder build = ParamBuilder.create();
            ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
            ParamBuilder.put("charge_id", chargeId);
            ParamBuilder.put("card_no", cardInfo.getCardNo());
            ParamBuilder.put("card_type", cardAppInfo.getCardType());
            ParamBuilder.put("issue_code", cardInfo.getIssueCode());
            ParamBuilder.put("city_code", cardAppInfo.getCityCode());
            ParamBuilder.put("card_balance", cardBalance);
            ParamBuilder.put("card_deal_no", mCard_deal_no);
            ParamBuilder.put("key_ver", keyVersion);
            ParamBuilder.put("alg", algorithmId);
            ParamBuilder.put("write_card_status", status);
            ParamBuilder.put("tac", tac);
            ParamBuilder.put("term_trans_no", termTransNo);
            ParamBuilder.put("trans_date_time", transDateTime);
            // Kept for the success screen's "Time" extra.
            reportTime = transDateTime;
            ApiClient.request("/api/nfcrecharge/report", "/api/nfcrecharge/report", this, build, this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void loadIntentData() {
        // Charge id and expected card number are read for every type. Only PAYTYPE 1 is handled:
        // it selects the balance charge type and reads PAYAMOUNT.
        Bundle bundle = getIntent().getBundleExtra("ToCardActivity");
        payType = bundle.getInt("PAYTYPE");
        chargeId = bundle.getString("ResultID");
        cardNo = bundle.getString("card_no");
        switch (payType) {
            case 1:
                chargeType = PayType.Balance;
                payAmount = bundle.getString("PAYAMOUNT");
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (null != nfcAdapter) {
            // While this activity is in front, matching tags are sent to it using CardChannel's
            // filters and tech lists.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, CardChannel.intentFilters, CardChannel.techLists);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if (null != nfcAdapter) {
            // Foreground dispatch must be turned off before onPause completes, and onResume turns
            // it on again.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @OnClick({ R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String path, String body) {
        super.onSuccess(path, body);
        switch (path) {
            case "/api/nfcrecharge/getmac":
                Logger.log("===充值请求===", body);
                ChargeMacResponse macResponse = JSON.parseObject(body, ChargeMacResponse.class);
                // Preset to -1 so the value stays -1 if reading the terminal transaction number
                // throws.
                termTransNo = -1;
                String mac2 = macResponse.getData().getMac2();
                // transDate is passed to writeCard and later sent in the report.
                transDate = macResponse.getData().getTrans_date_time();
                try {
                    termTransNo = macResponse.getData().getTerm_trans_no();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.log("这是新卡", "是吗？===》" + termTransNo);
                generateTac(mac2);
                break;
            case "/api/nfcrecharge/report":
                Logger.log("===充值提交===", body);
                // The commit record is removed only once the report succeeds.
                logStore.deleteRecord("resetcommit",chargeId);
                String cn = "";
                DecimalFormat df = new DecimalFormat("###.00");
                // With balanceCharged set, the balance read on this tap is shown as is. Otherwise
                // payAmount is added, e.g. 12.3 + 50.5 → "62.80" with the "###.00" pattern.
                if (balanceCharged) {
                    double oringBalance = Double.valueOf(cardBalance);
                    cn = df.format(oringBalance);
                } else {
                    double oringBalance = Double.valueOf(cardBalance);
                    double chargeAmount = Double.valueOf(payAmount);
                    double actualBalance = oringBalance + chargeAmount;
                    cn = df.format(actualBalance);
                }
                //支付成功界面

                Intent i = new Intent(this, OffLineSuccActivity.class);
                // The success screen gets the charge id, type, report time, resulting balance and
                // charged amount.
                i.putExtra("ChargeID", chargeId);
                i.putExtra("entity_type", chargeType.Value() + "");
                i.putExtra("Time", reportTime);
                i.putExtra("Amount", cn);
                i.putExtra("charge_amount",payAmount);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                break;
        }
    }

    /**
     * 接口异常或网络异常响应
     *
     * @param path
     * @param retcode
     * @param body
     */
    @Override
    public void onError(String path, int retcode, String body) {
        super.onError(path, retcode, body);
        switch (path) {
            case "/api/nfcrecharge/getmac":
            case "/api/nfcrecharge/report":
                // Both paths parse the body for its message. Retcode 112 shows a fixed toast
                // instead, and local records are left untouched.
                ChargeMacResponse response = JSON.parseObject(body, ChargeMacResponse.class);
                if (retcode == 112) {
                    showToast("交通卡充值失败，请联系客服");
                    return;
                }
                showToast(response.getMessage());
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide-right animation as the back button,
        // and the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }

        return super.onKeyDown(keyCode, event);
    }
}
