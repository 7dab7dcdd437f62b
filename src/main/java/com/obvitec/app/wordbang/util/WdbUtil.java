/*
 * Gathers small app-wide actions: refreshing the main screen's fragments, toggling the soft
 * keyboard and opening the phone dialer.
 */
package com.obvitec.app.wordbang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.fragment.BaseFragment;

/**
 * 应用内通用操作
 */
public class WdbUtil {

    /**
     * 刷新主页各fragment的数据, except the one of except's class (null: all)
     */
    public static void refreshFragmentBookState(BaseFragment except) {
        // Looks up the running MainActivity through AppManager; when none is found, the refresh is
        // skipped without notice.
        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.refreshFragmentDataExcept(except);
        }
    }

    /**
     * 显示/隐藏软键盘 (toggles)
     */
    public static void displaySoftWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // two calls restore the first state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 联系客服: opens the dialer with the service number
     */
    public static void handlerService(Context context) {
        // ACTION_DIAL only fills the number into the dialer, so the user still places the call and
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.utils_service_phone)));
        context.startActivity(intent);
    }
}
