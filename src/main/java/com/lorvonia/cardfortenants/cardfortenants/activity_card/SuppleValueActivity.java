/*
 * Finishes a paid transit-card load over NFC that was started earlier but not completed. onCreate
 * reads the pending record from the launching intent, asks the server for a terminal number and
 * sets up foreground NFC dispatch. Each tap in onNewIntent reads the card. A type 1 record then
 * goes through initPurse, getmac, the card write with the returned MAC2, a stored commit row and a
 * report. A type 2 record only reports a write that was already done. The report's onSuccess opens
 * the success screen. Fields such as chargeId, transactionNo, keyVersion, algorithmId,
 * transDateTime and cardBalance carry state between these asynchronous steps, so each must be set
 * before a later step reads it.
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
import android.text.TextUtils;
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
import com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper;
import com.lorvonia.cardfortenants.cardfortenants.db.ResetCommit;
import com.lorvonia.cardfortenants.cardfortenants.db.ResetRequest;
import com.lorvonia.cardfortenants.cardfortenants.enums.PayType;
import com.lorvonia.cardfortenants.cardfortenants.model.ChargeMacResponse;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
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
import com.lorvonia.cardfortenants.cardfortenants.wight.ConfirmDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;

/**
 * 交通卡补充值的NFC圈存操作
 */
