/*
 * Declares the server's HTTP endpoints as Retrofit method signatures, each returning an RxJava 1
 * Observable of a reply envelope. Calls whose reply carries only status use Response.
 * Single-object replies use ResponseDetail, with the payload in detail. List replies use
 * ResponseIterms, with the payload in items. Methods marked FormUrlEncoded send their arguments as
 * POST form fields, and the rest put them in the GET query string. Most calls identify the user by
 * a userid and usertoken pair, which ApiWrapper mostly supplies from the current AppInstance user.
 */
package com.obvitec.app.wordbang.http;

import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookFavorite;
import com.obvitec.app.wordbang.bean.BookGrid;
import com.obvitec.app.wordbang.bean.BookGridStatus;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.BorrowReturn;
import com.obvitec.app.wordbang.bean.ChargeAmount;
import com.obvitec.app.wordbang.bean.Comment;
import com.obvitec.app.wordbang.bean.DepositAndCash;
import com.obvitec.app.wordbang.bean.HomePage;
import com.obvitec.app.wordbang.bean.LibraryPage;
import com.obvitec.app.wordbang.bean.MapShelf;
import com.obvitec.app.wordbang.bean.Order;
import com.obvitec.app.wordbang.bean.PayStatus;
import com.obvitec.app.wordbang.bean.Record;
import com.obvitec.app.wordbang.bean.ReturnDeposit;
import com.obvitec.app.wordbang.bean.Share;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.bean.UserRank;
import com.obvitec.app.wordbang.bean.UserUpdate;
import com.obvitec.app.wordbang.bean.VersionUpdate;

import java.util.List;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations. No path has a leading slash, so
 * each one resolves relative to the path of the configured base URL. Retrofit leaves out any Query
 * or Field argument that is null, so a null userid or usertoken drops that parameter from the
 * request instead of sending an empty value.
 */
public interface ApiService {

    //-------------------------------接口调用--------------------------

    @GET("wdb007/user/getRegisterCode")
    Observable<Response> getMessagePass(@Query("mobile_no") String mobile_no);

    /**
     * The phone number, verification code and registration id go in the POST body, not the URL,
     * and the logged-in User comes back in detail.
     */
    @FormUrlEncoded
    @POST("wdb007/user/login")
    Observable<ResponseDetail<User>> getUserLogin(@Field("mobile_no") String mobile_no,
                                                  @Field("verify_code") String verify_code,
                                                  @Field("registration_id") String registration_id);

    /**
     * Sends only the id and token as form fields, and the reply carries status alone.
     */
    @FormUrlEncoded
    @POST("wdb007/user/logout")
    Observable<Response> getUserLoginOut(@Field("userid") String userid,
                                         @Field("usertoken") String usertoken);


    /**
     * Coordinates travel as strings, so the caller decides their format and precision. The shelf
     * list arrives in items.
     */
    @GET("wdb007/bookshelf/getCoordinates")
    Observable<ResponseIterms<List<BookShelf>>> getBookShelfLocation(@Query("user_longitude") String user_longitude,
                                                                     @Query("user_latitude") String user_latitude,
                                                                     @Query("map_type") String map_type);

    /**
     * Unlike login, the token here rides in the query string of a GET.
     */
    @GET("wdb007/user/getUserInfo")
    Observable<ResponseDetail<User>> getUserInfo(@Query("userid") String userid,
                                                 @Query("usertoken") String usertoken);


    /**
     * pagesize comes before pageno here. The order differs between methods in this interface, and
     * every page argument is a String, so swapped arguments still compile.
     */
    @GET("wdb007/charge/getExpenseRecord")
    Observable<ResponseIterms<List<Record>>> getExpenseRecord(@Query("userid") String userid,
                                                              @Query("usertoken") String usertoken,
                                                              @Query("pagesize") String pagesize,
                                                              @Query("pageno") String pageno);

    /**
     * Form POST whose free text goes in the describe field, the same field name that
     * reportAbnormal uses.
     */
    @FormUrlEncoded
    @POST("wdb007/user/feedback")
    Observable<Response> requestFeedback(@Field("userid") String userid,
                                         @Field("usertoken") String usertoken,
                                         @Field("describe") String describe);


    /**
     * Sends the user's position together with the grid code as form fields. Only the envelope
     * status tells the caller whether the request was accepted.
     */
    @FormUrlEncoded
    @POST("wdb007/bookgrid/unlock")
    Observable<Response> requestBookOpen(@Field("userid") String userid,
                                         @Field("usertoken") String usertoken,
                                         @Field("user_longitude") String user_longitude,
                                         @Field("user_latitude") String user_latitude,
                                         @Field("grid_code") String grid_code);

