/*
 * Hosts the app's main screen: a ViewPager of tab fragments linked to a TabLayout, plus StartApp
 * ad setup, a version check, a storage permission request and a background config fetch. bindViews
 * must run before initialize and bindListeners, because both use the tabLayout it assigns.
 * initialize opens the "AnimeIndoSub" preferences that onBackPressed later reads, sets the tab
 * icons, compares the installed version with the upstream one and starts ConfigFetchTask.
 * setupContent reads AdConfig.splashEnabled, which SplashActivity.initSdks sets, to decide whether
 * the StartApp splash shows. Back presses show a rating dialog until the "rate_app" preference is
 * true, and after that need a second press to exit.
 */
package com.pelrizo.animetv;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.anime.animeindosub.R;
import com.google.android.material.tabs.TabLayout;
import com.pelrizo.animetv.utils.FontTextView;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import unnamed.AdConfig;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.ConfigFetchTask;
import unnamed.ExitResetTask;
import unnamed.RateDialogCancelListener;
import unnamed.RateDialogOkListener;
import unnamed.TabPagerAdapter;
import unnamed.TabSelectedListener;
import unnamed.UpdateDialogCancelListener;
import unnamed.UpdateDialogOkListener;

public class MainActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TabPagerAdapter pagerAdapter;
    /**
     * Set by the first back press once rating is done; a second press while it is still true
     * exits. The ExitResetTask posted in onBackPressed runs 2000 ms after this is set.
     */
    public boolean backPressedOnce = false;

    /**
     * Private "AnimeIndoSub" preferences, opened in initialize; onBackPressed reads the "rate_app"
     * flag from them.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    // Normal and selected icon for each tab, in tab order.
    public int[] tabIcons = {
            R.drawable.i_tab_home,
            R.drawable.i_tab_home_select,
            R.drawable.i_tab_category,
            R.drawable.i_tab_category_select,
            R.drawable.i_tab_user,
            R.drawable.i_tab_user_select
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        // Keeps TabPagerAdapter.pageLimit pages on each side of the current one alive, so
        // switching tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(TabPagerAdapter.pageLimit);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page, so the tab count used in initialize
        // depends on the adapter; the extra page-change listener keeps the selected tab following
        // swipes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void initialize() {
        prefs = getSharedPreferences("AnimeIndoSub", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // tabIcons holds normal/selected pairs: tab 0 gets index 1 (selected home), tab 1 gets
        // index 2 (normal category) and tab 2 gets index 4 (normal user), so the first tab starts
        // highlighted. If fewer than three tabs exist, getTabAt returns null and the exception is
        // swallowed, leaving the later tabs without icons.
        try {
            tabLayout.getTabAt(0).setIcon(tabIcons[1]);
            tabLayout.getTabAt(1).setIcon(tabIcons[2]);
            tabLayout.getTabAt(2).setIcon(tabIcons[4]);
        } catch (Exception e) {
        }

        // Assigned before ConfigFetchTask is started at the end of this method.
        AdConfig.configUrl = ApiUrls.getConfigUrl();

        // Runs on the main thread during setup, so an update dialog may appear right away.
        checkAppVersion();

        requestStoragePermissions();

        new ConfigFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void bindListeners() {
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    public final void requestStoragePermissions() {
        try {
            // Runtime permission requests exist only from API 23; below that, the manifest grant
            // is enough and nothing is asked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                if (!AppUtils.hasPermissions(this, permissions)) {
                    // Uses request code 1; any exception during the check or the request is
                    // silently ignored.
                    ActivityCompat.requestPermissions(this
                            , permissions, 1);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void showUpdateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show. The no-title feature
        // must be requested before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update_version_night);

        FontTextView tvUpdate = dialog.findViewById(R.id.tvUpdate);
        FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvUpdate.setOnClickListener(new UpdateDialogOkListener(this, dialog));
        tvCancel.setOnClickListener(new UpdateDialogCancelListener(this, dialog));
        dialog.show();
    }

    public final void showRateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate_app_night);

        // The rate layout reuses the tvUpdate and tvCancel ids of the update dialog, so its
        // positive button is still looked up as tvUpdate.
        FontTextView tvUpdate = dialog.findViewById(R.id.tvUpdate);
        FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvUpdate.setOnClickListener(new RateDialogOkListener(this, dialog));
        tvCancel.setOnClickListener(new RateDialogCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A missing "rate_app" key counts as false, so until something stores true, every back
        // press opens the rating dialog and the activity never closes from here.
        if (!prefs.getBoolean("rate_app", false)) {
            showRateDialog();
        } else {
            // Example: a first press at t=0 sets the flag and shows the toast; a second press
            // while the flag is still true calls super and the activity finishes.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            // postDelayed takes milliseconds, so ExitResetTask runs on the main thread 2 seconds
            // after this press.
            new Handler().postDelayed(new ExitResetTask(this), 2000);
        }
    }

    public final void checkAppVersion() {
        try {
            // versionName comes from the installed package; a missing package or a null
            // versionName ends in the catch, which only prints the stack trace.
            String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String upstream = ApiUrls.getLatestVersion();
            // Any mismatch prompts an update, not only an older local version: local "2.1" against
            // upstream "2.0" still shows the dialog. When AppUtils.isEmpty reports the upstream
            // value empty, no dialog is shown.
            if (!AppUtils.isEmpty(upstream) && !current.equals(upstream)) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupExtras() {
        StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        // splashEnabled is a static flag set in SplashActivity.initSdks from the config version.
        if (AdConfig.splashEnabled) {
            StartAppAd.showSplash(this, savedInstanceState
                    , new SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY)
                            .setAppName(getResources().getString(R.string.app_name))
                            .setLogo(R.drawable.logo_app_startapp)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT));
        } else {
            StartAppAd.disableSplash();
        }
    }
}
