/*
 * Shows the merchant's deposit balance and a paged list of bills, and opens a bottom popup with
 * one bill's details when a row is tapped. Every request goes out through ApiClient, and each
 * reply comes back to onSuccess, which chooses a branch by the part of the tag before "?". The
 * balance reply must arrive before bill pages load, because the balanceLoaded flag gates refresh
 * and load-more. The page field and the shared bills list, which the adapter reads directly, keep
 * the list in step: page 1 replaces the list and the next page appends to it.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.adapter.YuCunKuanAdapter;
import com.lorvonia.cardfortenants.cardfortenants.model.BillItem;
import com.lorvonia.cardfortenants.cardfortenants.model.TransactionInfo;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh.SuperRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives the adapter's row taps through onItemClick and the network replies
 * through onSuccess and onError.
 */
public class YuCunKuanActivity extends BaseActivity implements YuCunKuanAdapter.OnItemClickListener {


    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.btn_charge)
    Button btn_charge;
    @Bind(R.id.tx_money)
    TextView txMoney;
    @Bind(R.id.re_zhanghu_zonge)
    RelativeLayout reZhanghuZonge;
    @Bind(R.id.recycler_List)
    EmptyRecyclerView recyclerList;
    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @Bind(R.id.superrefreshlayout)
    SuperRefreshLayout superrefreshlayout;
    @Bind(R.id.activity_yu_cun_kuan)
    RelativeLayout activityYuCunKuan;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    private YuCunKuanAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so editing it and then calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    private ArrayList<BillItem> bills;
    /**
     * The popup window is created on the first detail reply and reused after that; only its
     * content view is swapped.
     */
    private PopupWindow popupWindow;
    View popupView;
    /** The last page of bills shown. */
    private int page = 1;
    /**
     * This flag stays false until the first balance reply arrives, and while it is false pulls and
     * load-mores request no bills.
     */
    private boolean balanceLoaded = false;
    /**
     * The balance text from the last balance reply; it is empty until one arrives and is passed to
     * the charge screen.
     */
    private String balance = "";

    // 确定是否能够点击的标识
    private boolean itemClickEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_cun_kuan);
        // Binding has to come before any use of the bound fields in the calls below, or they would
        // still be null.
        ButterKnife.bind(this);
        setText(tvFirstStep, "充值押金");
        //状态栏入侵
        AppUtils.setupStatusBar(this, activityYuCunKuan, R.color.white, R.color.black);
        // The balance request is sent before initRecycler triggers the automatic refresh, but its
        // reply may still arrive after that refresh.
        loadBalance();
        initRecycler();
    }

    @OnClick({R.id.img_back, R.id.btn_charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in,
                        R.anim.more_push_to_right_out);
                break;
            case R.id.btn_charge:
                Intent intent = new Intent(YuCunKuanActivity.this,
                        ChargeYuCunKuanActivity.class);
                // The current balance text is sent to the charge screen under that screen's
                // payTypeKey, so it is empty if no balance reply has arrived yet.
                intent.putExtra(ChargeYuCunKuanActivity.payTypeKey, balance);
                startActivity(intent);
                overridePendingTransition(R.anim.more_push_to_left_in,
                        R.anim.more_push_to_left_out);
                break;
        }
    }

    private void initRecycler() {
        bills = new ArrayList<>();
        // The recycler shows emptyLayout whenever it holds no rows; onSuccess also sets that
        // view's visibility by hand after each bill reply.
        recyclerList.setEmptyView(emptyLayout);
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(manager);
        bills = new ArrayList<>();
        adapter = new YuCunKuanAdapter(this, bills);
        recyclerList.setAdapter(adapter);
        adapter.setListener(this);
        superrefreshlayout.setRefreshListener(new SuperRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(SuperRefreshLayout refreshLayout) {
                // If the balance has not loaded yet, a refresh loads no bills; the first balance
                // reply then loads page 1.
                if (balanceLoaded) {
                    page = 1;
                    loadBills(page);
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(final SuperRefreshLayout refreshLayout) {
                // The load-more work is posted with a 200 ms delay, and finishLoadMore runs after
                // it whether or not a page was requested.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (balanceLoaded) {
                            // Asks for the page after the last one shown; page moves on only when
                            // that page's rows arrive, so a failed or empty page is asked again.
                            loadBills(page + 1);
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 200);
            }
        });
        // This triggers onRefresh, which loads page 1 if the balance has already loaded.
        superrefreshlayout.autoRefresh();
    }

    private void loadBalance() {
        ParamBuilder builder = ParamBuilder.create();
        // Every request sends the token saved under "Tenants_tokenId".
        builder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ApiClient.request("/api/user/getMchBalance", "/api/user/getMchBalance",
                this, builder, this);
    }

    /**
     * The page argument shadows the page field; this only sends a request, and the field changes
     * only when a reply is accepted in onSuccess.
     */
    private void loadBills(int page) {
        ParamBuilder builder = ParamBuilder.create();
        builder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        builder.put("page", page);
        // Pages hold 10 bills each, so page 3 asks for bills 21 to 30.
        builder.put("pagesize", 10);
        // The tag carries the page asked for after "?", so that its reply is put where it belongs.
        ApiClient.request("/api/user/getBillsList?" + page, "/api/user/getBillsList",
                this, builder, this);
    }

    /**
     * The detail reply arrives in onSuccess, which builds a TransactionInfo from it and opens the
     * popup.
     */
    private void loadBillDetail(int bill_id) {
        ParamBuilder builder = ParamBuilder.create();
        builder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        builder.put("bill_id", bill_id);
        ApiClient.request("/api/user/getBillDetail", "/api/user/getBillDetail",
                this, builder, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so two balance requests go out at start; only the
        // first reply to arrive triggers loadBills(1). It also refreshes the balance after
        // returning from the charge screen.
        loadBalance();
    }

    @Override
    public void onSuccess(String url, String response) {
        JSONObject object;
        JSONObject dataObject;
        JSONArray billDatas;
        // For a bill-page tag such as "/api/user/getBillsList?3", tag[0] is the path and tag[1] is
        // "3"; the other tags contain no "?", so they yield a single element.
        String[] tag = url.split("\\?");
        switch (tag[0]) {
            case "/api/user/getMchBalance":
                // The automatic refresh may have come before the first balance reply and loaded no
                // bills, so that reply loads page 1. The flag is set before parsing, so it is true
                // even when the response has no usable data.
                if (!balanceLoaded) loadBills(1);
                balanceLoaded = true;
                try {
                    object = new JSONObject(response);
                    if (!object.isNull("Data")) {
                        dataObject = object.getJSONObject("Data");
                        balance = dataObject.getString("balance");
                        // The balance is shown exactly as the server sent it; if Data is null, the
                        // shown balance and the one passed to the charge screen stay unchanged.
                        txMoney.setText(balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/api/user/getBillsList":
                try {
                    // The page this reply was asked for, from its tag. Only page 1 or the page
                    // after the last one shown is used; a late or repeated reply is dropped.
                    int asked = Integer.parseInt(tag[1]);
                    Logger.log("pullDownNum==", asked + "");
                    // Example with page = 2: a reply for page 3 is used, while a second reply for
                    // page 2 or a late reply for page 4 is dropped. This break leaves the switch.
                    if (asked != 1 && asked != page + 1) break;
                    object = new JSONObject(response);
                    if (!object.isNull("Retcode")) {
                        // If Retcode is non-zero or Data is null, the list is left unchanged, but
                        // the empty view is still set from the current list size below.
                        if (object.getInt("Retcode") == 0 && !object.isNull("Data")) {
                            dataObject = object.getJSONObject("Data");
                            // A missing bill_datas array or missing row key throws a
                            // JSONException, which the catch below only prints. Rows added before
                            // the failing one stay in the list without a notifyDataSetChanged.
                            billDatas = dataObject.getJSONArray("bill_datas");
                            // Page 1 replaces the list and later pages append to it.
                            if (asked == 1) {
                                bills.clear();
                            }
                            for (int i = 0; i < billDatas.length(); i++) {
                                JSONObject obj = billDatas.getJSONObject(i);
                                BillItem bill = new BillItem();
                                bill.setBill_id(obj.getString("bill_id"));
                                bill.setCreated(obj.getString("created"));
                                bill.setType_name(obj.getString("type_name"));
                                bill.setAmount(obj.getString("amount"));
                                bill.setReceive_name(obj.getString("receive_name"));
                                bill.setCard_no(obj.getString("card_no"));
                                bill.setType(obj.getString("type"));
                                bills.add(bill);
                            }
                            // Page 1 is recorded even when it has no rows. A later page that comes
                            // back empty leaves page unchanged, so the next load-more asks for the
                            // same page again.
                            if (asked == 1 || billDatas.length() > 0) page = asked;
                            adapter.notifyDataSetChanged();
                        }
                        if (bills.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/api/user/getBillDetail":
                try {
                    JSONObject obj = new JSONObject(response);
                    // Missing Data or bill_info throws, and the catch below only prints it, so no
                    // popup opens for that bill.
                    dataObject = obj.getJSONObject("Data");
                    JSONObject billInfo = dataObject.getJSONObject("bill_info");
                    TransactionInfo info = new TransactionInfo();
                    // Fields that are null in the reply are left at TransactionInfo's defaults,
                    // except receive_name and card_no, which are set to empty strings.
                    if (!billInfo.isNull("type"))
                        info.setType(billInfo.getInt("type"));
                    if (!billInfo.isNull("user_id"))
                        info.setUser_id(billInfo.getString("user_id"));
                    if (!billInfo.isNull("create_time"))
                        info.setCreate_name(billInfo.getString("create_time"));
                    if (!billInfo.isNull("amount"))
                        info.setAmount(billInfo.getString("amount"));
                    if (!billInfo.isNull("trans_no"))
                        info.setTran_no(billInfo.getString("trans_no"));
                    if (!billInfo.isNull("receive_name"))
                        info.setReceive_name(billInfo.getString("receive_name"));
                    else
                        info.setReceive_name("");
                    if (!billInfo.isNull("card_no"))
                        info.setCard_no(billInfo.getString("card_no"));
                    else
                        info.setCard_no("");
                    // The popup opens on every detail reply, including a repeat tap on the same
                    // row.
                    showBillPopup(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onError(String url, int code, String msg) {
        // No branch here changes state; a failed bill page leaves page unchanged, so the next
        // load-more asks for it again.
        switch (url) {
            case "/api/user/getBillsList":

                break;
        }
    }


    @Override
    public void onItemClick(int position) {
        Logger.log("点击了", "position==" + position);
        BillItem item = bills.get(position);
        // 根据发请求获得数据
        if (itemClickEnabled)
            loadBillDetail(Integer.valueOf(item.getBill_id()));
    }

    private void showBillPopup(TransactionInfo info) {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new content view is inflated on each call, so the red colours applied for a
            // negative amount never carry over to the next bill shown.
            popupView = inflater.inflate(R.layout.yck_popup_layout, null);
            //布局
            RelativeLayout img_push = (RelativeLayout) popupView.findViewById(R.id.img_push);
            TextView txType = (TextView) popupView.findViewById(R.id.tx_type);
            TextView txAmount = (TextView) popupView.findViewById(R.id.tx_amount);
            TextView txPayInfo = (TextView) popupView.findViewById(R.id.tx_pay_info);
            TextView txPayInfoName = (TextView) popupView.findViewById(R.id.tx_pay_info_name);
            TextView txPayType = (TextView) popupView.findViewById(R.id.tx_pay_type);
            TextView txPayTypeName = (TextView) popupView.findViewById(R.id.tx_pay_type_name);
            TextView txCreateTime = (TextView) popupView.findViewById(R.id.tx_create_time);
            TextView txDealNo = (TextView) popupView.findViewById(R.id.tx_deal_no);
            TextView tx_yuan = (TextView) popupView.findViewById(R.id.tx_yuan);
            //布局赋值
            if (info.getType() == 1) {
                txType.setText(info.getReceive_name());
                txPayInfo.setText("通卡公司名称");
                txPayInfoName.setText(info.getReceive_name());
                txPayType.setText("付款方式");
                txPayTypeName.setText("线下充值");
            } else if (info.getType() == 2) {
                txType.setText("NFC交通卡充值");
                txPayInfo.setText("付款信息");
                txPayInfoName.setText(info.getUser_id() + "");
                txPayType.setText("交通卡号");
                txPayTypeName.setText(info.getCard_no());
            } else if (info.getType() == 3) {
                txType.setText(info.getReceive_name());
                txPayInfo.setText("通卡公司名称");
                txPayInfoName.setText(info.getReceive_name());
                txPayType.setText("付款方式");
                txPayTypeName.setText("微信充值");
            }
            // A negative amount such as "-50.00" is shown as is in red, while "50.00" is shown as
            // "+50.00" in the layout's own colour.
            if (info.getAmount().startsWith("-")) {
                txAmount.setText(info.getAmount());
                txAmount.setTextColor(getResources().getColor(R.color.text_red));
                tx_yuan.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                txAmount.setText("+" + info.getAmount());
            }
            txCreateTime.setText(info.getCreate_name());
            txDealNo.setText(info.getTran_no());
            // 点击关闭PopUpWindow按钮时
            img_push.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the popupWindow field when tapped; it is already assigned by
                    // then, because the window is created further down in this call.
                    popupWindow.dismiss();
                }
            });

            if (popupWindow == null)
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(popupView);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.pop_add_ainm);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x70000000);
            // A PopupWindow needs a background drawable for the outside-touch and back-key
            // behaviour that focusable popups rely on.
            popupWindow.setBackgroundDrawable(dw);

            popupWindow.showAtLocation(activityYuCunKuan,
                    Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            // Any exception while building or showing the popup is only logged, so no popup
            // appears and the screen goes on as before.
            Logger.log("错误", e.toString());
        }
    }

    /**
     * The view slides up from one parent-height below into its own place while fading in over 400
     * ms. Row taps stay disabled until downAnimation is called.
     */
    public void upAnimation(View view) {
        itemClickEnabled = false;
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(400);
        view.startAnimation(set);
    }

    /**
     * This reverses upAnimation: the view slides down one parent height while fading out over 400
     * ms.
     */
    public void downAnimation(final View view) {
        AnimationSet set2 = new AnimationSet(false);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0f);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alphaAnimation2);
        set2.setDuration(400);
        // The view is hidden once it has slid down and faded out.
        set2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set2);
        // Row taps are enabled again as soon as the slide-down starts, not when it ends.
        itemClickEnabled = true;
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // With a popup showing, back only closes it; otherwise back closes the screen with the
            // same slide as the back button.
            if(popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
            else {
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in,
                        R.anim.more_push_to_right_out);
            }
        }
        // The key event is still passed to the base class in every case, after the handling above.
        return super.onKeyDown(keyCode, event);
    }
}
