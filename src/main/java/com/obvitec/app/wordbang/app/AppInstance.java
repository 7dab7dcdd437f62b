/*
 * Holds process-wide app state in one lazily created instance: the current user, the wish-list
 * map, the selected book, grid and shelf, and a registration ID. initWishBooks restores the wish
 * list from preferences only when the stored owner ID matches mUser.userid, so the user must be
 * loaded first. initUserData runs on logout: it resets the user and the map in place and blanks
 * four stored preference entries.
 */
package com.obvitec.app.wordbang.app;

import android.content.Context;
import android.text.TextUtils;

import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.SpUtil;

import java.io.IOException;
import java.util.HashMap;

public class AppInstance {

    public Book currBook;
    //记录喜欢全选键的选中状态
    public boolean[] loveAllSelectIndexState = {true,false};
    public User mUser;
    private static AppInstance appInstance = null;

    private AppInstance() {
        this.mUser = new User();
    }

    public static void createInstance(Context context) {
        if (null == appInstance) {
            appInstance = new AppInstance();
        }
    }

    public void initWishBooks(Context context) {
        // Both caught exceptions are only printed, so a read failure leaves wishBooks as it was.
        try {
            HashMap<String, Book> savedWishBooks = (HashMap<String, Book>) SpUtil.getTagObjectInfo(context, SpUtil.WISH_LIST);
            String savedWishListUserId = SpUtil.getTagSPInfo(context, SpUtil.WISH_LIST_ID);
            Logger.d("initWishBooks-->"+savedWishBooks);
            if (null != savedWishBooks && !TextUtils.isEmpty(savedWishListUserId)) {
                // Keeps the saved map only for the user who saved it. After init mUser.userid is
                // empty, and an empty saved ID is rejected above, so a logged-out user never takes
                // over a stored list.
                if (savedWishListUserId.equals(mUser.userid)) {
                    wishBooks = savedWishBooks;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public HashMap<String, Book> wishBooks = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls create a single instance; createInstance makes
     * the same check without the lock and does not use its context.
     */
    public static synchronized AppInstance getInstance() {
        if (null == appInstance) {
            appInstance = new AppInstance();
        }
        return appInstance;
    }

    public String registrationID;
    public String currBookGrid;
    public BookShelf currBookShelf;

    //user logout方法
    public void initUserData(Context context) {
        mUser.init();
        // Clears the existing map in place, so any holder of this reference also sees it emptied.
        wishBooks.clear();

        // Stores empty strings instead of removing keys; saveData2Local treats an empty USERINFO
        // as absent and starts a new JSON object.
        SpUtil.saveTagSPInfo(context, SpUtil.USERINFO, "");
        SpUtil.saveTagSPInfo(context, SpUtil.WISH_LIST, "");
        SpUtil.saveTagSPInfo(context, SpUtil.USER_UPDATE, "");
        SpUtil.saveTagSPInfo(context, SpUtil.BOOKGRID_BOOKS, "");
    }
}
