/*
 * Shows the splash logo, applies the saved language, then picks the next screen after a delay.
 * With no stored phone id (0), a Runnable posted after 5 seconds opens DomainUrlCheckActivity.
 * Otherwise checkSplash asks the server, stores the force-upgrade flag and app theme, and posts a
 * Runnable after 1 second that routes by the returned login flag and theme. The handler and
 * runnable fields are shared between doTimeDelay, the API callbacks and onDestroy, and doTimeDelay
 * must run before anything is posted.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dratara.world.Models.Check_splash.CheckSplash;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Activities.LoginTheme2Activity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Null until doTimeDelay runs, which on the server path happens only after a successful
     * response.
     */
    private Handler handler;
    private Runnable runnable;
    private APIUtility apiUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        ImageView logo_img = findViewById(R.id.logo_img);
        apiUtility = ApplicationActivity.getApiUtility();

        // The logo URL comes from preferences, so it shows only after a URL has been stored
        // earlier; otherwise the layout's own image stays.
        if (Preferences.getPreference(SplashActivity.this, Constants.LOGOURL) != null) {
            Glide.with(this).load(Preferences.getPreference(SplashActivity.this, Constants.LOGOURL)).into(logo_img);
        }
        // Language is applied before any next screen starts, so that screen picks up the saved
        // locale.
        CommonUtils.setLanguage(this);
        if (Preferences.getPreference_int(this, Constants.PHONEID) == 0) {
            // doTimeDelay creates the handler and runnable, so it must come before postDelayed or
            // handler would be null; the true and 1 arguments matter only if a phone id is stored
            // during the 5 seconds.
            doTimeDelay(true, 1);
            handler.postDelayed(runnable, 5000);
        } else {
            checkSplash(Preferences.getPreference_int(this, Constants.PHONEID));
        }
    }

    /**
     * Each call replaces both handler and runnable, capturing isLoggedIn and theme_category for
     * the routing decision made when the runnable fires.
     */
    private void doTimeDelay(final boolean isLoggedIn, final int theme_category) {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The phone id is read again when the runnable fires, not when it was built, and a
                // 0 overrides the login and theme arguments.
                if (Preferences.getPreference_int(SplashActivity.this, Constants.PHONEID) == 0) {
                    Intent intent = new Intent(SplashActivity.this, DomainUrlCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    handler.removeCallbacks(runnable);
                    finish();
                } else if (!isLoggedIn) {
                    // Theme 1 opens DashboardActivity; any other value, such as 2, opens
                    // DashboardTheme2Activity.
                    if (theme_category == 1) {
                        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        handler.removeCallbacks(runnable);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DashboardTheme2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        handler.removeCallbacks(runnable);
                        finish();
                    }
                } else {
                    // Unlike the other routes, this one adds no clear-top or single-top flags and
                    // does not remove callbacks.
                    startActivity(new Intent(SplashActivity.this, DomainUrlCheckActivity.class));
                    finish();
                }
            }
        };
    }

    /**
     * Without a network the method only shows an alert, posts no runnable and starts no screen, so
     * the splash remains open.
     */
    void checkSplash(int phoneId) {
        if (CommonUtils.isNetworkAvailable(this)) {
            apiUtility.checkSplash(SplashActivity.this, true, phoneId, new APIUtility.APIResponseListener<CheckSplash>() {
                @Override
                public void onReceiveResponse(CheckSplash checkSplashResponse) {
                    Log.e("splashData", new Gson().toJson(checkSplashResponse));
                    // The boolean is stored as 1 for true and 0 for false.
                    Preferences.setPreference_int(SplashActivity.this, Constants.FORCEUPDATE1, boolToIntConvert(checkSplashResponse.getResult().isForceUpgrade()));
                    // The stored theme is read later, by this activity's error path and by screens
                    // such as SubscriptionActivity, which checks for 2.
                    Preferences.setPreference_int(SplashActivity.this, Constants.THEME_CATEGORY, checkSplashResponse.getResult().getAppTheme());
                    doTimeDelay(checkSplashResponse.getResult().isLogin(), checkSplashResponse.getResult().getAppTheme());
                    handler.removeCallbacks(runnable);
                    // Gives a 1-second pause after a good response, compared with 5 seconds when
                    // no phone id is stored.
                    handler.postDelayed(runnable, 1000);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    Intent intent;
                    // Uses the theme stored by an earlier successful check. Theme 1 gets
                    // LoginActivity; any other value gets the theme-2 login.
                    if (Preferences.getPreference_int(SplashActivity.this, Constants.THEME_CATEGORY) == 1) {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, LoginTheme2Activity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // On this path doTimeDelay has not run, so handler is null and the guard
                    // prevents a NullPointerException.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    finish();
                }

                @Override
                public void onReceiveFailureResponse(String errorMsg) {
                    // Closes the splash without starting another screen.
                    finish();
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    Log.e("splashData", "FailureResponse");
                }
            });
        } else {
            CommonUtils.addUserAlert(this, getResources().getString(R.string.please_check_network));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending runnable so it cannot start an activity after the splash is destroyed;
        // handler is null if nothing was ever scheduled.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private int boolToIntConvert(boolean status) {
        return (status ? 1 : 0);
    }

}
