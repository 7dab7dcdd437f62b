/*
 * Binds the settings rows, each with a title and a content line from SettingData. Row 0 is the
 * push-notification switch: its checkbox reflects the stored PUSH_CENTER_CLOSE flag. Toggling it
 * starts or stops JPush, shows a toast and saves the new flag. The other rows hide the checkbox
 * and show the forward arrow image.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.SettingData;
import com.obvitec.app.wordbang.util.SpUtil;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 个人中心设置页面
 */
public class SettingMulTypeAdapter extends BaseRecyclerViewAdapter<SettingData> {

    public SettingMulTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_setting;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageView imagNext = holder.get(R.id.include_setting_item_imag);
        CustomerTextView tvTitle = holder.get(R.id.include_setting_item_title);
        CheckBox checkBox = holder.get(R.id.include_setting_item_checkbox);
        CustomerTextView tvContent = holder.get(R.id.include_setting_item_content);

        tvTitle.setText(mLists.get(position).title);
        tvContent.setText(mLists.get(position).content);
        if (position == 0) {
            checkBox.setVisibility(View.VISIBLE);
            imagNext.setVisibility(View.INVISIBLE);
            // The stored flag means push is closed, so checked is its inverse: a stored true gives
            // an unchecked box.
            boolean closePushState = SpUtil.getTagBooleanState(context, SpUtil.PUSH_CENTER_CLOSE);

            // A recycled view's old listener is dropped first, so showing the state toggles nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(!closePushState);

        } else {
            checkBox.setVisibility(View.INVISIBLE);
            imagNext.setVisibility(View.VISIBLE);
        }

        // Attached only after setChecked, so drawing the stored state never fires the toast or a
        // push call. Every row gets this listener, but only row 0's checkbox is visible to tap.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    customToast.setTextSucc("已开启推送功能");
                    JPushInterface.resumePush(context);

                } else
                {
                    customToast.setTextSucc("已关闭推送功能");
                    JPushInterface.stopPush(context);
                }
                // Saved after the push call as the inverse of isChecked, keeping the flag's closed
                // meaning in step with the next bind.
                SpUtil.saveTagBooleanState(context, SpUtil.PUSH_CENTER_CLOSE, !isChecked);
            }
        });
    }

    @Override
    public void refresh(List<SettingData> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }

}
