/*
 * Shows a paged list of payment rows fetched from the detail-list endpoint, filtered by one of
 * four types picked in a drop-down panel, and lets the user revoke a row after confirming.
 * loadPage encodes the page and filter into the request tag; onSuccess decodes it, drops replies
 * for another filter or an unexpected page, clears on page 1 and appends otherwise, then moves
 * pageNo forward. The adapter calls onRevoke with a row position; the row is kept in cancelItem,
 * cancelOrder sends it, and the success or error callback patches that row's status. pageNo,
 * listType, orders and cancelItem are shared between the refresh listener, the tab clicks and the
 * callbacks.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.adapter.SKmingxiAdapter;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.model.MingxiItem;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.wight.ConfirmDialog;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh.SuperRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouKuanActivity extends BaseActivity implements SKmingxiAdapter.OnRevokeListener {

    @Bind(R.id.recycler_List)
    EmptyRecyclerView recyclerList;
    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @Bind(R.id.superrefreshlayout)
    SuperRefreshLayout superrefreshlayout;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.tv_second_step)
    TextView tvSecondStep;
    @Bind(R.id.img_shoukuan_title_right)
    ImageView imgShoukuanTitleRight;
    @Bind(R.id.activity_shou_kuan)
    RelativeLayout activityShouKuan;

    @Bind(R.id.re_title)
    RelativeLayout reTitle;
    @Bind(R.id.img_little)
    ImageView imgLittle;

    @Bind(R.id.tx_whole)
    TextView txWhole;
    @Bind(R.id.tx_charge_suc)
    TextView txChargeSuc;
    @Bind(R.id.tx_chexiao_suc)
    TextView txChexiaoSuc;
    @Bind(R.id.tx_chexiao_fail)
    TextView txChexiaoFail;
    @Bind(R.id.lin_title_content)
    LinearLayout linTitleContent;
    @Bind(R.id.re_spinner_content)
    RelativeLayout reSpinnerContent;

    /**
     * Holds the same orders instance, so rows changed in onSuccess show up after
     * notifyDataSetChanged.
     */
    private SKmingxiAdapter adapter;
    /**
     * The list passed to the adapter; onSuccess clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing it.
     */
    private ArrayList<MingxiItem> orders;
    /**
     * One-based number of the last page shown; refresh and the filter tabs set it back to 1, and a
     * load-more asks for the page after it.
     */
    private int pageNo = 1;
    /**
     * Filter sent as "type": 0 for the first tab, 1 to 3 for the others in titleViews order; it is
     * also part of the request tag so replies for an old filter can be dropped.
     */
    private int listType = 0;

    /**
     * The four filter tabs; a tab's index here equals the listType it selects and the index given
     * to highlightTab.
     */
    private ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * True while reSpinnerContent is shown; the title and arrow toggle it and any tab click sets
     * it back to false.
     */
    private boolean spinnerOpen = false;
    private ConfirmDialog dialog;
    /**
     * The row of the pending revoke; success and error callbacks both patch this row, even if the
     * list was reloaded in the meantime.
     */
    private MingxiItem cancelItem;
    /**
     * Read from intent extras, defaulting to false; revoking needs both flags true, and both are
     * also passed to the adapter.
     */
    private boolean companyStatus;
    private boolean companyOnline;


    /**
     * bind must come before setText and initList, which use bound views, and setListener must
     * follow initList, which creates the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_kuan);
        ButterKnife.bind(this);
        setText(tvFirstStep, "收款明细");
        AppUtils.setupStatusBar(this, activityShouKuan, R.color.white, R.color.black);
        initList();
        adapter.setListener(this);
    }

    /**
     * Reads the flags, wires the list, empty view and adapter, installs the refresh and load-more
     * listener, and fills titleViews.
     */
    private void initList() {
        companyStatus = getIntent().getBooleanExtra("companyStatus", false);
        companyOnline = getIntent().getBooleanExtra("companyOnline", false);
        orders = new ArrayList<>();
        // onSuccess also sets emptyLayout's visibility itself after each kept list reply.
        recyclerList.setEmptyView(emptyLayout);
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(layoutManager);
        orders = new ArrayList<>();
        adapter = new SKmingxiAdapter(this, orders, companyStatus, companyOnline);
        recyclerList.setAdapter(adapter);
        superrefreshlayout.setRefreshListener(new SuperRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(SuperRefreshLayout view) {
                pageNo = 1;
                loadPage(pageNo);
                // The refresh indicator closes as soon as the request is sent; the rows arrive
                // later through onSuccess.
                view.finishRefresh();
            }

            @Override
            public void onLoadMore(final SuperRefreshLayout view) {
                // Waits 200 ms before asking for the next page.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo moves on only when that page's rows arrive, so a failed or empty
                        // page is asked again.
                        loadPage(pageNo + 1);
                        view.finishLoadMore();
                    }
                }, 200);
            }
        });
        superrefreshlayout.autoRefresh();
        // The tab order set here is the one highlightTab and the tab clicks index into: 0 txWhole,
        // 1 txChargeSuc, 2 txChexiaoSuc, 3 txChexiaoFail.
        titleViews.clear();
        titleViews.add(txWhole);
        titleViews.add(txChargeSuc);
        titleViews.add(txChexiaoSuc);
        titleViews.add(txChexiaoFail);
    }

    /**
     * Asks for one page of rows for the current listType, five rows a page; for page 2 with filter
     * 1 the tag is "/api/online/getOnlineDetailList?2,1".
     */
    private void loadPage(int page) {
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("page", page);
        ParamBuilder.put("type", listType);
        ParamBuilder.put("pagesize", 5);
        // The tag is the path followed by the page and filter asked for, so that a reply is only
        // used for the list it was asked for.
        ApiClient.request("/api/online/getOnlineDetailList?" + page + "," + listType, "/api/online/getOnlineDetailList", this, builder, this);
    }

    @Override
    public void onSuccess(String url, String result) {
        JSONObject jsonObject = null;
        // Splitting on '?' or ',' turns "/api/online/getOnlineDetailList?3,0" into the path, "3"
        // and "0"; the cancel tag has neither, so it stays one part.
        String[] tag = url.split("[?,]");
        switch (tag[0]) {
            case "/api/online/getOnlineDetailList":
                try {
                    // Only page 1 or the page after the last one shown, for the filter still
                    // chosen, is used; a late or repeated reply is dropped.
                    int asked = Integer.parseInt(tag[1]);
                    // && binds tighter than ||, so the reply is dropped when the filter differs,
                    // or when the page is neither 1 nor pageNo + 1; with pageNo 2 and listType 0,
                    // "?3,0" and "?1,0" are kept while "?2,0" and "?3,1" are dropped; the break
                    // leaves the switch without touching the empty view.
                    if (Integer.parseInt(tag[2]) != listType || asked != 1 && asked != pageNo + 1) break;
                    jsonObject = new JSONObject(result);
                    // With no Data the rows stay as they were, but the empty view is still updated
                    // below.
                    if (!jsonObject.isNull("Data")) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        if (!data.isNull("online_list")) {
                            JSONArray array = data.getJSONArray("online_list");
                            // Page 1 replaces the list, later pages append.
                            if (asked==1){
                                orders.clear();
                            }
                            // Each field is copied only when present and not null, as a string;
                            // absent ones keep MingxiItem's own defaults.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                MingxiItem e = new MingxiItem();
                                if (!item.isNull("amount"))
                                    e.setAmount(item.getString("amount"));
                                if (!item.isNull("original_amount"))
                                    e.setOriginal_amount(item.getString("original_amount"));
                                if (!item.isNull("rate"))
                                    e.setRate(item.getString("rate"));
                                if (!item.isNull("trans_id"))
                                    e.setTrans_id(item.getString("trans_id"));
                                if (!item.isNull("mer_order_id"))
                                    e.setMer_order_id(item.getString("mer_order_id"));
                                if (!item.isNull("created"))
                                    e.setCreated(item.getString("created"));
                                if (!item.isNull("status"))
                                    e.setStatus(item.getString("status"));
                                if (!item.isNull("card_no"))
                                    e.setCard_no(item.getString("card_no"));
                                orders.add(e);
                            }
                            // An empty later page leaves pageNo alone: with pageNo 2, an empty
                            // page 3 keeps it at 2, so the next load-more asks for page 3 again.
                            if (asked == 1 || array.length() > 0) pageNo = asked;
                            adapter.notifyDataSetChanged();
                        }
                        if (!jsonObject.isNull("server_time")) {

                        }
                    }
                    // Decided from the whole list, not from this page, so an empty later page
                    // keeps the earlier rows visible.
                    if (orders.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the empty view is not updated for that
                    // reply.
                    e.printStackTrace();
                }
                break;
            case "/api/online/cancel":
                try {
                    jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("Data")) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        // A mer_order_id in Data is taken as success and the stored row's status
                        // becomes "2"; the Message is shown in either case.
                        if (!data.isNull("mer_order_id")) {
                            cancelItem.setStatus("2");
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showToast(jsonObject.getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only cancel failures are handled here; a failed list load changes nothing, so pageNo stays
     * and the same page is asked again.
     */
    @Override
    public void onError(String url, int code, String errorStr) {
        // Matches on the whole tag; list tags carry "?page,type", so only the cancel tag can
        // match.
        switch (url) {
            case "/api/online/cancel":
                cancelItem.setStatus("3");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Both flags must be true to show the confirm dialog; a false companyStatus gives one toast,
     * and a true companyStatus with companyOnline false gives the other.
     */
    @Override
    public void onRevoke(final int position) {
        if (companyStatus && companyOnline) {
            // Kept in the field so the positive button and the later reply callbacks all refer to
            // this row.
            cancelItem = orders.get(position);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setMessage("撤销后将退款给消费者");
            builder.setNegativeButton("取消", getResources().getColor(R.color.text_gray_high), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button only closes the dialog; cancelItem still holds the row
                    // until the next revoke.
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("撤销", getResources().getColor(R.color.cff4462a), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Uses the row captured at click time.
                    cancelOrder(cancelItem);
                }
            });
            builder.create().show();
        } else if (!companyStatus) {
            showToast("签约公司已下线，如需帮助请联系客服!");
        } else {
            showToast("暂不支持此功能，如需帮助请联系客服!");
        }
    }

    /**
     * The tag equals the path, so onSuccess and onError match this reply by plain string
     * comparison.
     */
    private void cancelOrder(MingxiItem item) {
        ParamBuilder builder = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("trans_id", item.getTrans_id());
        ParamBuilder.put("mer_order_id", item.getMer_order_id());
        ApiClient.request("/api/online/cancel", "/api/online/cancel", this, builder, this);
    }

    @OnClick({R.id.img_back, R.id.tv_second_step,
            R.id.img_shoukuan_title_right, R.id.tx_whole,
            R.id.tx_charge_suc, R.id.tx_chexiao_suc, R.id.tx_chexiao_fail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            // The title text and the arrow toggle the panel the same way, swapping the arrow icon
            // to match its state.
            case R.id.tv_second_step:
                if (!spinnerOpen) {
                    reSpinnerContent.setVisibility(View.VISIBLE);
                    imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_close);
                    spinnerOpen = true;
                } else {
                    reSpinnerContent.setVisibility(View.GONE);
                    imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                    spinnerOpen = false;
                }
                break;
            case R.id.img_shoukuan_title_right:
                if (!spinnerOpen) {
                    reSpinnerContent.setVisibility(View.VISIBLE);
                    imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_close);
                    spinnerOpen = true;
                } else {
                    reSpinnerContent.setVisibility(View.GONE);
                    imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                    spinnerOpen = false;
                }
                break;
            // Each tab highlights itself, copies its text into the title, closes the panel and
            // reloads page 1 of its type; after switching from type 0 to 2, a late "?4,0" reply is
            // dropped because its type no longer matches.
            case R.id.tx_whole:
                highlightTab(0);
                tvSecondStep.setText(titleViews.get(0).getText());
                reSpinnerContent.setVisibility(View.GONE);
                imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                spinnerOpen = false;
                pageNo = 1;
                listType = 0;
                loadPage(pageNo);
                break;
            case R.id.tx_charge_suc:
                highlightTab(1);
                tvSecondStep.setText(titleViews.get(1).getText());
                reSpinnerContent.setVisibility(View.GONE);
                imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                spinnerOpen = false;
                pageNo = 1;
                listType = 1;
                loadPage(pageNo);
                break;
            case R.id.tx_chexiao_suc:
                highlightTab(2);
                tvSecondStep.setText(titleViews.get(2).getText());
                reSpinnerContent.setVisibility(View.GONE);
                imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                spinnerOpen = false;
                pageNo = 1;
                listType = 2;
                loadPage(pageNo);
                break;
            case R.id.tx_chexiao_fail:
                highlightTab(3);
                tvSecondStep.setText(titleViews.get(3).getText());
                reSpinnerContent.setVisibility(View.GONE);
                imgShoukuanTitleRight.setImageResource(R.drawable.ic_shoukuan_title_right_open);
                spinnerOpen = false;
                pageNo = 1;
                listType = 3;
                loadPage(pageNo);
                break;
        }
    }

    /**
     * The tab at index gets the focused color and background, every other tab the normal ones;
     * with titleViews still empty it returns at once, and an index past the end leaves every tab
     * normal.
     */
    private void highlightTab(int index) {
        if (titleViews.size() == 0) {
            return;
        }
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == index) {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.login_app_name));
                titleViews.get(i).setBackground(getResources().getDrawable(R.drawable.bg_shoukuan_title_item_focused));
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.white));
                titleViews.get(i).setBackground(getResources().getDrawable(R.drawable.btn_shoukuan_title_item));
            }
        }
    }

    /**
     * Back closes the dialog held in the dialog field if it is showing, otherwise finishes with
     * the slide-out animation; other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