    /**
     * ApiWrapper.requestBookGridState wraps this call and turns network failures into an empty
     * stream.
     */
    @GET("wdb007/bookgrid/queryStatus")
    Observable<ResponseDetail<BookGridStatus>> requestBookShelfState(@Query("userid") String userid,
                                                                     @Query("usertoken") String usertoken,
                                                                     @Query("grid_code") String grid_code);

    /**
     * Needs nothing beyond the user's credentials, and the combined borrow and return data comes
     * back in detail.
     */
    @GET("wdb007/bookgrid/borrowreturnv2")
    Observable<ResponseDetail<BorrowReturn>> requestBorrowReturn(@Query("userid") String userid,
                                                                 @Query("usertoken") String usertoken);

    /**
     * Same three fields as requestFeedback, but posted to a different path.
     */
    @FormUrlEncoded
    @POST("wdb007/user/reportAbnormal")
    Observable<Response> submitException(@Field("userid") String userid,
                                         @Field("usertoken") String usertoken,
                                         @Field("describe") String describe);

    /**
     * Amount, charge type and channel are all sent as strings exactly as the caller passes them.
     * The created Order returns in detail.
     */
    @FormUrlEncoded
    @POST("wdb007/charge/placeOrder")
    Observable<ResponseDetail<Order>> requestOrder(@Field("userid") String userid,
                                                   @Field("usertoken") String usertoken,
                                                   @Field("chargeamount") String chargeamount,
                                                   @Field("chargetype") String chargetype,
                                                   @Field("channel") String channel);

    /**
     * A status lookup that is sent as a form POST rather than a GET, keyed by out_trade_no.
     */
    @FormUrlEncoded
    @POST("wdb007/charge/queryPayStatus")
    Observable<ResponseDetail<PayStatus>> requestPayStatus(@Field("userid") String userid,
                                                           @Field("usertoken") String usertoken,
                                                           @Field("out_trade_no") String out_trade_no);

    /**
     * Although the name speaks of a list, the reply is read as a single ChargeAmount object from
     * detail.
     */
    @GET("wdb007/charge/getChargeAmountList")
    Observable<ResponseDetail<ChargeAmount>> requestChargeAmountList(@Query("userid") String userid,
                                                                     @Query("usertoken") String usertoken);

    /**
     * Form POST with only the credentials, and the result comes back as a ReturnDeposit in detail.
     */
    @FormUrlEncoded
    @POST("wdb007/charge/refundDeposit")
    Observable<ResponseDetail<ReturnDeposit>> requestPledgeReturn(@Field("userid") String userid,
                                                                  @Field("usertoken") String usertoken);


    /**
     * Sends no user credentials, only the position, the shelf code and a caller-chosen map_type.
     */
    @GET("wdb007/bookgrid/getHomePage")
    Observable<ResponseDetail<HomePage>> requestHomePage(@Query("user_longitude") String user_longitude,
                                                         @Query("user_latitude") String user_latitude,
                                                         @Query("shelf_code") String shelf_code,
                                                         @Query("map_type") String map_type);


    /**
     * Takes no parameters, so the reply depends on the server alone.
     */
    @GET("wdb007/bookgrid/queryTopicalAgeList")
    Observable<ResponseDetail<LibraryPage>> requestTopicalAgeList();


    /**
     * Sends userid but no usertoken. Seven query parameters follow in this order, with pagesize
     * before pageno.
     */
    @GET("wdb007/bookgrid/queryShelfBookList")
    Observable<ResponseIterms<List<Book>>> requestShelfBookList(@Query("userid") String userid,
                                                                @Query("pagesize") String pagesize,
                                                                @Query("pageno") String pageno,
                                                                @Query("readable") String readable,
                                                                @Query("topical_code") String topical_code,
                                                                @Query("shelf_code") String shelf_code,
                                                                @Query("sort_by") String sort_by);


    /**
     * Adds by ISBN only.
     */
    @FormUrlEncoded
    @POST("wdb007/user/saveWishBook")
    Observable<Response> saveWishBook(@Field("userid") String userid,
                                      @Field("usertoken") String usertoken,
                                      @Field("isbn") String isbn);

    /**
     * Removal sends both an id and the ISBN.
     */
    @FormUrlEncoded
    @POST("wdb007/user/removeWishBook")
    Observable<Response> removeWishBook(@Field("userid") String userid,
                                        @Field("usertoken") String usertoken,
                                        @Field("id") String id,
                                        @Field("isbn") String isbn);

    /**
     * The single MapShelf for one shelf code returns in detail.
     */
    @GET("wdb007/bookgrid/queryMapShelfBook")
    Observable<ResponseDetail<MapShelf>> queryMapShelfBook(@Query("userid") String userid,
                                                           @Query("usertoken") String usertoken,
                                                           @Query("shelf_code") String shelf_code);

