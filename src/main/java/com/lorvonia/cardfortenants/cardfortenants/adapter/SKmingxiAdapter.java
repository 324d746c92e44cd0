/*
 * Shows transaction detail rows: the amount, transaction id, creation time, masked card number,
 * and an optional discount and original price. Each row also has a revoke label whose text and
 * colour depend on the item's status. Only a row with status "1" forwards a tap on that label to
 * OnRevokeListener.onRevoke. The two boolean flags given to the constructor change only the label
 * colour. The listener must be set before a status "1" label can be tapped.
 */
package com.lorvonia.cardfortenants.cardfortenants.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.model.MingxiItem;

import java.util.List;

public class SKmingxiAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<MingxiItem> items;
    private LayoutInflater inflater;
    private OnRevokeListener listener;
    /**
     * With canCancel, only decides the revoke label's colour for status "1". Neither flag changes
     * whether a tap is forwarded.
     */
    private boolean cancelAllowed;
    private boolean canCancel;

    public SKmingxiAdapter(Context context, List<MingxiItem> items, boolean canCancel, boolean cancelAllowed) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.canCancel = canCancel;
        this.cancelAllowed = cancelAllowed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sk_mingxi_item, parent, false);
        return new RevokeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so any cached holder can be reused for any row.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each field below is read from the item at bind time.
        final MingxiItem item = items.get(position);
        ((RevokeViewHolder)holder).accountView.setText(item.getAmount()+"");
        ((RevokeViewHolder)holder).orderIdView.setText(item.getTrans_id());
        ((RevokeViewHolder)holder).orderTimeView.setText(item.getCreated());
        ((RevokeViewHolder)holder).cardNoView.setText("***" + item.getCard_no());
        // The rate string is compared exactly, so only an empty rate or "0.0000" hides the
        // discount. A rate of "0.00" is shown as 100.0%.
        if (!TextUtils.isEmpty(item.getRate()) && !item.getRate().equals("0.0000")){
            ((RevokeViewHolder)holder).discountLayout.setVisibility(View.VISIBLE);
            // The shown discount is 100 minus the rate. For a rate of "5" this gives 100.0 - 5.0 =
            // 95.0, which is displayed as "95.0%". A non-numeric rate throws
            // NumberFormatException.
            Double disCount = 100.0d-(Double.valueOf(item.getRate()));
            ((RevokeViewHolder)holder).discountView.setText(disCount+"%");
            ((RevokeViewHolder)holder).priceLayout.setVisibility(View.VISIBLE);
            ((RevokeViewHolder)holder).priceView.setText(item.getOriginal_amount()+"元");
        } else {
            ((RevokeViewHolder)holder).discountLayout.setVisibility(View.GONE);
            ((RevokeViewHolder)holder).priceLayout.setVisibility(View.GONE);
        }
        // Statuses other than "1", "2" and "3" get no label. A null status throws.
        if(item.getStatus().equals("1")){
            ((RevokeViewHolder)holder).revokeView.setText("交易撤销");
            ((RevokeViewHolder)holder).revokeView.setClickable(true);
            // The text is dark only when both flags are true; otherwise it is white. The label
            // stays clickable in both cases.
            if (canCancel && cancelAllowed) {
                ((RevokeViewHolder)holder).revokeView.setTextColor(context.getResources().getColor(R.color.text_black_high));
            } else {
                ((RevokeViewHolder)holder).revokeView.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if(item.getStatus().equals("2")){
            ((RevokeViewHolder)holder).revokeView.setClickable(false);
            ((RevokeViewHolder)holder).revokeView.setText("撤销成功");
            ((RevokeViewHolder)holder).revokeView.setTextColor(context.getResources().getColor(R.color.text_gray));
        } else if(item.getStatus().equals("3")){
            ((RevokeViewHolder)holder).revokeView.setClickable(false);
            ((RevokeViewHolder)holder).revokeView.setText("撤销失败");
            ((RevokeViewHolder)holder).revokeView.setTextColor(context.getResources().getColor(R.color.cff4462a));
        } else {
            ((RevokeViewHolder)holder).revokeView.setText("");
        }
        ((RevokeViewHolder)holder).revokeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again when the label is tapped, so only a status "1" item
                // calls the listener. A null listener throws here.
                if(item.getStatus().equals("1")){
                    listener.onRevoke(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnRevokeListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's text views and the two layouts that are shown or hidden together with the
     * discount and price.
     */
    class RevokeViewHolder extends RecyclerView.ViewHolder{
        private final TextView revokeView;
        private final TextView orderTimeView;
        private final TextView accountView;
        private final TextView orderIdView;
        private final TextView cardNoView;
        private final TextView priceView;
        private final LinearLayout priceLayout;
        private final TextView discountView;
        private final LinearLayout discountLayout;

        public RevokeViewHolder(View itemView) {
            super(itemView);
            revokeView = (TextView) itemView.findViewById(R.id.tx_chexiao);
            orderTimeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            accountView = (TextView) itemView.findViewById(R.id.tv_account);
            orderIdView = (TextView) itemView.findViewById(R.id.tv_order_id);
            cardNoView = (TextView) itemView.findViewById(R.id.tv_card_no);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.lin_price);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.lin_discount);
        }
    }

    /**
     * Receives the adapter position that was captured when the row was bound.
     */
    public interface OnRevokeListener{
        void onRevoke(int position);
    }

}
