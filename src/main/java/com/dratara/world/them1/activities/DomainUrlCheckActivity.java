/*
 * Lets the user enter a server domain, checks it with the backend through APIUtility, and sends
 * them to one of two login screens depending on the theme the server returns. onCreate prefills
 * the field from preferences and strips spaces as they are typed. On submit the text goes to
 * checkDomain, which calls the server only when a network is available. On success the response's
 * dealer id, logo URL and theme are saved with the domain, stored login data is cleared if the
 * domain changed, and the activity finishes after starting the login screen. Error and failure
 * responses are shown as alerts.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.urlcheck.URLCheckRequest;
import com.dratara.world.Models.urlcheck.URLCheckResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.theme2.Activities.LoginTheme2Activity;

public class DomainUrlCheckActivity extends AppCompatActivity {

    /**
     * The success callback reads this field again rather than the request, so the text present
     * when the response arrives is what gets compared and saved.
     */
    private EditText url_txt;
    private Button submit_btn;
    /**
     * Shared API client from ApplicationActivity, fetched once in onCreate and used by
     * checkDomain.
     */
    private APIUtility apiUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain_url_check);
        getSupportActionBar().hide();

        url_txt = findViewById(R.id.url_txt);
        submit_btn = findViewById(R.id.submit_btn);

        apiUtility = ApplicationActivity.getApiUtility();

        Log.d("FCMToken", Preferences.getPreference(this, Constants.FCM_REGID));

        // Any exception while reading or testing the stored URL is swallowed and the field stays
        // as it was. This prefill is replaced by the DOMAIN_URL value set at the end of onCreate.
        try {
            String url = Preferences.getPreference(this, Constants.URL);
            if (!url.isEmpty())
                url_txt.setText(url);
        }catch (Exception e){

        }

        url_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Strip any spaces typed into the domain field
                if (url_txt.getText().toString().contains(" ")) {
                    // setText re-enters this watcher, but the second pass finds no spaces and
                    // stops, so the replacement does not loop. For example, typing a space after
                    // "ab" gives "ab ", which becomes "ab".
                    url_txt.setText(url_txt.getText().toString().replace(" ", ""));
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    url_txt.setSelection(url_txt.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("FCMToken", Preferences.getPreference(DomainUrlCheckActivity.this, Constants.FCM_REGID));

                // The watcher has already removed every space, so a field that held only typed
                // spaces reads as empty here.
                if (url_txt.getText().toString().isEmpty()) {
                    CommonUtils.alert(DomainUrlCheckActivity.this, getResources().getString(R.string.enter_domain_url) + " !");
                    url_txt.requestFocus();
                } else {
                    checkDomain(new URLCheckRequest(url_txt.getText().toString()));
                }
            }
        });
        // This runs last, so the DOMAIN_URL preference decides the starting text over the URL
        // prefill above. The cursor is placed at the end for editing.
        url_txt.setText(Preferences.getPreference(this,Constants.DOMAIN_URL));
        url_txt.setSelection(url_txt.getText().length());
    }

    /**
     * Sends the request only when CommonUtils reports a network; otherwise it shows a network
     * alert and sends nothing.
     */
    void checkDomain(URLCheckRequest urlCheckRequest) {
        if (CommonUtils.isNetworkAvailable(this)) {
            apiUtility.URlChecking(this, true, urlCheckRequest, new APIUtility.APIResponseListener<URLCheckResponse>() {
                @Override
                public void onReceiveResponse(URLCheckResponse response) {
                    // A different domain invalidates the stored login data
                    if (!Preferences.getPreference(DomainUrlCheckActivity.this, Constants.URL).equals(url_txt.getText().toString())) {
                        Preferences.removePreference(DomainUrlCheckActivity.this, "user_id");
                        Preferences.removePreference(DomainUrlCheckActivity.this, Constants.USER_NAME);
                        Preferences.removePreference(DomainUrlCheckActivity.this, Constants.PASSWORD);
                        Preferences.removePreference(DomainUrlCheckActivity.this, "RememberPasswordPreferenmce");
                        Preferences.removePreference(DomainUrlCheckActivity.this, "RememberUserNamePreference");
                        Preferences.removePreference(DomainUrlCheckActivity.this, Constants.FORCEUPDATE1);
                        Preferences.setPreference(DomainUrlCheckActivity.this, Constants.LOGEDIN, false);
                        Preferences.setPreference(DomainUrlCheckActivity.this, Constants.USERID, null);
                        Preferences.setPreference(DomainUrlCheckActivity.this, Constants.PASSWORD, null);
                    }

                    Log.d("FCMTokenLogind", response.getResult().getLogoUrl());
                    Preferences.setPreference_int(DomainUrlCheckActivity.this, Constants.DEALERID, response.getResult().getDealerId());
                    Preferences.setPreference(DomainUrlCheckActivity.this, Constants.LOGOURL, response.getResult().getLogoUrl());
                    // URL and DOMAIN_URL both receive the field text, so the comparison above
                    // matches the next time the same domain is checked.
                    Preferences.setPreference(DomainUrlCheckActivity.this, Constants.URL, url_txt.getText().toString());
                    Preferences.setPreference(DomainUrlCheckActivity.this, Constants.DOMAIN_URL, url_txt.getText().toString());
                    Preferences.setPreference_int(DomainUrlCheckActivity.this, Constants.THEME_CATEGORY, response.getResult().getAppTheme());
                    // Theme 1 opens LoginActivity, and any other theme value opens
                    // LoginTheme2Activity. CLEAR_TOP with SINGLE_TOP reuses an existing instance
                    // of the target already in the task. finish removes this screen so Back does
                    // not return to it.
                    if (response.getResult().getAppTheme() == 1) {
                        startActivity(new Intent(DomainUrlCheckActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(DomainUrlCheckActivity.this, LoginTheme2Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                    finish();
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse error) {
                    CommonUtils.alert(DomainUrlCheckActivity.this, error.getMessage());
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DomainUrlCheckActivity.this, error);
                }
            });

        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }
}
