/*
 * Shows the about screen: a title bar with a back button and a version line built from the
 * installed package's versionName. onCreate inflates the layout, registers the activity with
 * AppManager and fills the views, and onDestroy hands it back to AppManager, so each registration
 * has a matching release.
 */
package com.obvitec.app.wordbang.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

/**
 * 关于我们：应用名和版本号(取自PackageManager的versionName)
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Registration comes after setContentView and pairs with the finishActivity call in
        // onDestroy.
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        CustomerRelativeLayout includeTopBack = (CustomerRelativeLayout) findViewById(R.id.include_common_top_back);
        CustomerTextView includeTopTitle = (CustomerTextView) findViewById(R.id.include_common_title);
        CustomerTextView aboutUsVersion = (CustomerTextView) findViewById(R.id.about_us_version);
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.about_us));
        includeTopBack.setOnClickListener(noDoubleClickListener);
        try {
            // Flag 0 asks for no extra package details, and only versionName is read. It fills the
            // placeholder of the about_us_version string; for example, a versionName of 1.2 puts
            // 1.2 there.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            aboutUsVersion.setText(getResources().getString(R.string.about_us_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back area is given this listener, and a click on it closes the screen.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
