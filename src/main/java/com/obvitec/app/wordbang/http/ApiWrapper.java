/*
 * Adapts ApiService for the rest of the app: each method calls the matching endpoint and composes
 * it with one of three HttpUtil transformers picked by envelope type. Response calls go through
 * applySchedulers and come back as Observable<String>. ResponseDetail calls go through
 * applySchedulersDetail and yield the detail type. ResponseIterms calls go through
 * applySchedulersItems and yield the list. Methods that need the user first call init, which
 * copies the id and token from AppInstance's current user into fields, and then pass those fields
 * on. getInstance hands out one shared instance.
 */
package com.obvitec.app.wordbang.http;

import android.text.TextUtils;

import com.obvitec.app.wordbang.app.AppInstance;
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
import com.obvitec.app.wordbang.util.Logger;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.functions.Func1;

public class ApiWrapper {
	private static ApiWrapper apiWrapper;
	private  ApiService apiService;
	private HttpUtil httpUtil;
	/**
	 * Overwritten by init just before each authenticated request is built. The values are bound
	 * into that request when the method runs, so a later login change affects only requests built
	 * afterwards.
	 */
	private String userToken;
	private String userId;
	/**
	 * Takes the shared HttpUtil and the ApiService it hands out, and keeps both for the whole life
	 * of this object.
	 */
	public ApiWrapper(){
		httpUtil=HttpUtil.getInstance();
		apiService=httpUtil.getService();
	}


	// Loads the current user's id and token, using null for empty values
	private void init(){
		// Precondition: mUser must be non-null, or the next line throws a NullPointerException.
		User user= AppInstance.getInstance().mUser;
		// TextUtils.isEmpty is true for both null and "", so either one ends up as null, and
		// Retrofit then leaves the parameter out.
		userId=TextUtils.isEmpty(user.userid)?null:user.userid;
		userToken=TextUtils.isEmpty(user.usertoken)?null:user.usertoken;
	}
	/**
	 * Synchronized so that two threads racing on the first call cannot each create an instance.
	 */
	public static synchronized  ApiWrapper getInstance(){
		if(apiWrapper==null){
			apiWrapper=new ApiWrapper();
		}
		return apiWrapper;
	}


	public Observable<String> getMessagePass(String mobile_no) {
		return apiService.getMessagePass(mobile_no)
				.compose(httpUtil.applySchedulers());
	}

	public Observable<User> getUserLogin(String mobile_no, String verify_code) {
		// The registration id is read from AppInstance each time this is called, not cached here.
		return apiService.getUserLogin(mobile_no,verify_code, AppInstance.getInstance().registrationID)
				.compose(httpUtil.applySchedulersDetail());
	}

	public Observable<String> getUserLoginOut() {
		init();
		Logger.d("userId-->"+ userId);
		return apiService.getUserLoginOut(userId,userToken)
				.compose(httpUtil.applySchedulers());
	}
	public Observable<List<BookShelf>> getBookShelfLocat(String user_longitude,String user_latitude) {
		// map_type is fixed at "0" here, whereas requestHomePage takes it from the caller.
		return apiService.getBookShelfLocation(user_longitude,user_latitude,"0")
				.compose(httpUtil.applySchedulersItems());
	}

	/**
	 * Sends the caller-supplied id and token rather than the fields that init sets.
	 */
	public Observable<User> getUserInfo(String userid,String usertoken) {
		init();
		return apiService.getUserInfo(userid,usertoken)
				.compose(httpUtil.applySchedulersDetail());
	}
	public Observable<User> getUserInfo() {
		init();
		return apiService.getUserInfo(userId,userToken)
				.compose(httpUtil.applySchedulersDetail());
	}

	public Observable<List<Record>> getExpenseRecord(String pagesize, String pageNo) {
		init();
		return apiService.getExpenseRecord(userId,userToken,pagesize,pageNo)
				.compose(httpUtil.applySchedulersItems());
	}

	public Observable<String> requestFeedback(String desc) {
		init();
		return apiService.requestFeedback(userId,userToken,desc)
				.compose(httpUtil.applySchedulers());
	}


	/**
	 * Its callers poll it: a request that cannot reach the server gives no status, so the polling
	 * goes on at the next tick; an error answer from the server still ends it.
	 */
	public Observable<BookGridStatus> requestBookGridState(String grid_code) {
		init();
		return apiService.requestBookShelfState(userId,userToken,grid_code)
				.compose(httpUtil.<BookGridStatus>applySchedulersDetail())
				.onErrorResumeNext(new Func1<Throwable, Observable<BookGridStatus>>() {
					@Override
					public Observable<BookGridStatus> call(Throwable throwable) {
						// For example, a SocketTimeoutException, which is an IOException,
						// completes the stream with no item and no error. Any other error passes
						// on unchanged. Because this operator sits after compose, that includes
						// any error raised inside the transformer.
						return throwable instanceof IOException ? Observable.<BookGridStatus>empty() : Observable.<BookGridStatus>error(throwable);
					}
				});
	}

	public Observable<String> requestBookOpen(String user_longitude,String user_latitude,String grid_code) {
		init();
		return apiService.requestBookOpen(userId,userToken,user_longitude,user_latitude,grid_code)
				.compose(httpUtil.applySchedulers());
	}

	public Observable<BorrowReturn> requestBorrowReturn() {
		init();
		return apiService.requestBorrowReturn(userId,userToken)
				.compose(httpUtil.applySchedulersDetail());
	}

	public Observable<String> submitException(String describe) {
		init();
		return apiService.submitException(userId,userToken,describe)
				.compose(httpUtil.applySchedulers());
	}

