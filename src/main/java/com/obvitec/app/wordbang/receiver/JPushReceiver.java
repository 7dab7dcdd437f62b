/*
 * Handles JPush SDK broadcasts: each intent's title, message and extras are logged, then the
 * action picks the branch. Only a notification-opened action does more than log. It parses the
 * extras JSON and routes by push_type to a web page or a book detail screen. Each screen is
 * started in a new task, after MainActivity when AppManager reports no open activities.
 */
package com.obvitec.app.wordbang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.ShowWebViewActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush 广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d("title-->" + title + "---message-->" + message + "--extras-->" + extras);
        // Actions are compared with the constant first, so a null action falls through to the
        // final else branch instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.d("收到了自定义消息。消息内容是：" + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.d("收到了自定义消息。消息内容是：" + message);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d("收到了通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.d("用户点击打开了通知");
            handleMesg(context, extras);

        } else {
            Logger.d("收到了其他消息");
        }
    }

    private void handleMesg(Context context, String extras) {
        try {
            JSONObject jsonObject = new JSONObject(extras);
            // getInt throws JSONException when push_type is missing or not convertible to an int,
            // so nothing opens; values other than 0 and 1 match no case and are ignored.
            int pushType = jsonObject.getInt("push_type");
            switch (pushType) {
                case 0:
                    jumpToHtml5(context, jsonObject);
                    break;
                case 1:
                    jumpToBookDetail(context, jsonObject);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jumpToBookDetail(Context context, JSONObject jsonObject) {
        try {
            int activityStackSize = AppManager.getAppManager().getActivityStackSize();
            // An empty stack means no app screen is open, so MainActivity is launched first. This
            // happens before the JSON reads below, so it still occurs when isbn or bookname is
            // missing.
            if (activityStackSize == 0) {
                Intent intent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an
                // Activity and cannot start one without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Book book = new Book();
            book.isbn = jsonObject.getString("isbn");
            book.bookname = jsonObject.getString("bookname");
            // The book travels through the shared AppInstance.currBook field rather than an intent
            // extra; only isbn and bookname are set.
            AppInstance.getInstance().currBook = book;
            Intent intent = new Intent(context, BookDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entryType", 1);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jumpToHtml5(Context context, JSONObject jsonObject) {
        try {
            int activityStackSize = AppManager.getAppManager().getActivityStackSize();
            if (activityStackSize == 0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Intent intent = new Intent(context, ShowWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The web view screen gets webview_type 0, the page url, and a title taken from the
            // push's name key. A missing url or name throws before startActivity, so only
            // MainActivity may have opened.
            intent.putExtra("webview_type", 0);
            intent.putExtra("url", jsonObject.getString("url"));
            intent.putExtra("title",jsonObject.getString("name"));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      }
}
