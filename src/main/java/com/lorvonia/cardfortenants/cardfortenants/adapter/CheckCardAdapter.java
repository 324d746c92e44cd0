/*
 * Displays a list of trade records as rows, each showing a date, a trade type and a signed,
 * coloured amount. The constructor keeps the given list itself and builds one inflater.
 * onCreateViewHolder inflates a row and caches its three text views in a holder. onBindViewHolder
 * then reads each record by position and fills those views. Because the list is held by reference,
 * a caller that changes it must notify the adapter before the rows update.
 */
package com.lorvonia.cardfortenants.cardfortenants.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.utils.nfc.TradeRecord;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

import java.util.List;

public class CheckCardAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private List<TradeRecord> trades;

    public CheckCardAdapter(Context context, List<TradeRecord> items) {
        this.context = context;
        this.trades = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.check_card_item, parent, false);
        return new CheckCardViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so RecyclerView can reuse any cached holder for
        // any position.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs every bind with the position as the tag and the record's text as the message.
        Logger.log(position+"", trades.get(position).toString());
        // Keeps only the first ten characters of the date-time. A value shorter than ten
        // characters or null throws here.
        String date = trades.get(position).getExchangeDateTime().substring(0, 10);//交易时间
        ((CheckCardViewHolder)holder).dateView.setText(date);
        ((CheckCardViewHolder)holder).typeView.setText(trades.get(position).getTradeType());
        // A null type throws at the first equals call below.
        String type = trades.get(position).getTradeType();//交易类型
        // Only these exact type strings get a signed, coloured amount; any other type shows the
        // amount as it is.
        if (type.equals("充值")){
            // The money value is concatenated as it stands after the sign, so a value of "5.00" is
            // shown as "+5.00".
            String amount = "+" + trades.get(position).getMoney();//交易金额
            ((CheckCardViewHolder)holder).amountView.setText(amount);
            ((CheckCardViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.c3cbe00));
        } else if (type.equals("消费") || type.equals("复合消费")){
            String amount = "-" + trades.get(position).getMoney();//交易金额
            ((CheckCardViewHolder)holder).amountView.setText(amount);
            ((CheckCardViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.text_black_high));
        } else {
            ((CheckCardViewHolder)holder).amountView.setText(trades.get(position).getMoney());
            ((CheckCardViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.text_black_high));
        }
    }

    @Override
    public int getItemCount() {
        return trades.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class CheckCardViewHolder extends RecyclerView.ViewHolder{

        private final TextView dateView;
        private final TextView typeView;
        private final TextView amountView;

        public CheckCardViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
