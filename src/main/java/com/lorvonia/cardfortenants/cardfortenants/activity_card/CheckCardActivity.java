/*
 * Reads a contactless transit card over NFC, checks it with the server, and either shows its
 * balance and trade history or resumes a recharge left unfinished. A tag arrives through
 * onNewIntent, either from the launching intent or from foreground dispatch while resumed. The
 * card number read there drives a card-type request, and its onSuccess callback loads pending
 * local recharge records for the tenant phone and card from OfflineDbHelper. If none exist the
 * card details are shown; otherwise one pending charge_id is checked against the server's order
 * info, which leads to a resume dialog, a hand-off to another activity, or deletion of the local
 * record. The vorcher button separately asks the server whether the card supports offline
 * recharge.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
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

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.adapter.CheckCardAdapter;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.enums.PayType;
import com.lorvonia.cardfortenants.cardfortenants.db.BalanceRecord;
import com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper;
import com.lorvonia.cardfortenants.cardfortenants.db.ResetCommit;
import com.lorvonia.cardfortenants.cardfortenants.db.ResetRequest;
import com.lorvonia.cardfortenants.cardfortenants.model.ApiResponse;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.ProgressCallback;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardChannel;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardAppInfo;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.CardInfo;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.NfcCardReader;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.TradeRecord;
import com.lorvonia.cardfortenants.cardfortenants.wight.ConfirmDialog;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCardActivity extends BaseActivity {

    /**
     * Null when the device has no NFC hardware; onResume and onPause check for that before using
     * it.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Relaunches this same activity as single-top, so tags caught by foreground dispatch come back
     * as onNewIntent calls on this instance.
     */
    private PendingIntent pendingIntent;
    private Intent currentIntent;
    @Bind(R.id.check_title)
    RelativeLayout checkTitle;
    @Bind(R.id.content_whole)
    RelativeLayout content_whole;
    /**
     * Recreated for every tag that arrives, so it always refers to the most recently tapped card.
     */
    private NfcCardReader cardReader;
    /**
     * Only checked for null after the read; a null result is treated as an unreadable card.
     */
    private CardAppInfo cardData;
    @Bind(R.id.empty_layout)
    RelativeLayout emptylayout;
    private CardInfo cardInfo;
    @Bind(R.id.gif_view)
    SimpleDraweeView gifView;
    @Bind(R.id.img_back)
    ImageView imgBack;
    private List<TradeRecord> cardRecords;
    private OfflineDbHelper dbHelper;
    @Bind(R.id.lin_content)
    LinearLayout lin_content;
    @Bind(R.id.line_first_go)
    View line_first_go;
    @Bind(R.id.line_second_go)
    View line_second_go;
    private Cursor balanceCursor;
    private Cursor chargeCursor;
    private Cursor writeCursor;
    @Bind(R.id.recycler_List)
    EmptyRecyclerView recyclerList;
    @Bind(R.id.relayout_content)
    RelativeLayout relayout_content;
    private ConfirmDialog dialog;
    @Bind(R.id.text_card_no)
    TextView text_card_no;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.tv_second_step)
    TextView tvSecondStep;
    @Bind(R.id.tv_third_step)
    TextView tvThird_step;
    @Bind(R.id.tx_bank)
    TextView tx_bank;
    /**
     * The charge_id of the pending record currently being resumed, reused by onSuccess to delete
     * the matching local row and by goToRecharge to pass the order on.
     */
    private String chargeId;
    @Bind(R.id.vorcher)
    TextView vorcher;
    @Bind(R.id.yue)
    TextView yue;
    /**
     * Decimal text from the card's balance reply, later parsed with Double.valueOf in showCardInfo
     * and passed as-is to the offline recharge screen.
     */
    private String balance = "";
    private String cardNo = "";
    /**
     * Set true only when the card-type check returns 0, and false on code 105.
     */
    private boolean cardValid = false;
    /**
     * The three lists are filled by loadRecords, one per recharge stage, and emptied at the start
     * of each load so a second tap does not add onto the first card's records.
     */
    private ArrayList<BalanceRecord> balanceRecords = new ArrayList<>();
    private ArrayList<ResetRequest> chargeRecords = new ArrayList<>();
    private ArrayList<ResetCommit> writeRecords = new ArrayList<>();
    private PayType queryType = PayType.Balance;
    /**
     * Which pending list the current chargeId came from: 0 means balanceRecords, 1 chargeRecords,
     * 2 writeRecords; it selects the table cleared once the order turns out not to need resuming.
     */
    private int listIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        com.jaeger.library.StatusBarUtil.setColor(this,getResources().getColor(R.color.black));

        // The animated GIF is loaded from the app's assets by Fresco and plays as soon as it is
        // attached.
        Uri uri = Uri.parse("asset://com.lorvonia.cardfortenants.cardfortenants/gif_img/gif_view.gif");
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .build();
        gifView.setController(draweeController);
        dbHelper=OfflineDbHelper.getInstance(getApplicationContext());
        cardRecords=new ArrayList<>();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The intent is built with FLAG_ACTIVITY_SINGLE_TOP, so a tag dispatched while this screen
        // is on top reaches onNewIntent on this instance instead of creating a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Without NFC hardware the screen can do nothing, so it finishes immediately and the
        // return skips the rest of setup.
        if (nfcAdapter == null) {// 检查该手机是否支持NFC功能
            Toast.makeText(CheckCardActivity.this, "您的手机不支持NFC功能，无法查询余额/交易记录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (!nfcAdapter.isEnabled()) {// 检查是否开启NFC功能
            Logger.log("checkcard", "需要开启nfc");
            // When NFC is off, the launching intent is not processed; a tag is handled only once
            // one is dispatched later.
            showNfcDisabledDialog(CheckCardActivity.this);
        } else {
            Logger.log("checkcard", "不需要开启nfc");
            // Hands the launching intent to the same path as later taps, so a tag that started the
            // activity is read at once; an intent without a tag is ignored there.
            onNewIntent(getIntent());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            // 判断检测到的卡片类型是否为ISO14443_4类型（CPU卡）
            IsoDep isoDep = IsoDep.get(tag);
            // Only ISO 14443-4 (IsoDep) cards are handled; any other tag, or an intent with no
            // tag, is silently ignored.
            if (isoDep != null) {
                currentIntent = intent;
                cardReader = new NfcCardReader(isoDep, CheckCardActivity.this);
                try {
                    // The APDU sequence is order-dependent: connect, then select the master file,
                    // then the application, and only then read status, info, balance and records.
                    cardReader.connect();
                    cardReader.selectMf();
                    cardReader.selectAid();
                    cardData=cardReader.readCardStatus();
                    // A null status means the card is not usable, so nothing further is read and
                    // the user is asked to tap again.
                    if(cardData==null){
                        showToast("卡错误，请重新贴卡");
                    }else{
                        cardInfo = cardReader.readCardInfo();
                        Logger.log("卡信息:",">>>"+cardInfo.toString());
                        Logger.log("----","--------------------------");
                        // The raw balance reply is kept as bytes and turned into text by
                        // parseBalance, which becomes the value shown and passed to the offline
                        // screen.
                        final byte[] bytes = cardReader.queryBalance();
                        balance = cardReader.parseBalance(bytes);
                        cardRecords = cardReader.readTradeRecords();
                        Logger.log("卡余额", "----》:" + balance);
                        Logger.log("----","--------------------------");
                        Logger.log("nfc卡号","---》:"+cardInfo.getCardNo());
                        cardNo=cardInfo.getCardNo();
                        // Everything else happens asynchronously: the server's answer arrives in
                        // onSuccess or onError, which decide what the screen shows.
                        queryCardType(cardNo);

                    }
                } catch (Exception e) {
                    // Any failure in the card exchange, such as the card leaving the field
                    // mid-read, ends up here with the same retry toast as a bad status.
                    e.printStackTrace();
                    showToast("卡错误，请重新贴卡");
                }
            }
        }
    }


    /**
     * Reads the three pending-recharge tables for one phone and card into balanceRecords,
     * chargeRecords and writeRecords, copying each column by name into a new bean per row. For
     * example, 1 balance row, 0 charge rows and 2 commit rows give a return of 3.
     */
    private int loadRecords(String phone, String cardNo) {
        // The three cursors are kept in fields and each is closed once read.
        balanceCursor=dbHelper.queryFirstRequests(phone,cardNo);
        balanceRecords.clear();
        while(balanceCursor.moveToNext()){
            BalanceRecord balanceRecord=new BalanceRecord();
            String phone_=balanceCursor.getString(balanceCursor.getColumnIndex("phone"));
            String type=balanceCursor.getString(balanceCursor.getColumnIndex("type"));
            String charge_id=balanceCursor.getString(balanceCursor.getColumnIndex("charge_id"));
            String card_no=balanceCursor.getString(balanceCursor.getColumnIndex("card_no"));
            String balance=balanceCursor.getString(balanceCursor.getColumnIndex("balance"));
            String amount=balanceCursor.getString(balanceCursor.getColumnIndex("amount"));
            String code=balanceCursor.getString(balanceCursor.getColumnIndex("code"));

            balanceRecord.setPhone(phone_);
            balanceRecord.setType(type);
            balanceRecord.setCharge_id(charge_id);
            balanceRecord.setCard_no(card_no);
            balanceRecord.setBalance(balance);
            balanceRecord.setAmount(amount);
            balanceRecord.setCode(code);
            balanceRecords.add(balanceRecord);
        }
        balanceCursor.close();
        chargeCursor=dbHelper.queryRequests(phone,cardNo);
        chargeRecords.clear();
        while(chargeCursor.moveToNext()){
            ResetRequest resetRequest=new ResetRequest();
            String phone_=chargeCursor.getString(chargeCursor.getColumnIndex("phone"));
            String type=chargeCursor.getString(chargeCursor.getColumnIndex("type"));
            String charge_id=chargeCursor.getString(chargeCursor.getColumnIndex("charge_id"));
            String card_no=chargeCursor.getString(chargeCursor.getColumnIndex("card_no"));
            String card_type=chargeCursor.getString(chargeCursor.getColumnIndex("card_type"));
            String issue_code=chargeCursor.getString(chargeCursor.getColumnIndex("issue_code"));
            String city_code=chargeCursor.getString(chargeCursor.getColumnIndex("city_code"));
            String card_balance=chargeCursor.getString(chargeCursor.getColumnIndex("card_balance"));
            String card_deal_no=chargeCursor.getString(chargeCursor.getColumnIndex("card_deal_no"));
            String key_ver=chargeCursor.getString(chargeCursor.getColumnIndex("key_ver"));
            String alg=chargeCursor.getString(chargeCursor.getColumnIndex("alg"));
            String card_random=chargeCursor.getString(chargeCursor.getColumnIndex("card_random"));
            String mac1=chargeCursor.getString(chargeCursor.getColumnIndex("mac1"));

            resetRequest.setPhone(phone_);
            resetRequest.setType(type);
            resetRequest.setCharge_id(charge_id);
            resetRequest.setCard_no(card_no);
            resetRequest.setCard_type(card_type);
            resetRequest.setIssue_code(issue_code);
            resetRequest.setCity_code(city_code);
            resetRequest.setCard_balance(card_balance);
            resetRequest.setCard_deal_no(card_deal_no);
            resetRequest.setKey_ver(key_ver);
            resetRequest.setAlg(alg);
            resetRequest.setCard_random(card_random);
            resetRequest.setMac1(mac1);
            chargeRecords.add(resetRequest);
        }
        chargeCursor.close();
        writeCursor=dbHelper.queryCommits(phone,cardNo);
        writeRecords.clear();
        while(writeCursor.moveToNext()){
            ResetCommit resetCommit=new ResetCommit();
            String phone_=writeCursor.getString(writeCursor.getColumnIndex("phone"));
            String type=writeCursor.getString(writeCursor.getColumnIndex("type"));
            String charge_id=writeCursor.getString(writeCursor.getColumnIndex("charge_id"));
            String card_no=writeCursor.getString(writeCursor.getColumnIndex("card_no"));
            String card_type=writeCursor.getString(writeCursor.getColumnIndex("card_type"));
            String issue_code=writeCursor.getString(writeCursor.getColumnIndex("issue_code"));
            String city_code=writeCursor.getString(writeCursor.getColumnIndex("city_code"));
            String card_balance=writeCursor.getString(writeCursor.getColumnIndex("card_balance"));
            String card_deal_no=writeCursor.getString(writeCursor.getColumnIndex("card_deal_no"));
            String key_ver=writeCursor.getString(writeCursor.getColumnIndex("key_ver"));
            String alg=writeCursor.getString(writeCursor.getColumnIndex("alg"));
            String write_card_status=writeCursor.getString(writeCursor.getColumnIndex("write_card_status"));
            String tac=writeCursor.getString(writeCursor.getColumnIndex("tac"));
            String term_trans_no=writeCursor.getString(writeCursor.getColumnIndex("term_trans_no"));
            String trans_date_time=writeCursor.getString(writeCursor.getColumnIndex("trans_date_time"));
            resetCommit.setPhone(phone_);
            resetCommit.setType(type);
            resetCommit.setCharge_id(charge_id);
            resetCommit.setCard_no(card_no);
            resetCommit.setCard_type(card_type);
            resetCommit.setIssue_code(issue_code);
            resetCommit.setCity_code(city_code);
            resetCommit.setCard_balance(card_balance);
            resetCommit.setCard_deal_no(card_deal_no);
            resetCommit.setKey_ver(key_ver);
            resetCommit.setAlg(alg);
            resetCommit.setTac(tac);
            resetCommit.setWrite_card_status(write_card_status);
            resetCommit.setTerm_trans_no(term_trans_no);
            resetCommit.setTrans_date_time(trans_date_time);
            writeRecords.add(resetCommit);
        }
        writeCursor.close();
        Logger.log("需要补充值哪一步",""+balanceRecords.size()+"---"+chargeRecords.size()+"---"+writeRecords.size());
        // The sum is only used as a zero or non-zero test; the caller then inspects each list to
        // pick which stage to resume.
        return balanceRecords.size()+chargeRecords.size()+writeRecords.size();
    }

    /**
     * 查询卡类型
     */
    private void queryCardType(String cardNofour) {
        // Sends the tenant token and card number; the reply comes back through onSuccess or
        // onError under this same path string.
        ParamBuilder params= ParamBuilder.create();
        params.put("token", TenantPrefs.getString(this,"Tenants_tokenId"));
        params.put("card_no",cardNofour);
        ApiClient.request("/api/nfcrecharge/getCardType","/api/nfcrecharge/getCardType",CheckCardActivity.this,params,this);
    }

    @Override
    public void onSuccess(String url, String result) {
        // Responses are routed by path string, so each case label must match the path passed to
        // ApiClient.request exactly, including the capital N in Nfcrecharge for the order call.
        switch (url){
            case "/api/nfcrecharge/getCardType":
                Logger.log("一代卡还是二代卡",result);
                ApiResponse.ApiResult apiResult= JSON.parseObject(result, ApiResponse.ApiResult.class);
                if(apiResult.getRetcode()==0){
                    cardValid=true;
                    // Pending records are looked up by the stored tenant phone and the card number
                    // just read, so records from other tenants or cards are not considered.
                    int size=loadRecords(TenantPrefs.getString(this, "Tenants_phone"),cardInfo.getCardNo());
                    if(size==0){//查完无需补充值
                        showCardInfo();//显示卡信息
                    }else{
                        Logger.log("需要补充值","==>"+size);
                        // Stages are checked in the order balance query, charge request,
                        // write-result upload; the first non-empty list wins, and only its first
                        // record's charge_id is checked even if several are pending.
                        if(balanceRecords.size()!=0){
                            listIndex=0;//查询余额步骤没有完成
                            chargeId=balanceRecords.get(0).getCharge_id();//多个补充值只查一个charge_id
                            queryOrderInfo(chargeId);
                        }else if(chargeRecords.size()!=0){
                            listIndex=1;//充值请求步骤没有完成
                            chargeId=chargeRecords.get(0).getCharge_id();//多个补充值只查一个charge_id
                            queryOrderInfo(chargeId);
                        }else if(writeRecords.size()!=0){
                            listIndex=2;//写卡结果上传没有上传成功
                            chargeId=writeRecords.get(0).getCharge_id();//多个补充值只查一个charge_id
                            queryOrderInfo(chargeId);
                        }
                    }
                }else  if(apiResult.getRetcode()==105){
                    cardValid=false;
                    showPayResultDialog(CheckCardActivity.this,true,"卡错误，请更换交通卡",false);
                }else{
                    showToast(apiResult.getMessage());
                }
                break;
            case "/api/Nfcrecharge/getOrderInfo":
                Logger.log("charge_id是否有效请求结果",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A response without Data or order_info ends the handling quietly, leaving
                    // local records untouched and showing no dialog.
                    if(jsonObject.isNull("Data")){
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("Data");
                    if(data.isNull("order_info")){
                        return;
                    }
                    JSONObject order_info = data.getJSONObject("order_info");
                    String status = order_info.getString("status");
                    final String amount = order_info.getString("amount");
                    // The same amount is kept bare for the recharge hand-off and suffixed with 元
                    // for display.
                    String payAmount = order_info.getString("amount")+"元";
                    String payInfo="您有一笔"+payAmount+"的充值信息还未写入到交通卡";
                    SpannableString spanString = new SpannableString(payInfo);
                    // The green span starts at index 4, the length of the four-character lead-in
                    // before the amount, and covers the amount with its 元 suffix; for amount "50",
                    // payAmount is "50元", so the span runs from 4 to 7.
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0BB327")),4,4+payAmount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Status "1" means the order still needs writing to the card; the dialog
                    // cannot be cancelled by touch or back, so the user must either leave the
                    // screen or go on to recharge.
                    if(status.equals("1")){
                        ConfirmDialog.ConfirmDialogBuilder builder=new ConfirmDialog.ConfirmDialogBuilder(this);
                        builder.setMessage(spanString);
                        builder.setNegativeButton("取消", getResources().getColor(R.color.text_gray_high), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.setPositiveButton("充值", getResources().getColor(R.color.text_blue_light), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                goToRecharge(amount);

                            }
                        });
                        dialog=builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }else{//补充支付成功，可以把本地记录删除
                        // Any other status means the order no longer needs resuming, so the local
                        // row for chargeId is deleted from the table matching the stage recorded
                        // in listIndex; the card details are not shown on this path.
                        if(listIndex==0){//查询余额步骤没有完成
                            OfflineDbHelper.getInstance(getApplicationContext()).deleteRecord("resetrequestfist",chargeId);
                        }else if(listIndex==1){//充值请求步骤没有完成
                            OfflineDbHelper.getInstance(getApplicationContext()).deleteRecord("resetrequest",chargeId);

                        }else if(listIndex==2){//写卡结果上传没有上传成功
                            OfflineDbHelper.getInstance(getApplicationContext()).deleteRecord("resetcommit",chargeId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Order-info failures are shown as a toast; a card-type error goes to onSuccess's handling, so a
     * rejected card (105) gets its dialog and any other code the server message.
     */
    @Override
    public void onError(String url, int retcode, String result) {
        switch (url){
            case "/api/nfcrecharge/getCardType":
                onSuccess(url, result);
                break;
            case "/api/Nfcrecharge/getOrderInfo":
                try {
                    // The error body is expected to carry a Message field; if it cannot be parsed,
                    // nothing is shown.
                    showToast(new JSONObject(result).getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 根据订单id，查询订单详情
     */
    private void queryOrderInfo(String charge_id) {
        // Sends the tenant token and charge_id; the path string here must match the getOrderInfo
        // case labels in onSuccess and onError.
        ParamBuilder params= ParamBuilder.create();
        params.put("token", TenantPrefs.getString(this,"Tenants_tokenId"));
        params.put("charge_id",charge_id);
        ApiClient.request("/api/Nfcrecharge/getOrderInfo","/api/Nfcrecharge/getOrderInfo",CheckCardActivity.this,params,this);
    }




    /**
     * A pending balance-query record sends the user to ToCardActivity with the amount, charge_id,
     * pay type and card number. Otherwise SuppleValueActivity gets the first pending charge or
     * commit record plus a stage code. In both cases this screen is finished.
     */
    private void goToRecharge(String payAmount) {
           if(balanceRecords.size()!=0) {//查询余额步骤没有完成
               Intent intent=new Intent(CheckCardActivity.this,ToCardActivity.class);
              Bundle bundle=new Bundle();
               bundle.putString("PAYAMOUNT",payAmount);
               bundle.putString("ResultID",chargeId);
               // The stored type column must hold an integer string, since Integer.valueOf parses
               // it here.
               bundle.putInt("PAYTYPE", Integer.valueOf(balanceRecords.get(0).getType()));
               bundle.putString("card_no",cardNo);
               intent.putExtra("ToCardActivity",bundle);
               startActivity(intent);
               finish();
               overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
               Logger.log("补充值请求记录",balanceRecords.get(0).toString());
            } else{
            Intent intent=new Intent(CheckCardActivity.this,SuppleValueActivity.class);
            Bundle bundle =new Bundle();
            // Charge records are preferred over commit records here, matching the order used in
            // onSuccess, and listIndex is reset so the stage code sent below agrees with the bean
            // sent.
            if(chargeRecords.size()!=0){//充值请求步骤没有完成
                listIndex=1;
                bundle.putSerializable("bean",chargeRecords.get(0));
                Logger.log("补充值请求记录",chargeRecords.get(0).toString());
            }else if(writeRecords.size()!=0){//写卡结果上传没有上传成功
                listIndex=2;
                bundle.putSerializable("bean",writeRecords.get(0));
            }
            // SuppleValueActivity reads the stage as 1 for a charge-request record or 2 for a
            // write-commit record.
            bundle.putInt("tecp",listIndex);
            bundle.putString(SuppleValueActivity.amountKey,payAmount);
            intent.putExtra("SuppleValueActivity",bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
           }

    }

    /**
     * 查询电子凭证/离线充值/
     */
    @OnClick(R.id.vorcher)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vorcher:
               // The button is disabled until checkCompanyStatus gets its reply, which blocks
               // duplicate requests; each reply path, including errors, turns it back on.
               vorcher.setClickable(false);
                checkCompanyStatus(cardNo);
                break;
            default:
                break;
        }
    }

    /**
     * Switches from the tap-your-card view to the card details, styles the header and step
     * indicators for the first step, and fills in balance, card number and trade history.
     */
    private void showCardInfo() {
        lin_content.setVisibility(View.GONE);
        relayout_content.setVisibility(View.VISIBLE);
        checkTitle.setBackgroundResource(R.color.white);
        content_whole.setBackgroundResource(R.color.all_bg);
        imgBack.setImageResource(R.drawable.new_black_back);
        tvFirstStep.setTextColor(getResources().getColor(R.color.text_black_high));
        tvSecondStep.setTextColor(getResources().getColor(R.color.text_gray_weak));
        tvThird_step.setTextColor(getResources().getColor(R.color.text_gray_weak));
        line_first_go.setBackgroundResource(R.color.text_gray_weak);
        line_second_go.setBackgroundResource(R.color.text_gray_weak);
        // "0.00" keeps the leading digit below 1, for example 0.5 becomes "0.50".
        DecimalFormat df=new DecimalFormat("0.00");
        // Double.valueOf expects balance to be numeric text as set by onNewIntent.
        String balStr = df.format(Double.valueOf(balance));
        if(Double.valueOf(balance)==0.0){
            yue.setText("0.00"+"元");
        }else {
            yue.setText(balStr+"元");
        }
        String str=cardInfo.getCardNo();
        // The card number must be at least 20 characters; the first character is skipped and
        // characters 1 to 19 are shown in groups of 4, 4, 4, 3 and 4 separated by spaces.
        String cardInfo=str.substring(1,5)+" "+str.substring(5,9)+" "+str.substring(9,13)+" "+str.substring(13,16)+" "+str.substring(16,20);
        tx_bank.setText(cardInfo);
        text_card_no.setText(cardNo);
        recyclerList.setVisibility(View.VISIBLE);
        vorcher.setVisibility(View.VISIBLE);
        // The empty layout is shown in place of the list whenever the adapter has no items.
        recyclerList.setEmptyView(emptylayout);
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(manager);
        if (cardRecords.size() != 0 || cardRecords != null) {
            // The adapter shows the trade records read from the card in onNewIntent.
            CheckCardAdapter adapter = new CheckCardAdapter(this, cardRecords);
            recyclerList.setAdapter(adapter);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // Foreground dispatch is enabled only while the activity is resumed, so taps go to this
        // screen instead of to other NFC apps, using the filters and tech lists from CardChannel.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    CardChannel.intentFilters, CardChannel.techLists);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        // Dispatch must be turned off before the activity leaves the foreground, which is why it
        // pairs with onResume.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the right-slide animation, matching the back image, and the key is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    /**
     * Asks the server whether the card's issuer supports offline recharge. A supported card opens
     * OffLineRechargeActivity with the card number and balance; otherwise a toast explains why.
     * The vorcher button is re-enabled on every outcome.
     */
    private void checkCompanyStatus(String cardNofour) {
        ParamBuilder params = ParamBuilder.create();
        params.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        params.put("card_no",cardNofour);
        OkGo.post(ApiUrl.buildUrl("/api/route/getTkByCardNo"))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), params))
                .execute(new ProgressCallback(this) {

            @Override
            public void onSuccess(String strInfo, Call call, Response response) {
                Logger.log("===检测通卡公司状态===",decryptOrDefault(strInfo));
                // A decoded reply of exactly "101" is handled as its own case and shows the
                // generic toast string without any JSON parsing.
                if ("101".equals(decryptOrDefault(strInfo))) {
                    showToast(AppUtils.getString(CheckCardActivity.this, R.string.toast_msg));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(decryptOrDefault(strInfo));
                        JSONObject data = jsonObject.getJSONObject("Data");
                       int retcode=jsonObject.getInt("Retcode");
                        if(retcode==0){
                            // offline=false ends here with a toast, and the button is re-enabled
                            // before the early return because that skips the re-enable at the end.
                            boolean offline=data.getBoolean("offline");
                            if (!offline) {
                                showToast("该卡暂不支持此功能，请选择其他卡。");
                                vorcher.setClickable(true);
                                return;
                            }
                            Intent intent = new Intent(CheckCardActivity.this, OffLineRechargeActivity.class);
                            intent.putExtra("card_no",cardNo);
                            intent.putExtra("balance",balance);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                        } else {
                            // A non-zero Retcode shows the server's Message; a reply missing Data,
                            // Retcode or offline lands in the JSONException branch and gets the
                            // generic toast.
                            showToast(jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        showToast(AppUtils.getString(CheckCardActivity.this, R.string.toast_msg));
                    }
                }
                // Runs after every non-returning branch above, including the one that has just
                // started OffLineRechargeActivity and finished this screen.
                vorcher.setClickable(true);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                logError(call, response, e);
                // A failed request must also re-enable the button, otherwise the voucher action
                // would stay disabled for the rest of this screen's life.
                vorcher.setClickable(true);
            }
        });
    }

}
