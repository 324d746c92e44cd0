/*
 * Shows message items in swipeable rows with a delete button, and has two modes chosen by
 * editMode. In mode 0 a tap or long press is reported to OnMessageActionListener. In mode 1 a
 * check icon is shown and each tap toggles that row's selection. A selection is tracked in two
 * places: checkedPositions holds the boxed positions, and each item's num counts its taps, with
 * odd meaning checked. Every click path calls the listener, so setListener must run before the
 * user can touch a row. removeItem deletes by index and rebinds the rows so that the positions
 * captured in the click handlers stay current.
 */
package com.lorvonia.cardfortenants.cardfortenants.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.model.MessageItem;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.wight.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  消息是实现了侧滑和点击事件
 */

public class MessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MessageItem> items;
    private OnMessageActionListener listener;
    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    private int pendingPosition;
    /**
     * Holds Integer objects, so contains and remove(Object) compare by value, not by index.
     */
    private List<Integer> checkedPositions;
    /**
     * onBindViewHolder handles only 0 and 1.
     */
    private int editMode = 0; //是否是编辑模式（  0：不可编辑；1：编辑；）

    public int getEditMode() {
        return editMode;
    }

    /**
     * Does not rebind anything; the caller must notify the adapter for visible rows to show or
     * hide their check icons.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public MessageAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
        this.checkedPositions = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MessageItem item = items.get(position);
        // The same boxed position serves as the view tag and as the key in checkedPositions.
        final Integer boxPosi = new Integer(position);

        ((MessageViewHolder)holder).contentLayout.setTag(boxPosi);
        ((MessageViewHolder)holder).swipeLayout.setMenuMode(true);
        ((MessageViewHolder)holder).swipeLayout.setSwipeEnable(true);//可以滑动操作
        ((MessageViewHolder)holder).swipeLayout.setIsClickAble(false); //不可点击
        ((MessageViewHolder)holder).titleView.setText(item.getTitle());
        ((MessageViewHolder)holder).contentView.setText(item.getContent());
        ((MessageViewHolder)holder).dataView.setText(item.getTime());
        // Status "1" shows the status icon. A null status throws.
        if (item.getStatus().equals("1")){
            ((MessageViewHolder)holder).statusIcon.setVisibility(View.VISIBLE);
        } else {
            ((MessageViewHolder)holder).statusIcon.setVisibility(View.GONE);
        }
        if (editMode == 1){ //编辑状态
            ((MessageViewHolder)holder).checkIcon.setVisibility(View.VISIBLE);

            // A row shows as checked only when its position is recorded and its tap count is
            // non-zero. Because leaving edit mode zeroes the count, rows show as unchecked when
            // edit mode is entered again.
            if (checkedPositions.contains(boxPosi) && item.getNum() != 0){
                ((MessageViewHolder)holder).checkIcon.setImageResource(R.drawable.ic_msg_item_checked);
            } else {
                ((MessageViewHolder)holder).checkIcon.setImageResource(R.drawable.ic_msg_item_uncheckd);
            }
            ((MessageViewHolder)holder).swipeLayout.setIsClickAble(false); //不可点击
        } else if (editMode == 0){ //非编辑状态
            ((MessageViewHolder)holder).checkIcon.setVisibility(View.GONE);
            // Binding any row in normal mode resets this item's tap count.
            item.setNum(0);
            // It also clears every recorded position, not only this row's, so one normal-mode bind
            // drops the whole selection.
            checkedPositions.clear();
            ((MessageViewHolder)holder).swipeLayout.setIsClickAble(true); //可点击
        }

        //当删除某个条目时调用
        ((MessageViewHolder)holder).deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) holder.itemView).closeMenu();
                // position is the value captured at bind time; it stays correct only because
                // removeItem rebinds the rows that follow.
                listener.onDelete(position);
            }
        });
        //条目点击事件
        ((MessageViewHolder)holder).contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is read from the check icon's visibility on this row, not from
                // editMode.
                if (((MessageViewHolder) holder).checkIcon.getVisibility() == View.VISIBLE){ //编辑模式下
                    item.setNum(item.getNum() + 1);
                    // num counts taps since the last reset. From 0, the first tap gives 1 (odd),
                    // which checks the row; the second gives 2 (even), which unchecks it.
                    if (item.getNum()%2 == 0 && item.getNum() != 1) { //偶数
                        if (checkedPositions.contains(boxPosi)){
                            // Passing the Integer object selects remove(Object), so the position
                            // value is removed rather than the element at that index.
                            checkedPositions.remove(boxPosi);
                        }
                        ((MessageViewHolder) holder).checkIcon.setImageResource(R.drawable.ic_msg_item_uncheckd);
                        // Tells the listener the row is now unchecked, so it can update any
                        // selection it keeps of its own.
                        listener.onCheckChanged(position, false);
                    } else {
                        if (!checkedPositions.contains(boxPosi)){
                            checkedPositions.add(boxPosi);
                        }
                        ((MessageViewHolder) holder).checkIcon.setImageResource(R.drawable.ic_msg_item_checked);
                        listener.onCheckChanged(position, true);
                    }
                } else { //非编辑模式下
                    listener.onItemClick(position);
                }
            }
        });
        //条目长点击事件
        ((MessageViewHolder)holder).contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are reported only in normal mode.
                if (((MessageViewHolder) holder).checkIcon.getVisibility() == View.GONE){ //非编辑模式下
                    listener.onItemLongClick(position);
                }
                Logger.log("长点击", position+"");
                // Returning true consumes the long press in both modes, so no ordinary click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{

        private TextView dataView;
        private TextView titleView;
        private TextView contentView;
        private TextView deleteView;
        private SwipeMenuLayout swipeLayout;
        private RelativeLayout contentLayout;
        private ImageView statusIcon;
        private ImageView checkIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            dataView = (TextView) itemView.findViewById(R.id.msg_data);
            titleView = (TextView) itemView.findViewById(R.id.msg_title);
            contentView = (TextView) itemView.findViewById(R.id.msg_content);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            statusIcon = (ImageView) itemView.findViewById(R.id.img_show_type);
            checkIcon = (ImageView) itemView.findViewById(R.id.img_click);
            swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.msg_item);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.re_whole_content);
        }
    }

    //删除消息时调用
    public void removeItem(int position){

        // Removes by index; an out-of-range position throws before any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);//删除动画
        // Rebinds the rows from the removed position onward, so their click handlers capture the
        // shifted positions.
        notifyItemRangeChanged(position, getItemCount());
        //数据集数据发生改变时,没有删除时的动画
        notifyDataSetChanged();

    }

    /**
     * Empties the recorded positions without resetting the items' tap counts and without
     * rebinding.
     */
    public void clearChecked(){

        checkedPositions.clear();
    }

    /**
     * The host implements this to receive deletes, taps, selection changes and long presses. Each
     * callback is given the adapter position that was captured when the row was bound.
     */
    public interface  OnMessageActionListener {
        void onDelete(int position);
        void onItemClick(int position);
        void onCheckChanged(int position, boolean isCheck);
        void onItemLongClick(int position);

    }
}
