/*
 * Holds the user's profile, counts, balances, grid state and last AMap location. init returns
 * every field to empty strings, zeros, false or null; it runs from the constructor and again on
 * logout through AppInstance. setData copies a received User over this one. saveData2Local merges
 * only userid and usertoken into the stored USERINFO JSON, so other keys already stored there
 * survive.
 */
package com.obvitec.app.wordbang.bean;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String userid;
    public String usertoken;
    public String username;
    public int borrowing_count;
    public int borrowed_count;
    public int longest_borrowing_day;
    public int credit_value;
    public double cash_amount;
    public double deposit_amount;
    public String imgurl;
    public String tobe_deposit_amount;
    public String grid_code;
    public String grid_status;
    public String remainseconds;
    public float cost;
    public String rank;
    public int integration;
    public boolean isLogin;
    public AMapLocation aMapLocation;

    /**
     * Starts from the same defaults as a logout, so a new User is not logged in and has an empty
     * userid.
     */
    public User() {
        init();
    }

    /**
     * String fields become empty rather than null, so the TextUtils.isEmpty checks elsewhere and
     * toString behave the same before and after logout; aMapLocation is the one field set to null.
     */
    public void init() {
        userid = "";
        usertoken = "";
        username = "";
        borrowing_count = 0;
        borrowed_count = 0;
        longest_borrowing_day = 0;
        credit_value = 0;
        cash_amount = 0;
        deposit_amount = 0;
        imgurl = "";
        tobe_deposit_amount = "";
        grid_code = "";
        grid_status = "";
        remainseconds = "";
        integration = 0;
        cost = 0;
        isLogin = false;
        rank = "";
        aMapLocation = null;
    }

    /**
     * tempUser must not be null, because the log call reads it first. Every profile field is
     * copied except usertoken, which is kept when tempUser's token is null or empty. For example,
     * with a current token of abc and an empty incoming token, the token stays abc. aMapLocation
     * is never copied and keeps its value.
     */
    public void setData(User tempUser, boolean isLogin) {
        Logger.d("user-->setData-->"+tempUser.toString());
        userid = tempUser.userid;
        if (!TextUtils.isEmpty(tempUser.usertoken)) {
            usertoken = tempUser.usertoken;
        }
        username = tempUser.username;
        borrowing_count = tempUser.borrowing_count;
        borrowed_count = tempUser.borrowed_count;
        longest_borrowing_day = tempUser.longest_borrowing_day;
        credit_value = tempUser.credit_value;
        cash_amount = tempUser.cash_amount;
        deposit_amount = tempUser.deposit_amount;
        imgurl = tempUser.imgurl;
        tobe_deposit_amount = tempUser.tobe_deposit_amount;
        grid_code = tempUser.grid_code;
        grid_status = tempUser.grid_status;
        remainseconds = tempUser.remainseconds;
        cost = tempUser.cost;
        integration = tempUser.integration;
        // The login flag comes from the argument, not from tempUser.
        this.isLogin = isLogin;
        rank = tempUser.rank;
    }

    /**
     * Reads the stored JSON, sets userid and usertoken, and writes the result back under the same
     * key. An empty entry, as initUserData leaves it, starts a fresh object. Stored text that is
     * not valid JSON throws JSONException, which is printed, and nothing is saved.
     */
    public void saveData2Local(Context context) {
        try {
            JSONObject object;
            String userInfoJson = SpUtil.getTagSPInfo(context, SpUtil.USERINFO);
            Logger.d("savedSp-->" + userInfoJson);
            if (TextUtils.isEmpty(userInfoJson)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(userInfoJson);
            }
            object.put("userid", userid);
            object.put("usertoken", usertoken);
            userInfoJson = object.toString();
            Logger.d("sp-->"+userInfoJson);
            SpUtil.saveTagSPInfo(context, SpUtil.USERINFO, userInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints usertoken and aMapLocation along with the profile, so logged output carries the
     * token.
     */
    @Override
    public String toString() {
        return "User{" +
                "userid='" + userid + '\'' +
                ", usertoken='" + usertoken + '\'' +
                ", username='" + username + '\'' +
                ", borrowing_count=" + borrowing_count +
                ", borrowed_count=" + borrowed_count +
                ", longest_borrowing_day=" + longest_borrowing_day +
                ", credit_value=" + credit_value +
                ", cash_amount='" + cash_amount + '\'' +
                ", deposit_amount='" + deposit_amount + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", tobe_deposit_amount='" + tobe_deposit_amount + '\'' +
                ", grid_code='" + grid_code + '\'' +
                ", grid_status='" + grid_status + '\'' +
                ", remainseconds='" + remainseconds + '\'' +
                ", cost=" + cost +
                ", rank='" + rank + '\'' +
                ", integration=" + integration +
                ", isLogin=" + isLogin +
                ", aMapLocation=" + aMapLocation +
                '}';
    }
}