    /**
     * pagesize precedes pageno. oper is passed through unchanged from the caller.
     */
    @GET("wdb007/user/queryWishList")
    Observable<ResponseIterms<List<Book>>> queryWishList(@Query("userid") String userid,
                                                         @Query("usertoken") String usertoken,
                                                         @Query("pagesize") String pagesize,
                                                         @Query("pageno") String pageno,
                                                         @Query("shelf_code") String shelf_code,
                                                         @Query("oper") String oper);

    /**
     * The comment text goes in a form field named comments, so it is not length-limited by URL
     * rules.
     */
    @FormUrlEncoded
    @POST("wdb007/bookgrid/saveBookComments")
    Observable<Response> postBookComments(
            @Field("userid") String userid,
            @Field("usertoken") String usertoken,
            @Field("isbn") String isbn,
            @Field("comments") String comments);


    /**
     * Returns a BookFavorite in detail for one ISBN.
     */
    @GET("wdb007/user/getIsbnWishFlag")
    Observable<ResponseDetail<BookFavorite>> getIsbnWishFlag(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken,
            @Query("isbn") String isbn);

    /**
     * Retrofit sends the JSONArray as a single query value built from its string form, which is
     * URL-encoded into the query string.
     */
    @GET("wdb007/bookgrid/getGridList")
    Observable<ResponseIterms<List<BookGrid>>> getGridList(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken,
            @Query("shelf_code") String shelf_code,
            @Query("isbn_list") JSONArray isbn_list);


    /**
     * One UserRank object in detail, selected by oper.
     */
    @GET("wdb007/user/queryUserRank")
    Observable<ResponseDetail<UserRank>> getUserRank(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken,
            @Query("oper") String oper);
  
  
    /**
     * pagesize precedes pageno here, although the ApiWrapper method takes them the other way
     * round.
     */
    @GET("wdb007/user/queryRankList")
    Observable<ResponseIterms<List<UserRank>>> getRankList(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken,
            @Query("pagesize") String pagesize,
            @Query("pageno") String pageno,
            @Query("oper") String oper);
  
    /**
     * Needs no user credentials. pageno comes before pagesize.
     */
    @GET("wdb007/bookgrid/queryComments")
    Observable<ResponseIterms<List<Comment>>> getComments(
            @Query("pageno") String pageno,
            @Query("pagesize") String pagesize,
            @Query("isbn") String isbn);
  
    /**
     * Deposit and cash figures return together in one DepositAndCash detail.
     */
    @GET("wdb007/user/queryUserDepositAmount")
    Observable<ResponseDetail<DepositAndCash>> queryUserDepositAmount(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken);
  
    /**
     * Every profile field is optional in effect: a null argument is omitted from the form, so only
     * non-null values are sent.
     */
    @FormUrlEncoded
    @POST("wdb007/user/updateUserInfo")
    Observable<Response> updateUserInfo(
            @Field("userid") String userid,
            @Field("usertoken") String usertoken,
            @Field("imgurl") String imgurl,
            @Field("username") String username,
            @Field("gender") String gender,
            @Field("user_addr") String user_addr,
            @Field("baby_gender") String baby_gender,
            @Field("baby_age") String baby_age);
  
    /**
     * Same credentials as getUserInfo, but a different path and a UserUpdate payload.
     */
    @GET("wdb007/user/getUser")
    Observable<ResponseDetail<UserUpdate>> getUser(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken);
  
    /**
     * Needs no user credentials, only the device type and the version string.
     */
    @GET("wdb007/user/getUpgradeFlag")
    Observable<ResponseDetail<VersionUpdate>> getUpgradeFlag(
            @Query("device_type") String device_type,
            @Query("version") String version);
  
    /**
     * A GET that returns only status for the current user.
     */
    @GET("wdb007/bookgrid/unlockOvertime")
    Observable<Response> getUnlockOvertime(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken);
  
    /**
     * Needs only the ISBN, with no user credentials.
     */
    @GET("wdb007/bookgrid/shareBook")
    Observable<ResponseDetail<Share>> getShareBook(
            @Query("isbn") String isbn);
  
    /**
     * pageno precedes pagesize here, unlike getExpenseRecord and getRankList.
     */
    @GET("wdb007/user/getBorrowList")
    Observable<ResponseIterms<List<Book>>> getBorrowList(
            @Query("userid") String userid,
            @Query("usertoken") String usertoken,
            @Query("pageno") String pageno,
            @Query("pagesize") String pagesize,
            @Query("oper") String oper);
}
