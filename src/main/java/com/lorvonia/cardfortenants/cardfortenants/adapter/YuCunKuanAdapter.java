/*
 * Shows bill rows with a type name, a date, a counterpart line and a signed, coloured amount.
 * Tapping anywhere on a row reports its position to OnItemClickListener. The adapter keeps the
 * caller's list itself and inflates one row layout for every position. setListener must run before
 * any row is tapped, or the click throws.
 */
package com.lorvonia.cardfortenants.cardfortenants.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.model.BillItem;

import java.util.List;

public class YuCunKuanAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<BillItem> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public YuCunKuanAdapter(Context context, List<BillItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_yucunkuan, parent, false);
        return new DepositViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the first ten characters of the creation time are shown; a shorter or null value
        // throws when the row is bound.
        BillItem billItem = items.get(position);
        ((DepositViewHolder)holder).typeView.setText(billItem.getType_name());
        ((DepositViewHolder)holder).timeView.setText(billItem.getCreated().substring(0, 10));
        // Receiver name takes priority over card number. If both are empty, infoView is emptied.
        // A null in either field throws.
        if (!billItem.getReceive_name().equals("")){
            ((DepositViewHolder)holder).infoView.setText(billItem.getReceive_name());
        } else if (!billItem.getCard_no().equals("")){
            ((DepositViewHolder)holder).infoView.setText("交通卡号（尾号）: " + billItem.getCard_no());
        } else {
            ((DepositViewHolder)holder).infoView.setText("");
        }
        // An amount that starts with "-" is shown unchanged in red. Any other amount gets a "+"
        // prefix, so "12.00" becomes "+12.00" and "0" becomes "+0". A null amount throws.
        if (billItem.getAmount().startsWith("-")){
            ((DepositViewHolder)holder).amountView.setText(billItem.getAmount());
            ((DepositViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.text_red));
        } else {
            ((DepositViewHolder)holder).amountView.setText("+" + billItem.getAmount());
            ((DepositViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.login_app_name));
        }
        ((DepositViewHolder)holder).itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position captured at bind time, which can be out of date if the
                // list changes without a rebind.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's four text views and the container that receives the row tap.
     */
    class DepositViewHolder extends RecyclerView.ViewHolder{

        private final TextView timeView;
        private final TextView typeView;
        private final TextView infoView;
        private final TextView amountView;
        private final RelativeLayout itemContainer;

        public DepositViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            typeView = (TextView)itemView.findViewById(R.id.tv_type);
            infoView = (TextView)itemView.findViewById(R.id.tv_type_info);
            amountView = (TextView)itemView.findViewById(R.id.tv_amount);
            itemContainer = (RelativeLayout)itemView.findViewById(R.id.item_content);
        }
    }

    /**
     * The host implements this to react when a bill row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
