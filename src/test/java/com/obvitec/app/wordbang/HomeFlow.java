package com.obvitec.app.wordbang;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.User;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Home, Map, Library and BookDetail tests: start, tap, follow to the next screen. */
public abstract class HomeFlow extends AppTestBase {

    /** Near the 宜山路 shelf (SH00000002, about 70 m); 徐家汇 (SH00000001) is about 800 m away. */
    protected static final double LAT = 31.1885, LON = 121.4405;

    /**
     * AppTestBase.login with the parameter names the app and the stand-in use (mobile_no,
     * verify_code); the base's mobile/code get "验证码错误".
     */
    @Override
    protected User login(String phone) throws Exception {
        http("GET", "wdb007/user/getRegisterCode?mobile_no=" + phone);
        JSONObject detail = new JSONObject(http("POST", "wdb007/user/login?mobile_no=" + phone
                + "&verify_code=" + server.lastCode(phone))).getJSONObject("detail");
        User user = AppInstance.getInstance().mUser;
        user.userid = detail.getString("userid");
        user.usertoken = detail.getString("usertoken");
        user.isLogin = true;
        user.saveData2Local(app);
        return user;
    }

    /** The launcher activity, waiting until the home tab shows a shelf's location text. */
    protected MainActivity startMain(String locationText) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> locationText.equals(text(main, R.id.include_common_location_text)));
        return main;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's tap: more than a second after the last one, as NoDoubleClickListener wants. */
    protected static void tap(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The row view at the adapter position, once the list has it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The window on top, e.g. a popup just shown. */
    protected static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** The book names a list holds (its adapter's rows, shown or scrolled off). */
    @SuppressWarnings("unchecked")
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            for (Book book : ((BaseRecyclerViewAdapter<Book>) adapter).getLists()) {
                out.add(book.bookname);
            }
        }
        return out;
    }

    /** The screen the last tap started, brought up as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
