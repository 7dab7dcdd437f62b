/*
 * Lets a signed-in user edit a profile: nickname, own gender, location, baby gender, baby age and
 * avatar picture. onCreate binds the views, fills them first from the cached UserUpdate, then from
 * a network fetch that also refreshes that cache. One no-double-click listener routes every tap by
 * view id to the pickers, the avatar popup or submit. An avatar taken from the gallery or the
 * camera is kept as headImageBitmap. submitPersonInfo reads the labels, maps gender text back to
 * codes and uploads; on success setUserInfo reloads the user, refreshes MainActivity and closes
 * this screen.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.bean.UserUpdate;
import com.obvitec.app.wordbang.common.DataConfig;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.AddressPickTask;
import com.obvitec.app.wordbang.util.BitmapUtil;
import com.obvitec.app.wordbang.util.CameraUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.SpUtil;
import com.obvitec.app.wordbang.util.WindowUtil;
import com.obvitec.app.wordbang.util.ZxingUtils;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdatePersonActivity extends BaseActivity {

    //选择图片
    private final int REQUEST_LOAD_IMAGE = 1;
    //拍照
    private final int REQUEST_CAMERA_IMAGE = 2;
    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * and are null before that call.
     */
    @BindView(R.id.update_person_change_headimag)
    LinearLayout updatePersonChangeHeadimag;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout cusRealTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView cusTvTitle;
    @BindView(R.id.update_person_submit)
    CustomerTextView cusTvSubmit;
    @BindView(R.id.update_person_nickname)
    EditText updatePersonNickname;
    @BindView(R.id.item_update_person_sex)
    CustomerTextView updatePersonSex;
    @BindView(R.id.item_update_person_location)
    CustomerTextView updatePersonLocation;
    @BindView(R.id.item_update_person_baby_sex)
    CustomerTextView updatePersonBabySex;
    @BindView(R.id.item_update_person_baby_age)
    CustomerTextView updatePersonBabyAge;

    @BindView(R.id.update_person_change_head)
    CircleImageView headIamgeView;

    /**
     * Rebuilt on every showPopueWindow call; the popup button cases in the listener dismiss
     * whichever instance was shown last.
     */
    private PopupWindow popupWindowSelectImag;

    /**
     * Stays null until an image is picked or photographed; while it is null, submitPersonInfo
     * sends no avatar data.
     */
    private Bitmap headImageBitmap;

    //拍照返回的图片路径
    private String mCurrentPhotoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person);
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // Must run before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        // initData shows the cached profile at once; getUserInfo then fetches it from the server
        // and overwrites both the views and the cache when it arrives.
        initData();

        getUserInfo();
    }

    private void initData() {
        try {
            // Reads the object that getUserInfo saves under SpUtil.USER_UPDATE; a null result
            // leaves the fields as the layout defines them.
            UserUpdate user = (UserUpdate)SpUtil.getTagObjectInfo(this, SpUtil.USER_UPDATE);
            Logger.d(user+"");
            if (user != null) {
                initUserInfo(user);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        cusRealTopBack.setVisibility(View.VISIBLE);
        cusTvTitle.setVisibility(View.VISIBLE);
        cusTvTitle.setText(getResources().getString(R.string.update_person));
        // Every clickable view shares one listener, which dispatches on the view id.
        cusRealTopBack.setOnClickListener(noDoubleClickListener);
        updatePersonChangeHeadimag.setOnClickListener(noDoubleClickListener);
        cusTvSubmit.setOnClickListener(noDoubleClickListener);
        updatePersonSex.setOnClickListener(noDoubleClickListener);
        updatePersonLocation.setOnClickListener(noDoubleClickListener);
        updatePersonBabySex.setOnClickListener(noDoubleClickListener);
        updatePersonBabyAge.setOnClickListener(noDoubleClickListener);
    }

    private void initUserInfo(UserUpdate user) {

        // Nickname and avatar come from the app-wide mUser, not from the UserUpdate argument; the
        // other fields come from the argument.
        updatePersonNickname.setText(AppInstance.getInstance().mUser.username);
        if(!TextUtils.isEmpty(user.gender)) {
            // gender is a numeric string used as an index into DataConfig.SEX, e.g. "1" shows
            // DataConfig.SEX[1]; an empty value leaves the label unchanged.
            updatePersonSex.setText(DataConfig.SEX[Integer.parseInt(user.gender)]);
        }
        if(!TextUtils.isEmpty(user.baby_gender)) {
            updatePersonBabySex.setText(DataConfig.SEX[Integer.parseInt(user.baby_gender)]);
        }
        updatePersonLocation.setText(user.user_addr);
        // Appends 岁 to the age, e.g. 3 shows as 3岁; submitPersonInfo strips it again before
        // sending.
        updatePersonBabyAge.setText(user.baby_age+"岁");
        imageLoader.displayImage(AppInstance.getInstance().mUser.imgurl, headIamgeView, optionHead);
    }

    /**
     * 设置点击不重复的监听器，解决快速点击
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.update_person_change_headimag:
                    showPopueWindow();
                    break;
                case R.id.item_update_person_sex:
                    selectSex(0);
                    break;
                case R.id.item_update_person_location:
                    selectLocation();
                    break;
                case R.id.item_update_person_baby_sex:
                    selectSex(1);
                    break;
                case R.id.item_update_person_baby_age:
                    selectAge();
                    break;
                case R.id.update_person_submit:
                    // Submit depends on mUser's login flag: a logged-out user is sent to the login
                    // page and nothing is uploaded.
                    if(!AppInstance.getInstance().mUser.isLogin) {
                        goToLoginPage();
                    } else {
                        submitPersonInfo();
                    }
                    break;
                // The three popup button ids reach this switch because showPopueWindow attaches
                // this same listener to them.
                case R.id.btn_pop_album:
                    // Asks for one image from external media; the answer comes back in
                    // onActivityResult with REQUEST_LOAD_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_LOAD_IMAGE);
                    popupWindowSelectImag.dismiss();
                    break;
                case R.id.btn_pop_camera:
                    // The returned path is kept because the camera result is read from this path,
                    // not from the returned Intent.
                    mCurrentPhotoPath = CameraUtil.takeCamera(UpdatePersonActivity.this, REQUEST_CAMERA_IMAGE);
                    popupWindowSelectImag.dismiss();
                    break;
                case R.id.btn_pop_cancel:
                    popupWindowSelectImag.dismiss();
                    break;
            }
        }
    };



    private void showPopueWindow() {
        View popView = View.inflate(this, R.layout.popupwindow_camera_need, null);
        Button btnAlbum = (Button) popView.findViewById(R.id.btn_pop_album);
        Button btnCamera = (Button) popView.findViewById(R.id.btn_pop_camera);
        Button btnCancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        // The popup spans the full screen width and one third of its height, e.g. a 1080x1920
        // screen gives 1080x640.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels / 3;
        popupWindowSelectImag = new PopupWindow(popView, width, height);
        handlePopwindowAnim(popView);
        popupWindowSelectImag.setFocusable(true);
        popupWindowSelectImag.setOutsideTouchable(true);
        popupWindowSelectImag.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.changeWindowTransparent(UpdatePersonActivity.this, false);
            }
        });
        // Dims the window while the popup shows; the dismiss listener undoes this however the
        // popup closes, including by an outside tap.
        WindowUtil.changeWindowTransparent(this, true);
        // Anchored to the bottom of the screen and raised by 50 pixels.
        popupWindowSelectImag.showAtLocation(popView, Gravity.BOTTOM, 0, 50);

        btnAlbum.setOnClickListener(noDoubleClickListener);
        btnCamera.setOnClickListener(noDoubleClickListener);
        btnCancle.setOnClickListener(noDoubleClickListener);
    }

    private void handlePopwindowAnim(View popwindView) {
        // Slides the popup content up from one full parent height below to its final place, over
        // 350 ms, speeding up as it goes.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(350);
        popwindView.startAnimation(animation);
    }


    private void selectAge() {
        // The picker lists birth years, and the picked year is turned into an age.
        String[] years = getBirthYears();

        SinglePicker<String> agePicker = new SinglePicker<String>(this, years);
        agePicker.setCanLoop(true);
        agePicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int i, String s) {
                Logger.d("s-->" + s);
                //计算年龄
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                // Age is the plain difference in years: the top entry (the current year) gives 0岁,
                // the entry three below it gives 3岁.
                int age = thisYear - Integer.parseInt(s);
                updatePersonBabyAge.setText(age+"岁");
            }
        });
        agePicker.show();
    }


    /**
     * 初始化年份
     */
    private String[] getBirthYears() {
        List<String> datas = new ArrayList<>();
        int start = 1980;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Counts down so the newest year comes first; both ends are included, so the array holds
        // thisYear - 1980 + 1 entries.
        for (int i = thisYear; i >= start; i--) {
            datas.add(String.valueOf(i));
        }
        Logger.d(datas.toString());
        return datas.toArray(new String[datas.size()]);
    }

    private void selectLocation() {
        AddressPickTask addressPickTask = new AddressPickTask(this);
        addressPickTask.setHideCounty(false);
        addressPickTask.setHideProvince(false);
        addressPickTask.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                Logger.d("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                Logger.d(province.getAreaName() + "--" + city.getAreaName() + "--" + county.getAreaName());
                // When province and city have the same name, the city is dropped so it isn't shown
                // twice, e.g. 上海市, 上海市, 徐汇区 shows 上海市徐汇区.
                if (province.getAreaName().equals(city.getAreaName())) {
                    updatePersonLocation.setText(province.getAreaName() + county.getAreaName());
                } else {
                    updatePersonLocation.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
            }
        });
        // Hands a province, city and county name to the task as it starts.
        addressPickTask.execute("上海市", "上海市", "徐汇区");
    }

    /**
     * 选择性别
     *
     * @param type 0说自己的性别，1说宝贝的性别
     */
    private void selectSex(int type) {
        // The labels 男 and 女 are the same strings that initSexValue turns back into "0" and "1" on
        // submit.
        SinglePicker<String> sexPicker = new SinglePicker<String>(this, new String[]{"男", "女"});
        sexPicker.setCanLoop(true);
        sexPicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int i, String s) {
                Logger.d("s-->" + s);
                if (type == 0) {
                    updatePersonSex.setText(s);
                } else {
                    updatePersonBabySex.setText(s);
                }
            }
        });
        sexPicker.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the current avatar stays.
        if (resultCode == RESULT_OK) {
            // Gallery results need the returned Intent for the image Uri; camera results don't,
            // since the photo path was saved when the camera was launched.
            if (requestCode == REQUEST_LOAD_IMAGE && null != data) {
                showImage(data);
            } else if (requestCode == REQUEST_CAMERA_IMAGE) {
                showCameraImag();
            }

        }
    }

    private void showCameraImag() {
        Logger.d("mCurrentPhotoPath-->" + mCurrentPhotoPath);
        // Decodes the whole file at the stored path; the bitmap is kept for the upload as well as
        // shown.
        headImageBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
        headIamgeView.setImageBitmap(headImageBitmap);
    }

    private void showImage(Intent data) {
        Uri selectedImage = data.getData();
        // This path is only logged; the bitmap is decoded from the MediaStore DATA column read
        // below.
        String path = ZxingUtils.getPath(this, selectedImage);
        Logger.d("path-->"+path);
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(selectedImage, filePathColumns,
                null, null, null);
        String imagePath = null;
        // imagePath stays null when the query gives no cursor, no first row or no DATA column.
        if (c != null) {
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (c.moveToFirst() && columnIndex >= 0) {
                imagePath = c.getString(columnIndex);
            }
            c.close();
        }

        headImageBitmap = BitmapFactory.decodeFile(imagePath);
        headIamgeView.setImageBitmap(headImageBitmap);
    }


    private void submitPersonInfo() {

        // After a successful upload the loading indicator stays up; setUserInfo hides it on either
        // of its outcomes, and the error callback below hides it on failure.
        showLoading();

        // All view values are read here on the main thread and captured as finals, since the
        // upload work runs on other threads.
        final String nickName = updatePersonNickname.getText().toString().trim();
        final String location = updatePersonLocation.getText().toString().trim();
        // Gender labels map back to "0" or "1"; any other text, including an empty label, gives
        // null.
        final String sex = initSexValue(updatePersonSex.getText().toString().trim());
        final String babySex = initSexValue(updatePersonBabySex.getText().toString().trim());
        String babyAgeText = updatePersonBabyAge.getText().toString().trim();
        // The age text ends in "岁" as set by initUserInfo or selectAge; it is empty while no
        // profile has been loaded, and is then sent as it is.
        final String babyAge = babyAgeText.contains("岁") ? babyAgeText.substring(0, babyAgeText.indexOf("岁")) : babyAgeText;


        // timer(0) with flatMap delays compressing and Base64-encoding the avatar until
        // subscription, so that work runs on the timer's scheduler instead of the main thread; the
        // flatMapped request then supplies the result.
        Observable<?> updateObservable = Observable.timer(0, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<?>>() {
            @Override
            public Observable<?> call(Long aLong) {
                String headImageBase64 = null;
                if (headImageBitmap != null) {
                    // The bitmap is scaled down before encoding, which keeps the upload smaller
                    // than the full photo.
                    Bitmap compressBitmap = BitmapUtil.compressScale(headImageBitmap);
                    headImageBase64 = BitmapUtil.getImagePathStrByStreamBase64(compressBitmap);
                }
                Logger.d("headImagStr--?" + headImageBase64);
                return new ApiWrapper().updateUserInfo(headImageBase64, nickName, sex, location, babySex, babyAge);
            }
        });

        // Callbacks are delivered on the main thread so they can touch views and the loading
        // indicator.
        Subscription subscribe = updateObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The response string is only logged; success starts a fresh fetch of the
                        // full user.
                        Logger.d("s-->" + s);
                        setUserInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        dismissLoading();
                    }
                }, null));
        // Added to mCompositeSubscription, as every subscription in this class is.
        mCompositeSubscription.add(subscribe);
    }

    private void setUserInfo() {
        // Runs only after a successful update, to fetch the updated User so the app-wide copy
        // matches the server.
        Observable<User> userInfoObservable = new ApiWrapper().getUserInfo();

        Subscription subscribe = userInfoObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Logger.d("setData-->" + user.toString());
                        customToast.setTextSucc("信息修改成功");
                        AppInstance.getInstance().mUser.setData(user, true);
                        // MainActivity is found through the AppManager registry and asked to
                        // refresh its fragment data.
                        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                        mainActivity.refreshFragmentDataExcept(null);
                        dismissLoading();
                        // The screen closes only after the data is stored and the loading
                        // indicator is hidden.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        dismissLoading();
                    }
                });
        mCompositeSubscription.add(subscribe);

    }

    private void getUserInfo() {
        Observable<UserUpdate> observable = new ApiWrapper().getUser();
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<UserUpdate>() {
                    @Override
                    public void call(UserUpdate user) {
                        Logger.d(user.toString());
                        try {
                            // Caches the result so a later initData can show it before the network
                            // answers; a failed save is printed, and the views are filled anyway.
                            SpUtil.saveTagObjectInfo(UpdatePersonActivity.this, SpUtil.USER_UPDATE, user);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        initUserInfo(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // No loading indicator is shown for this fetch, so only the error tips are
                        // needed.
                        showErrorTips(throwable);
                    }
                }, null));
        mCompositeSubscription.add(subscribe);
    }


    /**
     * Reverses the picker labels: 男 gives "0", 女 gives "1", anything else gives null.
     */
    private String initSexValue(String sex) {
        String ret = null;
        if("男".equals(sex)) {
            ret = "0";
        } else if ("女".equals(sex)) {
            ret = "1";
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