	/**
	 * The three charge arguments pass straight through to the form fields, in the same order.
	 */
	public Observable<Order> requestOrder(  String chargeamount, String chargetype, String channel) {
		init();
		return apiService.requestOrder(userId,userToken,chargeamount,chargetype,channel)
				.compose(httpUtil.applySchedulersDetail());
	}

	public Observable<PayStatus> requestPayStatus(String out_trade_no) {
		init();
		return apiService.requestPayStatus(userId,userToken,out_trade_no).compose(httpUtil.applySchedulersDetail());
	}

	public Observable<ChargeAmount> requestChargeAmountList() {
		init();
		return apiService.requestChargeAmountList(userId,userToken).compose(httpUtil.applySchedulersDetail());
	}

	public Observable<ReturnDeposit> requestPledgeReturn() {
		init();
		return apiService.requestPledgeReturn(userId,userToken).compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * Sends no credentials, so init is not needed.
	 */
	public Observable<HomePage> requestHomePage(String user_longitude, String user_latitude,String shelf_code,String map_type) {
		return apiService.requestHomePage(user_longitude,user_latitude,shelf_code,map_type)
				.compose(httpUtil.applySchedulersDetail());
	}

	public Observable<LibraryPage> requestTopicalAgeList() {
		return apiService.requestTopicalAgeList().compose(httpUtil.applySchedulersDetail());
	}

	public Observable<List<Book>> requestShelfBookList(String pagesize,
													   String pageNo,
													   String readable,
													   String topical_code,
													   String shelf_code,
													   String sort_by) {
		init();
		// Only userId is sent, because the endpoint takes no token.
		return apiService.requestShelfBookList(userId,pagesize, pageNo,readable,topical_code,shelf_code,sort_by).compose(httpUtil.applySchedulersItems());
	}

	public Observable<String> saveWishBook(String isbn) {
		init();
		return apiService.saveWishBook(userId,userToken,isbn).compose(httpUtil.applySchedulers());
	}

	public Observable<String> removeWishBook(String id,String isbn) {
		init();
		return apiService.removeWishBook(userId,userToken,id,isbn).compose(httpUtil.applySchedulers());
	}

	public Observable<MapShelf> queryMapShelfBook(String shelf_code) {
		init();
		return apiService.queryMapShelfBook(userId,userToken,shelf_code).compose(httpUtil.applySchedulersDetail());
	}

	public Observable<List<Book>> queryWishList( String pagesize,  String pageno,  String shelf_code,  String oper) {
		init();
		return apiService.queryWishList(userId,userToken,pagesize,pageno,shelf_code,oper).compose(httpUtil.applySchedulersItems());
	}

	public Observable<String> postBookComments(String isbn, String comment) {
		init();
		return apiService.postBookComments(userId,userToken,isbn,comment).compose(httpUtil.applySchedulers());
	}


	public Observable<BookFavorite> getIsbnWishFlag(String isbn) {
		init();
		return apiService.getIsbnWishFlag(userId,userToken,isbn).compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * The array goes out as one query value, so a long ISBN list lengthens the URL.
	 */
	public Observable<List<BookGrid>> getGridList( String shelf_code ,JSONArray array) {
		init();
		return apiService.getGridList(userId,userToken,shelf_code,array).compose(httpUtil.applySchedulersItems());
	}

	public Observable<UserRank> getUserRank(String oper) {
		init();
		return apiService.getUserRank(userId,userToken,oper)
				.compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * This method takes pageno first, but the service expects pagesize first, hence the swap on
	 * the next line.
	 */
	public Observable<List<UserRank>> getRankList(String pageno, String pagesize, String oper) {
		init();
		return apiService.getRankList( userId,userToken,pagesize,pageno,oper)
				.compose(httpUtil.applySchedulersItems());
	}

	/**
	 * No init call, because comments are fetched without user credentials.
	 */
	public Observable<List<Comment>> getComments(String pageno,String pagesize,String isbn) {
		return apiService.getComments(pageno,pagesize,isbn).compose(httpUtil.applySchedulersItems());
	}

	public Observable<DepositAndCash> queryUserDepositAmount() {
		init();
		return apiService.queryUserDepositAmount(userId,userToken)
				.compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * Any null argument drops that field from the form, so callers can send only the values that
	 * changed.
	 */
	public Observable<String> updateUserInfo(String imgurl,String username,String gender,String user_addr,String baby_gender,String baby_age) {
		init();
		return apiService.updateUserInfo(userId,userToken,imgurl,username,gender,user_addr,baby_gender,baby_age)
				.compose(httpUtil.applySchedulers());
	}

	public Observable<UserUpdate> getUser() {
		init();
		return apiService.getUser(userId,userToken).compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * Credential-free check, driven entirely by the two arguments.
	 */
	public Observable<VersionUpdate> getUpgradeFlag(String deviceType,String version) {
		return apiService.getUpgradeFlag(deviceType,version).compose(httpUtil.applySchedulersDetail());
	}

	public Observable<String> getUnlockOvertime() {
		init();
		return apiService.getUnlockOvertime(userId,userToken)
				.compose(httpUtil.applySchedulers());
	}
	public Observable<Share> getShareBook(String isbn) {
		return apiService.getShareBook(isbn)
				.compose(httpUtil.applySchedulersDetail());
	}

	/**
	 * The argument order here matches the service, with pageNo before pagesize.
	 */
	public Observable<List<Book>> getBorrowList(String pageNo, String pagesize, String oper) {
		init();
		return apiService.getBorrowList(userId,userToken,pageNo, pagesize, oper).compose(httpUtil.applySchedulersItems());
	}
}
