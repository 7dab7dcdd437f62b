/*
 * Hosts the five bottom tabs in one container. Each fragment is created on first selection and
 * tagged main_tab_ plus its index; after that it is shown while the others are hidden, except the
 * scan tab, which is removed whenever another tab is chosen. onCreate looks fragments up by tag so
 * a recreated activity reuses the ones the system restored. It then opens tab 0, asks for
 * permissions and starts MapUtil location. When no bookshelf was current at creation, the first
 * location fix reloads the home tab by position.
 */
package com.obvitec.app.wordbang.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.fragment.BaseFragment;
import com.obvitec.app.wordbang.fragment.BookFragment;
import com.obvitec.app.wordbang.fragment.HomeFragment;
import com.obvitec.app.wordbang.fragment.PersonFragment;
import com.obvitec.app.wordbang.fragment.ScanFragment;
import com.obvitec.app.wordbang.fragment.WishFragment;
import com.obvitec.app.wordbang.inter.MapUtilStateListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.gaode.MapUtil;

/**
 * 主页：底部五个tab(0首页 1书库 2扫码 3心愿单 4我的)，fragment首次选中时才添加，之后show/hide切换(扫码页离开时移除)；
 * 同时开启定位，写入mUser.aMapLocation。
 */
public class MainActivity extends BaseActivity implements MapUtilStateListener {

    private static final String TAB_TAG = "main_tab_";

    private RadioGroup mainTabGroup;
    /**
     * The array index matches the order of the RadioGroup's children. A null entry means that tab
     * is not created yet or has been removed.
     */
    private BaseFragment[] fragments = new BaseFragment[5];
    /**
     * -1 before the first replaceFragment call, so any first index counts as a change.
     */
    private int currIndex = -1;
    /**
     * 首页创建时没有缓存书架：第一次定位后按位置重新请求最近书架的首页
     */
    private boolean locateHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        // 重建时取回系统恢复的fragment，避免重复添加
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // Returns null for tabs that were not restored, and replaceFragment then creates
            // those.
            fragments[i] = (BaseFragment) fm.findFragmentByTag(TAB_TAG + i);
        }
        mainTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        mainTabGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        locateHome = AppInstance.getInstance().currBookShelf == null;
        replaceFragment(0);
        checkPermissions();
        MapUtil mapUtil = new MapUtil(this);
        mapUtil.setMapListener(this);
        mapUtil.init();
    }

    /**
     * 定位、扫码和拨号要用的运行时权限
     */
    private void checkPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
        for (String permission : permissions) {
            // If any one permission is missing, all three are requested at once with request code
            // 1, and the loop stops there.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
            // The index is the checked button's position within the group, so the buttons must be
            // ordered like the tabs, 0 to 4.
            int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            // replaceFragment itself calls setChecked, which can fire this listener again. Because
            // currIndex already equals the index by then, this check prevents a second switch.
            if (index != currIndex) {
                replaceFragment(index);
            }
        }
    };

    /**
     * 切换到第index个tab
     */
    public void replaceFragment(int index) {
        Logger.d("replaceFragment-->" + index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // index must be between 0 and 4; any other value throws ArrayIndexOutOfBoundsException
        // here.
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.main_fragment_container, fragments[index], TAB_TAG + index);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                // 扫码页在onResume/onStop里开关相机和解码，所以离开时移除，回来时重新创建
                if (i == 2) {
                    transaction.remove(fragments[i]);
                    fragments[i] = null;
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.show(fragments[index]);
        // 可能在本页不可见时被其他页面调用
        transaction.commitAllowingStateLoss();
        // currIndex is set before setChecked so the listener that fires sees the same index and
        // does nothing.
        currIndex = index;
        ((RadioButton) mainTabGroup.getChildAt(index)).setChecked(true);
    }

    /**
     * Any index other than 1 to 4 gives HomeFragment, but replaceFragment indexes the array first,
     * so only 0 reaches the default.
     */
    private BaseFragment newFragment(int index) {
        switch (index) {
            case 1:
                return new BookFragment();
            case 2:
                return new ScanFragment();
            case 3:
                return new WishFragment();
            case 4:
                return new PersonFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * 刷新除except同类之外的已创建fragment；except为null时全部刷新
     */
    public void refreshFragmentDataExcept(BaseFragment except) {
        for (BaseFragment fragment : fragments) {
            // Only tabs that exist and still have a view are refreshed.
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            // Tabs are matched by class: for example, passing a HomeFragment skips the home tab
            // and refreshes the others.
            if (except != null && fragment.getClass() == except.getClass()) {
                continue;
            }
            fragment.refreshData();
        }
    }

    @Override
    public void setLocationLogo(boolean islocation) {

    }

    /**
     * 第一次定位成功(经度, 纬度)
     */
    @Override
    public void getBookGridLocation(String longitude, String latitude) {
        Logger.d("getBookGridLocation-->" + longitude + "--" + latitude);
        // Only the first fix after a creation with no current bookshelf is used. Any later fix
        // returns here at once.
        if (!locateHome) {
            return;
        }
        locateHome = false;
        // 首页视图还没建好时，它会自己读取mUser.aMapLocation
        HomeFragment homeFragment = (HomeFragment) fragments[0];
        if (homeFragment != null && homeFragment.getView() != null) {
            // The argument order flips here: this listener receives longitude first, while
            // requestHomePageData takes latitude first.
            homeFragment.requestHomePageData(latitude, longitude, null);
        }
    }

    @Override
    public void returnShelfInfo(boolean isUpdateGrid, BookShelf bookShelf, String distance) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
