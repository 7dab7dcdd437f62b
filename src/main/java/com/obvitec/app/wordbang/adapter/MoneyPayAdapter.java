/*
 * Binds a list of Charge items into selectable recharge cards and keeps at most one card marked as
 * chosen. Each bind reads the current user's deposit_amount through isHasPledge. With a deposit
 * above zero, the deposit line is hidden and the plain card backgrounds are used; otherwise
 * charge_deposit is shown on the deposit-style card. changeContent rewrites every item's
 * checkState and redraws, so the selection lives in the Charge objects rather than in the adapter.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Charge;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 选择充值金额
 */
public class MoneyPayAdapter extends BaseRecyclerViewAdapter<Charge> {

    public MoneyPayAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_money_pay;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Charge charge = mLists.get(position);

        LinearLayout linearContainer = holder.get(R.id.item_money_container);
        LinearLayout linearPledgeContainer = holder.get(R.id.item_money_pledge_container);

        CustomerTextView cusTvPledge = holder.get(R.id.item_pledge);
        CustomerTextView cusTvLeftMoney = holder.get(R.id.item_left_money);

        cusTvLeftMoney.setText(charge.charge_amount);


        // Checked on every bind, so a change to the user's deposit shows after the next redraw.
        if (isHasPledge()) {
            linearPledgeContainer.setVisibility(View.GONE);
            if (charge.checkState) {
                linearContainer.setBackgroundResource(R.drawable.recharge_nolinecard_sel);
            } else {
                linearContainer.setBackgroundResource(R.drawable.recharge_nolinecard_no);
            }

        } else {
            linearPledgeContainer.setVisibility(View.VISIBLE);
            cusTvPledge.setText(charge.charge_deposit);
            if (charge.checkState) {
                linearContainer.setBackgroundResource(R.drawable.recharge_card_sel);
            } else {
                linearContainer.setBackgroundResource(R.drawable.recharge_card_no);
            }

        }
    }

    public void changeContent(int postion) {
        Charge charge;
        for (int i = 0; i < mLists.size(); i++) {
            charge = mLists.get(i);
            // Single selection: with postion 2 in a four-item list, only the third item ends up
            // true; an index outside 0..size-1, such as -1, clears them all.
            charge.checkState = postion == i;
        }
        notifyDataSetChanged();

    }

    @Override
    public void refresh(List<Charge> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }

    private boolean isHasPledge() {
        double depositAmount = AppInstance.getInstance().mUser.deposit_amount;
        Logger.d("" + depositAmount);
        // A zero or negative deposit counts as no deposit, which brings back the deposit line.
        return depositAmount > 0;
    }
}
