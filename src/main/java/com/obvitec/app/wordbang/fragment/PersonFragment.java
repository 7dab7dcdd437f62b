/*
 * Shows the personal page: a header with the user's name, credit, borrow counts, balance and
 * score, above a three-column grid of entries. The grid items are built once, when the view is
 * created, from the names in DataConfig.PERSON_INFO. The user figures are read again from
 * AppInstance's user on every onResume, so they pick up login and profile changes made on other
 * screens. Clicks on the header, the edit icon and some grid entries check AppInstance's login
 * flag and send a logged-out user to the login page instead.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.BorrowHistoryActivity;
import com.obvitec.app.wordbang.activity.BorrowRankActivity;
import com.obvitec.app.wordbang.activity.ChargeActivity;
import com.obvitec.app.wordbang.activity.MyRecordActivity;
import com.obvitec.app.wordbang.activity.SettingActivity;
import com.obvitec.app.wordbang.activity.ShowWebViewActivity;
import com.obvitec.app.wordbang.activity.UpdatePersonActivity;
import com.obvitec.app.wordbang.adapter.PersonInfoAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Icon;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.common.DataConfig;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.ResourceUtil;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends BaseFragment {


    @BindView(R.id.include_common_title)
    CustomerTextView cusTvTitle;
    @BindView(R.id.include_common_right_icon)
    ImageView imagRightIcon;
    @BindView(R.id.personal_head_container)
    LinearLayout headContainer;
    @BindView(R.id.personal_headimag)
    CircleImageView circleImageViewHead;
    @BindView(R.id.personal_nickname)
    CustomerTextView cusTvName;
    @BindView(R.id.personal_credit)
    CustomerTextView cusTvCredit;
    @BindView(R.id.personal_book_total)
    CustomerTextView cusTvBookTotal;
    @BindView(R.id.personal_book_borrowing)
    CustomerTextView cusTvBookBorrowing;
    @BindView(R.id.personal_score_balance)
    CustomerTextView cusTvBalance;
    @BindView(R.id.personal_score)
    CustomerTextView cusTvScore;
    @BindView(R.id.personal_recyclerview)
    CustomerRecyclerView cusRecyclerView;
    /**
     * Filled once by insertData during initRecyclerView; nothing else here refreshes it.
     */
    private PersonInfoAdapter personInfoAdapter;
    Unbinder unbinder;

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // Tapping the header only matters when logged out; for a logged-in user this case
                // does nothing.
                case R.id.personal_head_container:
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        goToLoginPage();
                    }
                    break;
                case R.id.include_common_right_icon:
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        //跳转登录页
                        goToLoginPage();
                        // The return stops a logged-out user from also being sent to the profile
                        // editor after the login page.
                        return;
                    }
                    Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    MyItemClickListener myItemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // Positions 0 to 2 require login; 3, 4 and 5 open their screens directly; any other
            // position matches no case and is ignored.
            switch (postion) {
                case 0://阅读排行
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        //跳转登录页
                        goToLoginPage();
                        return;
                    }
                    Intent intent = new Intent(getContext(), BorrowRankActivity.class);
                    startActivity(intent);
                    break;
                case 1://阅读记录
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        //跳转登录页
                        goToLoginPage();
                        return;
                    }
                    intent = new Intent(getContext(), MyRecordActivity.class);
                    startActivity(intent);
                    break;
                case 2://我的钱包
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        //跳转登录页
                        goToLoginPage();
                        return;
                    }
                    intent = new Intent(getContext(), ChargeActivity.class);
                    startActivity(intent);
                    break;
                case 3://借阅管理
                    intent = new Intent(getContext(), BorrowHistoryActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(getContext(), ShowWebViewActivity.class);
                    // webview_type 1 is read by the web view screen to choose what it shows.
                    intent.putExtra("webview_type", 1);
                    startActivity(intent);
                    break;
                case 5://设置
                    intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        unbinder = ButterKnife.bind(this, view);
        Logger.d("onCreateView");
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Reading user data here rather than in onCreateView refreshes the figures each time the
        // page comes back into view.
        initData();
    }

    private void initData() {
        User user = AppInstance.getInstance().mUser;
        // A logged-out user sees the login prompt string instead of a name; the numeric figures
        // below are shown whatever the login state.
        cusTvName.setText(user.isLogin ? user.username : getResources().getString(R.string.login_unlogin));
        cusTvCredit.setText("信用分 " + user.credit_value);
        // Counts and amounts are shown as the raw field value followed by a unit suffix.
        cusTvBookTotal.setText(user.borrowed_count + "本");
        cusTvBookBorrowing.setText(user.borrowing_count + "本");
        cusTvBalance.setText(user.cash_amount + "元");
        cusTvScore.setText(user.integration + "");
        imageLoader.displayImage(user.imgurl, circleImageViewHead, optionHead);
    }

    private void initView() {
        cusTvTitle.setVisibility(View.VISIBLE);
        imagRightIcon.setVisibility(View.VISIBLE);
        cusTvTitle.setText(getResources().getString(R.string.me));
        imagRightIcon.setImageResource(R.drawable.personal_edit);
        initRecyclerView();
        // Both clickable views share one NoDoubleClickListener, which tells them apart by view id.
        imagRightIcon.setOnClickListener(noDoubleClickListener);
        headContainer.setOnClickListener(noDoubleClickListener);
    }

    private void initRecyclerView() {
        // Three columns per row, so the grid entries wrap every three items.
        cusRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cusRecyclerView.setGridItmSpaceVertical(2, 2);
        personInfoAdapter = new PersonInfoAdapter(getContext());
        cusRecyclerView.setAdapter(personInfoAdapter);
        personInfoAdapter.setOnItemClickListener(myItemClickListener);
        insertData();
    }

    private void insertData() {
        Logger.d("getAdapterData-->" + AppInstance.getInstance().mUser.toString());
        List<Icon> list = new ArrayList<>();
        // One grid item per entry in PERSON_INFO, kept in array order.
        for (int i = 0; i < DataConfig.PERSON_INFO.length; i++) {
            Icon icon = new Icon();
            // Each entry name is looked up twice through ResourceUtil.getResId, once under type
            // string for the title and once under type drawable for the icon, so every name is
            // expected to exist as both kinds of resource.
            icon.iconTitle = getResources().getString(ResourceUtil.getResId(getContext(), DataConfig.PERSON_INFO[i], "string"));
            icon.iconResId = ResourceUtil.getResId(getContext(), DataConfig.PERSON_INFO[i], "drawable");
            list.add(icon);
        }
        personInfoAdapter.refresh(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
        // Releases the bound views; after this the bound fields must not be used.
        unbinder.unbind();
    }

    @Override
    public void refreshData() {
        // Only the base behaviour runs here; the user figures are refreshed in onResume instead.
        super.refreshData();
    }
}
