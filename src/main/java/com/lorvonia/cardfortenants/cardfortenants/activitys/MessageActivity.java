/*
 * Shows the signed-in tenant's paged message list, opens a message after marking it read, and
 * deletes checked messages. Pull-to-refresh and load-more call requestMessageList, and each reply
 * reaches onSuccess tagged with its page number: page 1 replaces the list and later pages append
 * to it. Tapping an item stores selectedIndex and calls the read endpoint; that reply lowers the
 * unread count and opens MessageDetailActivity with the item. Edit mode, entered by the editor
 * button or a long press, shows the bottom popup. Checks fill selectedIds and selectedPositions
 * together, and the delete reply removes those positions from the adapter.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.adapter.MessageAdapter;
import com.lorvonia.cardfortenants.cardfortenants.model.MessageItem;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements MessageAdapter.OnMessageActionListener {

    @Bind(R.id.img_back)
    ImageView imgBack;

    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;

    @Bind(R.id.recycler_List)
    EmptyRecyclerView recyclerList;//recyclerView
    @Bind(R.id.iv_empty)
    ImageView ivEmpty;
    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @Bind(R.id.re_editor)
    RelativeLayout reEditor;
    @Bind(R.id.superrefreshlayout)
    SuperRefreshLayout superrefreshlayout;
    @Bind(R.id.activity_message)
    RelativeLayout activityMessage;
    @Bind(R.id.lin_popup)
    RelativeLayout linPopup;
    @Bind(R.id.re_title)
    RelativeLayout reTitle;
    @Bind(R.id.tx_whole_checked)
    TextView txWholeChecked;
    @Bind(R.id.tx_delete_msg)
    TextView txDeleteMsg;
    /*
    适配器
     */
    private MessageAdapter adapter;
    /*
    消息列表
     */
    private ArrayList<MessageItem> messageList;
    /*
    已显示的最后一页
     */
    private int page = 1;
    /*
    当前点击的消息位置
     */
    private int selectedIndex = 0;
    /*未读条数*/
    private int totalCount = 0;
    /*
    要删除的消息集合
     */
    private List<String> selectedIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Kept in step with selectedIds: updateSelection adds or removes an id and its row position
     * together. The delMessage reply uses these positions to remove rows.
     */
    private List<Integer> selectedPositions = Collections.synchronizedList(new ArrayList<Integer>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must follow setContentView so the ids can be found, and must come before any use of the
        // bound fields below.
        ButterKnife.bind(this);
        setText(tvFirstStep, "消息");
        //设置白色状体栏
        AppUtils.setupStatusBar(this, activityMessage, R.color.white, R.color.black);
        setupRecyclerView();

    }

    /**
     * 设置适配器
     */
    private void setupRecyclerView() {

        //设置布局
        recyclerList.setEmptyView(emptyLayout);
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(linearLayoutManager);
        //设置适配器
        messageList = new ArrayList<>();
        // messageList is the list that onSuccess fills and reads by index. It is handed to the
        // adapter here, and notifyDataSetChanged in updateTitleCount redraws after each change.
        adapter = new MessageAdapter(this, messageList);
        recyclerList.setAdapter(adapter);
        // Routes the adapter's item click, long press, delete and check callbacks to the matching
        // methods below.
        adapter.setListener(this);
        superrefreshlayout.setRefreshListener(new SuperRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(SuperRefreshLayout refreshLayout) {
                // Resets page to 1 before asking, so the reply is tagged 1 and onSuccess clears
                // the list instead of appending. A later load-more then asks for page 2.
                page = 1;
                requestMessageList(page);//刷新列表
                // finishRefresh is called as soon as the request is sent, not when the reply
                // arrives.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(final SuperRefreshLayout refreshLayout) {
                // Waits 200 ms before asking. finishLoadMore is likewise called without waiting
                // for the reply.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the page after the last one shown; page moves on only when that
                        // page's messages arrive, so a failed or empty page is asked again.
                        requestMessageList(page + 1);//刷新列表
                        refreshLayout.finishLoadMore();
                    }
                },200);
            }
        });
        // onCreate requests no messages itself; this refresh is what fetches the first page.
        superrefreshlayout.autoRefresh();
        // Long press on the list view as a whole enters edit mode the same way onItemLongClick
        // does. Returning false leaves the press unconsumed.
        recyclerList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.log("list长点击","list点击");
                // Edit mode 0 is normal viewing and 1 is selecting. Only entering mode 1 happens
                // here; a long press never leaves edit mode.
                if(adapter.getEditMode()==0){
                    adapter.setEditMode(1);
                    showPopup();
                    // The delete text uses c8d8d8d while nothing is selected and cff4462a
                    // otherwise. The same rule is applied wherever the selection or the mode
                    // changes.
                    if(selectedIds.size()==0){
                        txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
                    }else {
                        txDeleteMsg.setBackgroundResource(R.color.cff4462a);
                    }
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }


    /**
     * 获取消息列表接口
     */
    private void requestMessageList(int page) {
        ParamBuilder params = ParamBuilder.create();
        // The token is read from TenantPrefs under Tenants_tokenId on every call, so a changed
        // token is used by the next request.
        params.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));//token
        params.put("page", page);//页数
        params.put("pagesize", 10);//每页个数
        // The tag carries the page asked for after "?", so that its reply is put where it belongs.
        ApiClient.request("/api/message/getMessageList?" + page, "/api/message/getMessageList", this, params, this);
    }

    /**
     * 消息阅读接口
     */
    private void markAsRead(String id) {
        ParamBuilder params = ParamBuilder.create();
        params.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));//token
        params.put("message_id", id);//消息id
        // This tag has no page suffix, so the split in onSuccess gives one element and tag[0]
        // matches directly.
        ApiClient.request("/api/message/readMessage", "/api/message/readMessage", this, params, this);
    }

    /**
     * 删除接口
     */
    private void deleteMessages(String[] messages) {
        ParamBuilder params = ParamBuilder.create();
        params.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));//token
        // The whole id array goes under a single message_id key; ParamBuilder decides how the
        // array is sent.
        params.put("message_id", messages);//要删除的消息id
        ApiClient.request("/api/message/delMessage", "/api/message/delMessage", this, params, this);
    }

    @Override
    public void onSuccess(String path, String response) {
        super.onSuccess(path, response);
        // For example, "/api/message/getMessageList?3" splits into the path and "3". The other two
        // paths give one element, so tag[1] is read only in the list case.
        String[] tag = path.split("\\?");
        switch (tag[0]) {
            case "/api/message/getMessageList":
                //消息列表
                try {
                    // Only page 1 or the page after the last one shown is used; a late or repeated
                    // reply is dropped.
                    int asked = Integer.parseInt(tag[1]);
                    // With page 2 shown, a reply tagged 1 or 3 is used, while one tagged 2 or 4 is
                    // dropped. break leaves the switch, so the title is not updated for a dropped
                    // reply.
                    if (asked != 1 && asked != page + 1) break;
                    Logger.log("站内信列表",response);
                    JSONObject messageObj = new JSONObject(response);
                    // A reply whose Data is null changes nothing, not even the title count.
                    if(messageObj.isNull("Data")){

                    }else {
                        JSONObject dataObj = messageObj.getJSONObject("Data");
                        if(dataObj.isNull("part_total")){

                        }else {
                            // part_total arrives as a string and becomes the unread count shown in
                            // the title.
                            totalCount = Integer.valueOf(dataObj.getString("part_total"));
                        }
                        if(dataObj.isNull("message_list")){

                        }else {
                            JSONArray arrays = dataObj.getJSONArray("message_list");
                            //清除上次数据
                            if(asked==1){
                                messageList.clear();
                                selectedPositions.clear();
                                selectedIds.clear();
                                adapter.clearChecked();
                                txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
                            }
                            for (int i = 0; i < arrays.length(); ++i) {
                                JSONObject jb = arrays.getJSONObject(i);
                                MessageItem msgItem = new MessageItem();

                                // A missing or null field leaves that setter uncalled, so the
                                // property keeps MessageItem's starting value.
                                if (jb.isNull("message_id")) {

                                } else {
                                    String message_id = jb.getString("message_id");
                                    msgItem.setId(message_id);
                                }
                                if (jb.isNull("title")) {

                                } else {
                                    String title = jb.getString("title");
                                    msgItem.setTitle(title);
                                }
                                if (jb.isNull("content")) {

                                } else {
                                    String content = jb.getString("content");
                                    msgItem.setContent(content);
                                }
                                if (jb.isNull("status")) {

                                } else {
                                    String status = jb.getString("status");
                                    msgItem.setStatus(status);
                                }
                                if (jb.isNull("create_time")) {

                                } else {
                                    String create_time = jb.getString("create_time");
                                    msgItem.setTime(create_time);
                                }
                                msgItem.setNum(0);
                                messageList.add(msgItem);
                            }
                            // For example, with page 3 shown, an empty reply for page 4 leaves
                            // page at 3, so the next load-more asks for 4 again.
                            if (asked == 1 || arrays.length() > 0) page = asked;
                        }
                        // Runs even when message_list is null, so the title still follows
                        // part_total; this call also redraws the list.
                        updateTitleCount(totalCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/api/message/readMessage":
                //阅读状态改为已读，跳转至消息详情
                if (messageList.get(selectedIndex).getStatus().equals("1")) {
                    messageList.get(selectedIndex).setStatus("2");
                    //设置阅读数量
                    if(totalCount==1||totalCount==0){
                        totalCount = 0;
                    }else {
                        totalCount--;
                    }
                }
                updateTitleCount(totalCount);
                // The item is sent as a Serializable under bean, inside a Bundle extra named
                // bundle, with no from extra. MessageDetailActivity reads that as a plain message.
                MessageItem messageItem = messageList.get(selectedIndex);
                Intent it = new Intent(MessageActivity.this, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", messageItem);
                it.putExtra("bundle", bundle);
                startActivity(it);
                overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                break;
            case "/api/message/delMessage":
                //删除成功
                /*清除数据*/
                Integer[] position = selectedPositions.toArray(new Integer[selectedPositions.size()]);
                position = sortIntegers(position);
                for (int i = position.length - 1; i >= 0; i--) {
                    // Each removed message with status "1" lowers the unread count by the same
                    // rule as the read case.
                    if (messageList.get(position[i]).getStatus().equals("1")) {
                        if(totalCount==1||totalCount==0){
                            totalCount = 0;
                        }else {
                            totalCount--;
                        }
                    }
                    adapter.removeItem(position[i]);
                }
                updateTitleCount(totalCount);
                // Selections are cleared only on a successful delete, so after an error the rows
                // stay checked. Edit mode is not left here.
                selectedPositions.clear();
                selectedIds.clear();
                adapter.clearChecked();

                txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
                break;
        }
    }

    @Override
    public void onError(String path, int code, String response) {
        super.onError(path, code, response);
        // The page suffix is stripped so a list error also matches its case. For each of the three
        // paths, the server's Message text is shown as a toast when present. Any other path gets
        // only BaseActivity's handling.
        switch (path.split("\\?")[0]) {
            case "/api/message/getMessageList":
            case "/api/message/readMessage":
            case "/api/message/delMessage":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.isNull("Message")){

                    }else {
                        showToast(jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * tx_whole_checked is listed, but the switch has no case for it.
     */
    @OnClick({R.id.img_back, R.id.re_editor, R.id.tx_whole_checked, R.id.tx_delete_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            case R.id.re_editor:
                //编辑
                if(adapter.getEditMode()==0){
                    adapter.setEditMode(1);
                    showPopup();
                    if(selectedIds.size()==0){
                        txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
                    }else {
                        txDeleteMsg.setBackgroundResource(R.color.cff4462a);
                    }
                }else {
                    adapter.setEditMode(0);
                    hidePopup();
                    selectedPositions.clear();
                    selectedIds.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tx_delete_msg:
                //删除
                if(selectedIds.size()!=0){
                    deleteMessages(selectedIds.toArray(new String[selectedIds.size()]));
                }
                break;
        }
    }

    /**
     * 显示popup
     */
    private void showPopup() {
        linPopup.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        linPopup.setAnimation(animation);
    }

    /**
     * 隐藏popup
     */
    private void hidePopup() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        linPopup.setAnimation(animation);
        linPopup.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(int position) {
        // Stored before the request, because the read reply in onSuccess finds the message by this
        // index rather than by id.
        selectedIndex = position;
        markAsRead(messageList.get(position).getId());
    }

    @Override
    public void onItemLongClick(int position) {
        Logger.log("huidiao长点击","huidiao点击");
        // Enters edit mode without checking the pressed row; position is only passed in, not used.
        if (adapter.getEditMode() == 0) {
            adapter.setEditMode(1);
            showPopup();
            if (selectedIds.size() == 0) {
                txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
            } else {
                txDeleteMsg.setBackgroundResource(R.color.cff4462a);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(int position) {
        // Adds the row to the selection first. The request therefore sends every checked id plus
        // this one, and the success handler removes all of them.
        updateSelection(position, true);
        //删除
        deleteMessages(selectedIds.toArray(new String[selectedIds.size()]));
    }

    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        updateSelection(position, isChecked);
    }
    /*
     更新勾选状态
	 */
    private void updateSelection(int position, boolean isChecked) {
        // The id and position are added together only when neither is already present, and removed
        // together. For example, checking row 3 with id "a" adds "a" and 3, and unchecking row 3
        // removes every "a" and every 3.
        String id = messageList.get(position).getId();
        if (isChecked) {
            if (!selectedIds.contains(id) && !selectedPositions.contains(position)) {
                selectedIds.add(id);
                selectedPositions.add(position);
            }
        } else {
            if (selectedIds.contains(id)) {
                // Both loops walk backward so that removing by index does not shift entries still
                // to be checked. remove(m) with an int argument removes by index, not by the
                // Integer value.
                for (int i = selectedIds.size() - 1; i >= 0; i--) {
                    String objid = selectedIds.get(i);
                    if (objid.equals(id)) {
                        selectedIds.remove(i);
                    }
                }
                for (int m = selectedPositions.size() - 1; m >= 0; m--) {
                    int compos = selectedPositions.get(m);
                    if (compos == position) {
                        selectedPositions.remove(m);
                    }
                }
            }
        }
        if (selectedIds.size() == 0) {
            txDeleteMsg.setBackgroundResource(R.color.c8d8d8d);
        } else {
            txDeleteMsg.setBackgroundResource(R.color.cff4462a);
        }
    }

//    后退键监听事件

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in edit mode, Back leaves it and returns true so the screen stays open. Otherwise
        // the screen finishes with the right-push transition before the key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.getEditMode() == 1) {
                adapter.setEditMode(0);
                hidePopup();
                selectedPositions.clear();
                selectedIds.clear();
                adapter.notifyDataSetChanged();
                return true;
            }
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 更新未读数量
     */
    private void updateTitleCount(int num) {
        //更新标题显示
        adapter.setPendingPosition(num);
        // The count goes to the adapter first and the title reads it back. A count of 0 shows
        // plain 消息, and 3 shows 消息（3）.
        if (adapter.getPendingPosition() == 0) {
            tvFirstStep.setText("消息");
        } else {
            tvFirstStep.setText("消息（" + num + "）");
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * 对Integer数组进行排序
     */
    private Integer[] sortIntegers(Integer[] ints)
    {
        // Bubble sort in place: each pass moves the largest remaining value to the end, so after
        // length−1 passes the array is ascending. The same array object is returned.
        for (int i = 0; i<ints.length - 1; i++)
        {
            for (int j = 0; j<ints.length - 1-i; j++)
            {
                if (ints[j]>ints[j + 1])
                {
                    int tmp=ints[j];
                    ints[j]=ints[j + 1];
                    ints[j + 1]=tmp;
                }
            }
        }
        return ints;
    }
}