public class SuppleValueActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.gif_view)
    SimpleDraweeView gifView;
    /**
     * Comes from the "tecp" extra. 1 means a load still to be written from rechargeBean; 2 means a
     * finished write to be reported from voucherBean. Any other value makes a tap stop after
     * reading the card.
     */
    private int rechargeType;
    /**
     * Decimal amount string such as "50.80". It is turned into cents for initPurse and added to
     * the card balance for the success screen.
     */
    private String chargeAmount;
    private ResetRequest rechargeBean;
    private ResetCommit voucherBean;
    /**
     * Bundle key under which the caller puts chargeAmount.
     */
    public static String amountKey = "Amount";
    /**
     * Empty until initPurse runs in checkCardAndPrepareRecharge. After that, a later tap on this
     * screen takes the antiTheft path.
     */
    private String transactionNo;
    private String keyVersion;
    private String algorithmId;
    private String chargeId;
    private PendingIntent pendingIntent;
    private Intent nfcIntent;
    private NfcAdapter nfcAdapter;
    private NfcCardReader cardReader;
    private CardAppInfo cardInfo;
    private CardInfo cardDetail;
    /**
     * Stays empty until getTerminalNo succeeds. A tap before then only shows a toast.
     */
    private String terminalNo;
    /**
     * Stays -1 when the getmac reply has no readable term_trans_no.
     */
    private int termTransNo;
    private String transDateTime;
    private String tac;
    /**
     * "00" once writeCard returns a TAC, "01" when it returns null.
     */
    private String writeCardStatus = "00";
    private String displayTime;
    private String cardBalance = "";
    /**
     * True when the balance read from the card at this tap already holds the load: the report-only
     * path (type 2), or a type 1 load that the card shows written. The success screen then shows
     * that balance alone instead of adding chargeAmount to it.
     */
    private boolean isBeanRecharge = false;
    /**
     * Starts as Balance. A record type of "2" or "3" changes it before it is stored or sent as
     * entity_type.
     */
    private PayType chargeType = PayType.Balance;
    private OfflineDbHelper cardRecordManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supple_value);
        ButterKnife.bind(this);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        // Set before any tap can be handled, so the check in onNewIntent compares against an empty
        // string rather than null.
        terminalNo = "";
        cardRecordManager = OfflineDbHelper.getInstance(getApplicationContext());
        // Must run before initNfcReader, which may call onNewIntent at once, and that code reads
        // rechargeType and the beans set here.
        readIntentData();
        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://cardapp.example/gif_img/gif_view.gif"))
                .build();
        gifView.setController(mDraweeController);
        initNfcReader();

    }

    private void initNfcReader() {
        //先获取终端号
        ParamBuilder paramBuilder = ParamBuilder.create();
        // The token is the only parameter of the terminal number request.
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        String url = ApiUrl.buildUrl("/api/nfcrecharge/getTerminalNo");
        // The request is asynchronous. terminalNo is filled only when onSuccess runs, and the NFC
        // checks below do not wait for it.
        OkGo.post(url)
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), paramBuilder))
                .execute(new ProgressCallback(this) {

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // The body goes through decryptOrDefault before it is logged, compared or
                        // parsed as JSON.
                        Logger.debug("===获取编号===", decryptOrDefault(result));
                        // A body equal to "101" shows the toast_msg string and is not parsed.
                        if (decryptOrDefault(result).equals("101")) {
                            showToast(AppUtils.getString(SuppleValueActivity.this, R.string.toast_msg));
                        } else {
                            JSONObject obj = JSON.parseObject(decryptOrDefault(result));
                            // Retcode 0 stores terminal_no. Retcode 102 is dropped without a
                            // message. Any other code shows the server's Message.
                            if (obj.getInteger("Retcode") == 0) {
                                JSONObject json = obj.getJSONObject("Data");
                                terminalNo = json.getString("terminal_no");
                            } else if (obj.getInteger("Retcode") != 102) {
                                showToast(obj.getString("Message"));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        logError(call, response, exception);
                    }
                });
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP makes a dispatched tag reach this instance through onNewIntent
        // instead of starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Without an adapter the screen closes. With NFC off a dialog is shown, and no tap is
        // handled until dispatch delivers one.
        if (nfcAdapter == null) {
            Toast.makeText(this, "您的手机不支持NFC功能，无法查询余额/交易记录", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        } else if (!nfcAdapter.isEnabled()) {
            showNfcDisabledDialog(SuppleValueActivity.this);
        } else {
            Toast.makeText(this, "请帖卡", Toast.LENGTH_SHORT).show();
            // Handles a tag already in the launching intent. A launch without EXTRA_TAG returns at
            // the tag null check.
            onNewIntent(getIntent());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only tags with IsoDep go further. Intents without a tag and other tag types are ignored.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            IsoDep isoDep = IsoDep.get(tag);
            if (isoDep != null) {
                // The intent is kept so generateTacAndCommit can reach the same tag later. Each
                // tap replaces the reader with a new one.
                nfcIntent = intent;
                cardReader = new NfcCardReader(isoDep, this);
                //开始操作NFC
                try {
                    cardReader.connect();
                    //1、选MF节点
                    cardReader.selectMf();
                    //2、选AID
                    cardReader.selectAid();
                    //3.读卡信息
                    cardInfo = cardReader.readCardStatus();
                    cardDetail = cardReader.readCardInfo();
                    Logger.debug("卡信息:", ">>>" + cardDetail.toString());
                    Logger.debug("----", "--------------------------");
                    //4、查询余额
                    byte[] balanceByte = cardReader.queryBalance();
                    //5、获取余额
                    cardBalance = cardReader.parseBalance(balanceByte);
                    Logger.debug("卡余额", "----》:" + cardBalance);
                    Logger.debug("----", "--------------------------");
                    Logger.debug("nfc卡号", "---》:" + cardDetail.getCardNo());
                    Logger.debug("登录信息", "---》:" + TenantPrefs.getString(this, "Tenants_tokenId"));
                    // The card is read first, but no load or report starts without a terminal
                    // number.
                    if (terminalNo.equals("")) {
                        showToast("未获取到终端号");
                    } else {
                        //6、初始化圈存
                        if (rechargeType == 1) {
                            try {
                                // A non-empty transactionNo means initPurse already ran on an
                                // earlier tap. antiTheft is given the next number after it, read
                                // as hex: "001A" is 26, so 27 is checked. A "9000" reply reports
                                // with the kept tac and status instead of starting a second load.
                                if (!TextUtils.isEmpty(transactionNo)) {
                                    int transNoInt = Integer.valueOf(transactionNo, 16) + 1;
                                    String tac1000 = cardReader.antiTheft(transNoInt);
                                    if (tac1000.equals("9000")) {
                                        Logger.debug("补充值防拔指令tac1000", tac1000);
                                        isBeanRecharge = true;
                                        reportRecharge(transactionNo, keyVersion, algorithmId, tac, writeCardStatus, termTransNo, transDateTime);
                                    } else {
                                        // The whole amount in cents, e.g. "50.80" loads 5080.
                                        ChargeInitResult result = cardReader.initPurse((int) Math.round(Double.valueOf(chargeAmount) * 100), terminalNo);
                                        checkCardAndPrepareRecharge(result, rechargeBean);
                                    }

                                } else {
                                    // First tap on this screen: the same cents conversion, then a
                                    // card-number check before any MAC2 request.
                                    ChargeInitResult result = cardReader.initPurse((int) Math.round(Double.valueOf(chargeAmount) * 100), terminalNo);
                                    checkCardAndPrepareRecharge(result, rechargeBean);
                                }
                            } catch (Exception e) {
                                showToast(e.toString());
                            }
                        } else if (rechargeType == 2) {
                            // A type 2 tap sends the stored commit record. The card read above
                            // only refreshes cardBalance for the success screen.
                            submitVoucherRecharge(voucherBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 检查卡号和充值返回的卡是否一张，是则申请MAC2，否则再询问一次
     */
    private void checkCardAndPrepareRecharge(ChargeInitResult result, ResetRequest rechargeBean) {
        String needCheckCardno = rechargeBean.getCard_no();
        Logger.debug("圈存初始化数据", result.toString());
        // Compares the pending request's card number with the card just tapped. A mismatch opens
        // the confirm dialog and requests no MAC.
        if (needCheckCardno.equals(cardDetail.getCardNo())) {
            ParamBuilder paramBuilder = ParamBuilder.create();
            // Types other than "2" and "3" leave chargeType as it was.
            if (rechargeBean.getType().equals("2")) {
                chargeType = PayType.Voucher;
            } else if (rechargeBean.getType().equals("3")) {
                chargeType = PayType.WechatPay;
            }
            chargeId = rechargeBean.getCharge_id();
            ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
            ParamBuilder.put("charge_id", chargeId);
            ParamBuilder.put("card_no", rechargeBean.getCard_no());
            ParamBuilder.put("card_type", rechargeBean.getCard_type());
            ParamBuilder.put("issue_code", rechargeBean.getIssue_code());
            ParamBuilder.put("city_code", rechargeBean.getCity_code());
            ParamBuilder.put("card_balance", cardBalance);
            ParamBuilder.put("card_deal_no", result.getTransactionNo());
            ParamBuilder.put("key_ver", result.getKeyVersion());
            ParamBuilder.put("alg", result.getAlgorithmId());
            ParamBuilder.put("card_random", result.getRandomNumber());
            ParamBuilder.put("mac1", result.getMAC1());
            // Kept because the card write and the report need these after the asynchronous getmac
            // reply. A set transactionNo also sends the next tap down the antiTheft path.
            transactionNo = result.getTransactionNo();
            keyVersion = result.getKeyVersion();
            algorithmId = result.getAlgorithmId();
            Logger.debug("--充值申请的补充值信息", rechargeBean.toString());
            // The reply comes back to onSuccess or onError under the "/api/nfcrecharge/getmac"
            // key.
            ApiClient.request("/api/nfcrecharge/getmac", "/api/nfcrecharge/getmac", this, paramBuilder, this);
        } else {
            //弹出窗口
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setMessage("非首次贴卡公交卡，是否要为此卡充值？");
            builder.setNegativeButton("取消", getResources().getColor(R.color.text_gray_high),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; the screen waits for another tap.
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("确认", getResources().getColor(R.color.colorPrimary),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirm opens CheckCardActivity with the pay type value and closes
                            // this screen.
                            Intent intent = new Intent(SuppleValueActivity.this, CheckCardActivity.class);
                            intent.putExtra("CheckCardActivity", chargeType.Value());
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.more_push_to_left_in, R.anim.left_out);
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * 生成tac并提交
     */
    private void generateTacAndCommit(String mac2) {
        Logger.debug("mac2===", "" + mac2);
        // Reuses the tag from the tap that started the request. If the reader was disconnected, it
        // reconnects and reads the card fields again.
        if (nfcIntent != null) {
            Tag tag = nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                IsoDep isoDep = IsoDep.get(tag);
                if (isoDep != null) {
                    if (!cardReader.isConnected()) {
                        // This reconnection sits outside the try below, so its exceptions are not
                        // caught in this method.
                        cardReader.connect();
                        //1、选MF节点
                        cardReader.selectMf();
                        //2、选AID
                        cardReader.selectAid();
                        //3.读卡信息
                        cardInfo = cardReader.readCardStatus();
                        cardDetail = cardReader.readCardInfo();
                    }
                    try {
                        writeCardStatus = "00";
                        // writeCard takes the server date-time and MAC2 and returns the TAC. A
                        // null result sets status "01" with an empty tac, and nothing is stored or
                        // reported.
                        tac = cardReader.writeCard(transDateTime, mac2);
                        Logger.debug("tac生成====》", tac);
                        if (null != tac) {
                            writeCardStatus = "00";
                            cardReader.disconnect();
                            // A "SW_UNKNOWN" result asks for another tap. transactionNo stays set,
                            // so that tap runs the antiTheft check.
                            if (tac.equalsIgnoreCase("SW_UNKNOWN")) {
                                showPayResultDialog(SuppleValueActivity.this, false, "请再次将卡片放到NFC感应区！", false);
                            } else {
                                // Replaces the pending request row with a commit row keyed by
                                // chargeId before reporting. The commit row stays until the
                                // report's onSuccess deletes it.
                                cardRecordManager.deleteRecord("resetrequest", chargeId);
                                ContentValues values = new ContentValues();
                                values.put("phone", TenantPrefs.getString(this, "Tenants_phone"));
                                values.put("type", "" + chargeType.Value());
                                values.put("charge_id", chargeId);
                                values.put("card_no", cardDetail.getCardNo());
                                values.put("card_type", cardInfo.getCardType());
                                values.put("issue_code", cardDetail.getIssueCode());
                                values.put("city_code", cardInfo.getCityCode());
                                values.put("card_balance", cardBalance);
                                values.put("card_deal_no", transactionNo);
                                values.put("key_ver", keyVersion);
                                values.put("alg", algorithmId);
                                values.put("write_card_status", writeCardStatus);
                                values.put("tac", tac);
                                // termTransNo may be -1 here when getmac gave no value.
                                values.put("term_trans_no", termTransNo);
                                values.put("trans_date_time", transDateTime);
                                cardRecordManager.insertRecord("resetcommit", values);
                                reportRecharge(transactionNo, keyVersion, algorithmId, tac, writeCardStatus, termTransNo, transDateTime);
                            }
                        } else {
                            writeCardStatus = "01";
                            tac = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.print(e.toString());
                    }
                }
            }
        }
    }

    /**
     * 上报已写卡的补充值记录
     */
    private void submitVoucherRecharge(ResetCommit rechargeBean) {
        // Sets which balance the success screen shows: the one just read from the card, which
        // already includes this load (the one saved with the commit was read before it).
        isBeanRecharge = true;
        ParamBuilder paramBuilder = ParamBuilder.create();
        // Every report field comes from the stored commit, not from the card just read, so it
        // matches what was saved when the card was written.
        chargeId = rechargeBean.getCharge_id();
        if (rechargeBean.getType().equals("2")) {
            chargeType = PayType.Voucher;
        } else if (rechargeBean.getType().equals("3")) {
            chargeType = PayType.WechatPay;
        }
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("charge_id", chargeId);
        ParamBuilder.put("card_no", rechargeBean.getCard_no());
        ParamBuilder.put("card_type", rechargeBean.getCard_type());
        ParamBuilder.put("issue_code", rechargeBean.getIssue_code());
        ParamBuilder.put("city_code", rechargeBean.getCity_code());
        ParamBuilder.put("card_balance", rechargeBean.getCard_balance());
        ParamBuilder.put("card_deal_no", rechargeBean.getCard_deal_no());
        ParamBuilder.put("key_ver", rechargeBean.getKey_ver());
        ParamBuilder.put("alg", rechargeBean.getAlg());
        ParamBuilder.put("write_card_status", rechargeBean.getWrite_card_status());
        ParamBuilder.put("tac", rechargeBean.getTac());
        ParamBuilder.put("term_trans_no", rechargeBean.getTerm_trans_no());
        ParamBuilder.put("trans_date_time", rechargeBean.getTrans_date_time());
        // Set here because this path skips getmac, where displayTime is otherwise set.
        displayTime = rechargeBean.getTrans_date_time();
        Logger.debug("--充值提交的补充值信息", rechargeBean.toString());
        ApiClient.request("/api/nfcrecharge/report", "/api/nfcrecharge/report", this, paramBuilder, this);
    }

    /**
     * 充值结果上传
     */
    private void reportRecharge(String card_deal_no, String key_ver, String alg,
                                String tac, String write_card_status, int term_trans_no,
                                String trans_date_time) {
        // Card identity and cardBalance come from the current tap (cardDetail, cardInfo). The
        // transaction fields come from the arguments, so both the fresh-write path and the
        // antiTheft path can use this method.
        ParamBuilder paramBuilder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("charge_id", chargeId);
        ParamBuilder.put("card_no", cardDetail.getCardNo());
        ParamBuilder.put("card_type", cardInfo.getCardType());
        ParamBuilder.put("issue_code", cardDetail.getIssueCode());
        ParamBuilder.put("city_code", cardInfo.getCityCode());
        ParamBuilder.put("card_balance", cardBalance);
        ParamBuilder.put("card_deal_no", card_deal_no);
        ParamBuilder.put("key_ver", key_ver);
        ParamBuilder.put("alg", alg);
        ParamBuilder.put("write_card_status", write_card_status);
        ParamBuilder.put("tac", tac);
        ParamBuilder.put("term_trans_no", term_trans_no);
        ParamBuilder.put("trans_date_time", trans_date_time);
        ApiClient.request("/api/nfcrecharge/report", "/api/nfcrecharge/report", this, paramBuilder, this);
    }

    /**
     * 页面数据接收
     */
    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("SuppleValueActivity");
        // The launching intent must carry a "SuppleValueActivity" bundle. Getting its int and
        // string happens before any bean is read.
        rechargeType = bundleExtra.getInt("tecp");
        chargeAmount = bundleExtra.getString(amountKey);
        if (1 == rechargeType) {
            Logger.print("补充值，充值第二部有数据");
            // Only the bean matching rechargeType is set; the other stays null.
            rechargeBean = (ResetRequest) bundleExtra.getSerializable("bean");
        } else if (2 == rechargeType) {
            Logger.print("补充值，充值第三部有数据");
            voucherBean = (ResetCommit) bundleExtra.getSerializable("bean");
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (null != nfcAdapter) {
            // Dispatch is on only while this screen is resumed, so a tap here comes to
            // onNewIntent. onPause turns it off before the activity leaves the foreground, as the
            // platform requires.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, CardChannel.intentFilters, CardChannel.techLists);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if (null != nfcAdapter) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        // Switches on the request key passed to ApiClient.request, not on a full URL.
        switch (url) {
            case "/api/nfcrecharge/getmac":
                Logger.debug("===充值申请===", result);
                ChargeMacResponse macBean = JSON.parseObject(result, ChargeMacResponse.class);
                // Reset before parsing, so -1 remains if getTerm_trans_no throws.
                termTransNo = -1;
                String mac2 = macBean.getData().getMac2();
                transDateTime = macBean.getData().getTrans_date_time();
                displayTime = macBean.getData().getTrans_date_time();
                try {
                    termTransNo = macBean.getData().getTerm_trans_no();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debug("这是新卡", "是吗？===》" + termTransNo);
                // The card write starts only after this reply, using the reader from the tap that
                // sent the request.
                generateTacAndCommit(mac2);
                break;
            case "/api/nfcrecharge/report":
                Logger.debug("===充值提交===", result);
                // Report accepted, so the local commit row for this charge is removed.
                cardRecordManager.deleteRecord("resetcommit", chargeId);
                // "###.00" gives two decimals and drops a leading zero. For example, 12.5 + 50.8
                // becomes "63.30" and 0.5 becomes ".50".
                DecimalFormat formate = new DecimalFormat("###.00");
                String avaliable = "";
                // For type 2 and antiTheft reports the tap's balance already holds the load.
                // Otherwise chargeAmount is added: 12.50 plus "50.80" shows "63.30".
                if (isBeanRecharge) {
                    avaliable = formate.format(Double.valueOf(cardBalance));
                } else {
                    avaliable = formate.format(Double.valueOf(cardBalance) + Double.valueOf(chargeAmount));
                }
                Intent intent = new Intent(SuppleValueActivity.this, OffLineSuccActivity.class);
                intent.putExtra("ChargeID", chargeId);
                intent.putExtra("entity_type", "" + chargeType.Value());
                intent.putExtra("Time", displayTime);
                // "Amount" carries the balance after the load, while "charge_amount" carries the
                // loaded amount itself.
                intent.putExtra("Amount", avaliable);
                intent.putExtra("charge_amount", chargeAmount);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);

                break;
        }
    }

    @Override
    public void onError(String url, int code, String result) {
        switch (url) {
            case "/api/nfcrecharge/getmac":
                // The error body is parsed before the code check, and its Message is shown for any
                // code but 112. The screen stays open for another tap.
                ChargeMacResponse macBean = JSON.parseObject(result, ChargeMacResponse.class);
                if (code == 112) {
                    showToast("交通卡充值失败，请联系客服");
                } else {
                    showToast(macBean.getMessage());
                }
                break;
            case "/api/nfcrecharge/report":
                // A failed report closes the screen. The commit row is not deleted, so it stays
                // stored.
                if (code == 112) {
                    showToast("交通卡充值失败，请联系客服");
                } else {
                    showPayResultDialog(this, true, "充值失败", false);
                }
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
        }
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        // The back button closes the screen with the same slide-out animation as the hardware back
        // key.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the screen is finished with the slide-out animation before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }

        return super.onKeyDown(keyCode, event);
    }
}
