/*
 * Shows support contact details fetched from the "Support" endpoint and lets the user act on them:
 * dial the number, message it on WhatsApp or by SMS, or open the website. The number, email and
 * website fields start as not-available texts and change only when the server sends a non-empty
 * value. The WhatsApp, SMS and website handlers check those defaults before launching anything.
 * The fetch runs once per view creation after an access-token check. If the check fails, a refresh
 * is requested with this fragment as callback, and refreshToken(int) fetches again whatever code
 * it receives.
 */
package com.dratara.world.them1.Fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.contactNumber.ContactNumberResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

public class SupportFragment extends Fragment implements RefreshToken {


    private TextView phone_number, email_id, support_time, website_link, website_btn;
    private ImageView call_btn, whatApp_btn, message_btn;
    /**
     * Dial intent built once in onViewCreated and reused; its data is reset to the displayed
     * number on each call tap.
     */
    Intent intent;
    private APIUtility apiUtility;
    /**
     * Sentinels that the WhatsApp, SMS and website handlers compare against to tell whether the
     * server supplied a value.
     */
    private static final String NUMBER_NOT_AVAILABLE = "Contact Number Not Available";
    private static final String WEB_NOT_AVAILABLE = "Web Address Not Available";
    /**
     * Keeps its default until a response carries a non-empty contact number, which is then stored
     * with the country code prefixed.
     */
    String mobilleNumber = NUMBER_NOT_AVAILABLE;
    String emailId = "Email Not Available";
    String webAddres = WEB_NOT_AVAILABLE;
    private RefreshToken refreshToken;
    private RelativeLayout lr_support_frag;

    public SupportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiUtility = ApplicationActivity.getApiUtility();
        phone_number = view.findViewById(R.id.contact_number);
        email_id = view.findViewById(R.id.emil_id);
        website_link = view.findViewById(R.id.website_link);
        call_btn = view.findViewById(R.id.call_btn);
        whatApp_btn = view.findViewById(R.id.what_btn);
        message_btn = view.findViewById(R.id.msg_btn);
        // Looked up with the same id as website_link, so the displayed link text itself is the tap
        // target.
        website_btn = view.findViewById(R.id.website_link);
        support_time = view.findViewById(R.id.support_time);
        lr_support_frag = view.findViewById(R.id.lr_support_frag);
        refreshToken = this;
        intent = new Intent(Intent.ACTION_DIAL);

        getSupportDetail();


        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button compares the displayed text with the string resource, not with
                // NUMBER_NOT_AVAILABLE, before starting the dialer.
                if (!phone_number.getText().toString().equals(getActivity().getResources().getString(R.string.contact_number_not_available))) {
                    intent.setData(Uri.parse("tel:" + phone_number.getText().toString()));
                    startActivity(intent);
                } else {
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.contact_number_not_available));
                }
            }
        });

        whatApp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops with an alert while the number is still the default text, so no messaging
                // app is opened for it.
                if (NUMBER_NOT_AVAILABLE.equals(mobilleNumber)) {
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.contact_number_not_available));
                    return;
                }
                // mobilleNumber already carries the country code
                openWhatsappContact(mobilleNumber);
            }
        });

        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NUMBER_NOT_AVAILABLE.equals(mobilleNumber)) {
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.contact_number_not_available));
                    return;
                }
                // Opens an SMS composer addressed to the stored number with a prefilled greeting
                // in the sms_body extra.
                Uri uri = Uri.parse("smsto:" + mobilleNumber);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "Hello Support Team, Please Call me,");
                startActivity(it);


            }
        });

        website_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WEB_NOT_AVAILABLE.equals(webAddres)) {
                    CommonUtils.alert(getActivity(), webAddres);
                    return;
                }
                // A scheme is prefixed only when the server value does not already carry one.
                final String url = webAddres.matches("(?i)https?://.*") ? webAddres : "http://" + webAddres;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


    }

    /**
     * Targets the com.whatsapp package with an smsto URI and a greeting in EXTRA_TEXT; wrapping it
     * in a chooser with an empty title starts that app for the number.
     */
    void openWhatsappContact(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, uri);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Hello Support Team,");
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(whatsappIntent, ""));
    }

    private void getSupportDetail() {
        // Only the token timestamp is checked here; on failure a refresh is requested, and
        // refreshToken(int) calls this method again.
        if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
            apiUtility.getContactNumber(getActivity(), true, "Support", new APIUtility.APIResponseListener<ContactNumberResponse>() {
                @Override
                public void onReceiveResponse(ContactNumberResponse contactNumberResponse) {
                    if (contactNumberResponse != null) {

                        // Each field is replaced only by a non-empty server value; for example,
                        // contact number 12345 is shown and dialled as "+91 12345".
                        if (!contactNumberResponse.getContactResult().getContactNo().equals("")) {
                            mobilleNumber = "+91" + " " + contactNumberResponse.getContactResult().getContactNo();
                        }
                        if (!contactNumberResponse.getContactResult().getEmailId().equals("")) {
                            emailId = contactNumberResponse.getContactResult().getEmailId();
                        }
                        if (!contactNumberResponse.getContactResult().getWebSite().equals("")) {
                            webAddres = contactNumberResponse.getContactResult().getWebSite();
                        }
                        // Italic and underline styling is added only after a response, so the link
                        // looks tappable once data has loaded.
                        website_link.setTypeface(website_link.getTypeface(), Typeface.ITALIC);
                        website_link.setPaintFlags(website_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        phone_number.setText(mobilleNumber);
                        website_link.setText(webAddres);
                        email_id.setText(emailId);
                        // Replaces every "To" in the timing text with a colon, so "10 AM To 6 PM"
                        // is shown as "10 AM : 6 PM".
                        support_time.setText(contactNumberResponse.getContactResult().getSupportTiming().replace("To", ":"));
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse e) {
                    // Errors are shown as a long Snackbar on the root layout instead of an alert
                    // dialog, leaving the default texts in place.
                    Snackbar.make(lr_support_frag,
                            e.getMessage(), Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onReceiveFailureResponse(String errorMessage) {
                    Snackbar.make(lr_support_frag,
                            errorMessage, Snackbar.LENGTH_LONG).show();
                }
            });
        } else {
            CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
        }
    }

    @Override
    public void refreshToken(int refresh) {
        // Ignores the code and simply repeats the fetch after a token refresh.
        getSupportDetail();
    }
}
