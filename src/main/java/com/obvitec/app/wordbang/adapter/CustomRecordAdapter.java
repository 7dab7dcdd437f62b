/*
 * Lists wallet transactions in item_custom_record rows, each showing the operation as title, the
 * charge type beside the time, and the amount with its currency. refresh replaces the list for a
 * reload and insertFoot appends a page for load-more. Both end in notifyDataSetChanged, so every
 * visible row is rebound.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Record;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 钱包消费记录: title oper_type, then charge_type and charge_time, amount charge_amount+currency
 */
public class CustomRecordAdapter extends BaseRecyclerViewAdapter<Record> {

    public CustomRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_custom_record;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Record record = mLists.get(position);

        CustomerTextView cusTvTitle = holder.get(R.id.item_custom_record_title);
        CustomerTextView cusTvTime = holder.get(R.id.item_custom_record_time);
        CustomerTextView cusTvAmount = holder.get(R.id.item_custom_record_amount);

        cusTvTitle.setText(record.oper_type);
        // Two spaces separate the charge type from the time inside one text view.
        cusTvTime.setText(record.charge_type + "  " + record.charge_time);
        // Amount and currency are joined with no separator, so an amount of 12 with currency 元
        // reads as 12元.
        cusTvAmount.setText(record.charge_amount + record.currency);
    }

    @Override
    public void refresh(List<Record> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }

    /**
     * 加载更多: appends a page
     */
    public void insertFoot(List<Record> mLists) {
        // Appends to the held list directly without going through the base class, so the new page
        // follows the existing rows.
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }
}
