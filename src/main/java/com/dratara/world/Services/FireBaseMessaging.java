/*
 * Receives Firebase data messages, turns each one into a NotificationData, and handles it: it
 * counts it, may speak it aloud, stores it and then shows it or opens a screen. onMessageReceived
 * raises the notification and badge counters in Preferences. It then speaks the body through a
 * TextToSpeech engine when the message asks for voice and sound is on, and saves a row through
 * DatabaseHelper. Next it either shows a notification filtered by time-window rules stored as
 * JSON, or for call messages hands off to startCall. Each message that is shown is also sent to
 * listeners inside the app through a local broadcast. The display methods share the builder and
 * channel created earlier in the same call.
 */
package com.dratara.world.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dratara.world.Models.notificationData.NotificationData;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Adapters.CustomNotificationData;
import com.dratara.world.theme2.Adapters.CustomNotificationDataList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class FireBaseMessaging extends FirebaseMessagingService {
    /**
     * Each display branch checks this field: a non-null bitmap selects showBigNotification, and
     * null selects showSmallNotification.
     */
    Bitmap bmp = null;
    private DatabaseHelper db;
    /**
     * The channel created on API 26+ and every builder use this id, so changing it makes a new
     * channel rather than altering the old one.
     */
    String NOTIFICATION_CHANNEL_ID = "Miracle";
    private Gson gson = new Gson();
    private NotificationData notificationData;
    private TextToSpeech textToSpeechSystem;
    /**
     * Vibration timing in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000. It is used
     * both on the channel and on the builders.
     */
    long[] pattern = {0, 1000, 500, 1000};
    RemoteViews contentViewBig, contentViewSmall;
    /**
     * Group key that ties each message notification to the group summary posted under SUMMARY_ID.
     */
    String NOTIFICATION_GROUP = "com.dratara.word.NOTIFICATION";
    /**
     * Fixed id for the group summary, so each new summary replaces the previous one instead of
     * stacking.
     */
    int SUMMARY_ID = 0;

    @SuppressLint("LongLogTag")
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.d("newToken", s);
        // Saves the refreshed registration token under FCM_REGID, replacing any earlier value, for
        // code that later reads it from Preferences.
        Preferences.setPreference(getApplicationContext(), Constants.FCM_REGID, s);
    }

    private void sendMessageToActivity(String notificationCount, NotificationData notificationData) {
        // Only receivers registered with LocalBroadcastManager for the GPSLocationUpdates action
        // in this process get it. They receive the count as a String along with the message
        // object.
        Intent in = new Intent("GPSLocationUpdates");
        in.putExtra("notificationCount", notificationCount);
        in.putExtra("notificationData", notificationData);
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);
    }


    @SuppressLint("LongLogTag")
    @SuppressWarnings("ALL")
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // The data payload is a map of strings; turning it into JSON text lets Gson fill
        // NotificationData's fields by name in one step.
        JSONObject jsonObject = new JSONObject(message.getData());
        String prettyPrinted = String.valueOf(jsonObject);
        notificationData = gson.fromJson(prettyPrinted, NotificationData.class);
        // Both counters go up for every message before any rule decides whether it is shown, so
        // filtered messages and call messages are counted too.
        Preferences.setPreference_int(this, Constants.NOTIFICATIONCOUNT, Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT) + 1);
        Preferences.setPreference_int(this, Constants.BADGECOUNT, Preferences.getPreference_int(this, Constants.BADGECOUNT) + 1);
        Log.d("FirebaseMessaging", new Gson().toJson(notificationData));
        // Speech needs both the message's voice flag and the SOUND setting equal to 1. Storing and
        // showing run either way and do not wait for speech.
        if (notificationData.isVoice()) {   /* Check rule and for for tts */
            if (Preferences.getPreference_int(this, Constants.SOUND) == 1) { /* For Application Sound ON/OFF Settings */
                final String speechBody = notificationData.getBody();
                // A one-element array lets the anonymous listener reach the engine that is being
                // created in the same expression.
                final TextToSpeech[] tts = new TextToSpeech[1];
                // The lock is held while the engine is built and stored, so an onInit that runs
                // early on another thread waits until tts[0] is set.
                synchronized (tts) {
                    tts[0] = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            synchronized (tts) {
                                // If the callback still finds no engine, nothing is spoken.
                                if (tts[0] == null) {
                                    return;
                                }
                                if (status == TextToSpeech.SUCCESS) {
                                    // One engine is made per message, so the done and error
                                    // callbacks both shut it down after speaking ends.
                                    tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                        @Override
                                        public void onStart(String utteranceId) {
                                        }

                                        @Override
                                        public void onDone(String utteranceId) {
                                            tts[0].shutdown();
                                        }

                                        @Override
                                        public void onError(String utteranceId) {
                                            tts[0].shutdown();
                                        }
                                    });
                                    // From API 21 the four-argument speak passes the utterance id
                                    // voiceMessage, which the progress listener callbacks receive.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        tts[0].speak(speechBody, TextToSpeech.QUEUE_ADD, null, "voiceMessage"); /* for phone different version */
                                    else
                                        tts[0].speak(speechBody, TextToSpeech.QUEUE_ADD, null);
                                } else {
                                    // If initialisation fails, the engine is shut down at once;
                                    // the message is still stored and shown, only without speech.
                                    tts[0].shutdown();
                                }
                            }
                        }
                    });
                    // Keeps a reference to the latest engine; the next voice message overwrites
                    // it.
                    textToSpeechSystem = tts[0];
                }
            }
        }

        // Receipt time in local time with seconds, e.g. a message arriving at 14:05:09 is stored
        // with that day's date followed by 14:05:09.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();

        Log.e("curnnentDateTime", String.valueOf(dateFormat.format(date)));
        // A new helper is made for each message, and every message, shown or filtered, is saved
        // before any display decision.
        db = new DatabaseHelper(this);


        // Booleans are stored as the strings true or false, and the server date has its T
        // separator between date and time replaced by a space.
        db.insertNote(notificationData.getDeviceId(), notificationData.getBody(), notificationData.getTitle(),
                String.valueOf(notificationData.isCalling()), String.valueOf(notificationData.isVoice()),
                notificationData.getVehicleNo(), "", notificationData.getDate().replace("T", " "),
                notificationData.getDuration(), String.valueOf(dateFormat.format(date)), 0, notificationData.getAlertType());

        // Sets the launcher badge to the counter that was already incremented above.
        CommonUtils.setBadge(this, Preferences.getPreference_int(this, Constants.BADGECOUNT));
        /* Create the NotificationChannel, but only on API 26+ because
         the NotificationChannel class is new and not in the support library*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notifications Channel";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Android allows creating a channel that already exists, so this can run for every
            // message. It keeps the first importance, vibration and light settings though, so
            // edits here reach only a new channel id.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

            mChannel.setShowBadge(true);            /* Set badge for Notification */
            mChannel.setVibrationPattern(pattern);         /* Enable vibration for notification */
            mChannel.enableVibration(true);              /*Enable vibration for notification */
            mChannel.enableLights(true);                   /* Enable notification light */
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

        }
        // One builder per message; it goes to whichever display method runs, or is made
        // full-screen in startCall.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        contentViewBig = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        contentViewSmall = new RemoteViews(getPackageName(), R.layout.custom_notification_small);
        try {


            // Only the title is set on these custom views. If this throws, the exception is logged
            // with the message as JSON and processing goes on.
            contentViewBig.setTextViewText(R.id.title, notificationData.getTitle());

            contentViewSmall.setTextViewText(R.id.title, notificationData.getTitle());

            Log.d("FirebaseMessaging", String.valueOf(1));
        } catch (Exception e) {
            Log.e("notification", new Gson().toJson(notificationData) + "\n" + e.getMessage());
        }
        Intent backintent;
        // THEME_CATEGORY 1 opens DashboardActivity; 2 and every other value open
        // DashboardTheme2Activity.
        if (Preferences.getPreference_int(getApplicationContext(), Constants.THEME_CATEGORY) == 1) {
            backintent = new Intent(this, DashboardActivity.class);
        } else if (Preferences.getPreference_int(getApplicationContext(), Constants.THEME_CATEGORY) == 2) {
            backintent = new Intent(this, DashboardTheme2Activity.class);
        } else {
            backintent = new Intent(this, DashboardTheme2Activity.class);
        }
        // Clearing the task means a tap starts the dashboard fresh rather than on top of screens
        // already open.
        backintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        backintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks a launch from a notification tap; call messages use the callNotification extra
        // instead.
        backintent.putExtra("callNotificationFragment", "1");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every tap and
        // updates its extras each time. startCall uses code 1, so its intent stays apart.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, backintent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Call messages skip the rules. They open the dashboard directly with the message attached,
        // and post a notification only where the background can't open it.
        if (!notificationData.isCalling()) {
            ObjectMapper mapper = new ObjectMapper();
            // Rules are stored as JSON text. An empty string means there are no rules, and then
            // the else branch below shows every non-call message.
            String rule_str = Preferences.getPreference(this, Constants.NOTIFICATION_RULE);
            if (!rule_str.isEmpty()) {
                try {
                    CustomNotificationDataList customNotificationDataList = new Gson().fromJson(rule_str, CustomNotificationDataList.class);
                    // Rule N - 1 holds alert type N; a message is shown when the present minute
                    // lies in its rule's window (a type switched on keeps 00:00-23:59). A list
                    // without the message's rule throws, and the catch below logs it.
                    if (notificationData.getAlertType() == 1) {
                        // Example: for alert type 1 with rule 0 set from 09:00 to 17:00, at 12:30
                        // isBetweetTwoTimes returns false, so the message is broadcast and shown.
                        // At 18:00 it returns true, and the message stays only in the database.
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(0).getFromTime(), customNotificationDataList.getCustomNotificationData().get(0).getToTime())) {
                            // Type 1 broadcasts before it displays; types 2 to 8 display first and
                            // then broadcast.
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                        }
                    }

                    // Each if block stands alone and tests the alert type. A type outside 1 to 8
                    // matches none of them, so when rules exist it is neither shown nor broadcast.
                    if (notificationData.getAlertType() == 2) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(1).getFromTime(), customNotificationDataList.getCustomNotificationData().get(1).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);
                        }
                    }

                    if (notificationData.getAlertType() == 3) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(2).getFromTime(), customNotificationDataList.getCustomNotificationData().get(2).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }

                    if (notificationData.getAlertType() == 4) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(3).getFromTime(), customNotificationDataList.getCustomNotificationData().get(3).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }

                    if (notificationData.getAlertType() == 5) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(4).getFromTime(), customNotificationDataList.getCustomNotificationData().get(4).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }

                    if (notificationData.getAlertType() == 6) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(5).getFromTime(), customNotificationDataList.getCustomNotificationData().get(5).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }

                    if (notificationData.getAlertType() == 7) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(6).getFromTime(), customNotificationDataList.getCustomNotificationData().get(6).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }

                    if (notificationData.getAlertType() == 8) {
                        if (!isBetweetTwoTimes(customNotificationDataList.getCustomNotificationData().get(7).getFromTime(), customNotificationDataList.getCustomNotificationData().get(7).getToTime())) {
                            if (bmp != null) {
                                showBigNotification(bmp, builder, notificationData, resultIntent);
                            } else {
                                showSmallNotification(builder, notificationData, resultIntent);
                            }
                            sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

                        }
                    }
                } catch (Exception e) {

                    // Errors from a short rule list or bad JSON land here. The message is then
                    // neither shown nor broadcast, though it was already counted and saved.
                    Log.e("NotificationException", String.valueOf(e.getMessage()));
                }

            } else {

                // With no rules stored, the message is shown and broadcast without any time check.
                if (bmp != null) {
                    showBigNotification(bmp, builder, notificationData, resultIntent);
                } else {
                    showSmallNotification(builder, notificationData, resultIntent);
                }
                sendMessageToActivity(String.valueOf(Preferences.getPreference_int(this, Constants.NOTIFICATIONCOUNT)), notificationData);

            }
        } else {
            // The call intent carries the whole NotificationData and callNotification=1; only
            // theme 1 picks DashboardActivity here.
            if (Preferences.getPreference_int(getApplicationContext(), Constants.THEME_CATEGORY) == 1) {
                Intent in = new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("notificationData", notificationData).putExtra("callNotification", "1");
                startCall(in, builder, notificationData);
            } else {
                Intent in = new Intent(this, DashboardTheme2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("notificationData", notificationData).putExtra("callNotification", "1");
                startCall(in, builder, notificationData);
            }

        }


    }


    /**
     * From Android 10 a screen can't be opened while the app is in the background, so there the call
     * comes as a full-screen notification that opens the same screen.
     */
    private void startCall(Intent in, NotificationCompat.Builder builder, NotificationData notificationData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CommonUtils.isAppIsInBackground(this)) {
            // Request code 1 keeps this PendingIntent apart from the tap intent with code 0. The
            // same intent both launches the screen full-screen and serves as the tap action.
            PendingIntent callIntent = PendingIntent.getActivity(this, 1, in, PendingIntent.FLAG_UPDATE_CURRENT);
            showSmallNotification(builder.setFullScreenIntent(callIntent, true), notificationData, callIntent);
        } else {
            // On releases before Android 10, or while the app is in the foreground, the dashboard
            // opens directly and no notification is posted.
            startActivity(in);
        }
    }

    //Sound For notification

    private Uri toneUri() {
        // A stored TONE_URI is used as it is. When none is stored, the sound_notification raw
        // resource is reached through an android.resource URI built from the package name.
        return Uri.parse(Preferences.getPreference(this, Constants.TONE_URI) != null ? Preferences.getPreference(this, Constants.TONE_URI) : "android.resource://" + getPackageName() + "/" + R.raw.sound_notification);
    }

    /**
     * Showing normal notification
     */
    private void showSmallNotification(NotificationCompat.Builder mBuilder, NotificationData notificationData, PendingIntent intent) {
        // The group's child notification, posted under a random id so that several messages can
        // stay visible at once.
        Notification summaryNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getBody())
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.getBody()))
                .setGroup(NOTIFICATION_GROUP)
                .build();

        // The builder passed in becomes the group summary with sound, vibration and maximum
        // priority, and under SUMMARY_ID it replaces the previous summary. On API 26+ the
        // channel's settings control sound, vibration and importance, so setSound, setVibrate and
        // setPriority act only on older releases.
        Notification newMessageNotification1 = mBuilder
                .setSmallIcon(R.drawable.logo)
                .setTicker(notificationData.getTitle())
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getBody())
                .setVibrate(pattern)
                .setAutoCancel(true)
                .setGroupSummary(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.getBody()))
                .setSound(toneUri())
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(intent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setGroup(NOTIFICATION_GROUP) // Group the two notifications
                .build();

// issue the notification here.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Math.random() lies in [0, 1), so ids fall between 1 and 49 and never equal SUMMARY_ID;
        // two messages that draw the same id replace each other.
        int NOTIFICATION_ID = (int) (Math.random() * 49 + 1); //math random
        notificationManager.notify(NOTIFICATION_ID, summaryNotification);
        notificationManager.notify(SUMMARY_ID, newMessageNotification1);
    }

    /**
     * Showing Big Notification.
     */
    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder notification, NotificationData notificationData, PendingIntent intent) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(notificationData.getTitle());
        // Html.fromHtml turns the body's markup into plain text for the summary line.
        bigPictureStyle.setSummaryText(Html.fromHtml(notificationData.getBody()).toString());
        bigPictureStyle.bigPicture(bitmap);
        // The second setSound replaces the first, so this style uses the default ringtone rather
        // than the chosen tone.
        Notification bigPicture = notification.setSmallIcon(R.drawable.logo).setTicker(notificationData.getTitle()).setWhen(Calendar.getInstance().getTimeInMillis())
                .setContentTitle(notificationData.getTitle())
                .setContentIntent(intent)
                .setStyle(bigPictureStyle)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentText(notificationData.getBody()).setVibrate(pattern)
                .setSound(toneUri()).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .build();
        // Posted under a random id from 1 to 49, as in showSmallNotification, but with no group
        // key set.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int NOTIFICATION_ID = (int) (Math.random() * 49 + 1); //math random
        notificationManager.notify(NOTIFICATION_ID, bigPicture);
    }


    /**
     * Returns true when the present minute is outside the window, and false when it is inside or a
     * time can't be parsed. Callers show the message on false.
     */
    public boolean isBetweetTwoTimes(String startTime, String finalTime) {
        boolean valid = false;
        // All three times are parsed with the same HH:mm pattern onto one shared day, so only hour
        // and minute are compared. Formatting the current time first drops its seconds.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(Calendar.getInstance().getTime());
        try {
            Date currentime = sdf.parse(currentTime);
//Start End time Format
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(finalTime);
            Log.e("Jordan", "Current Date: " + currentime);
            Log.e("Jordan", "Picked Date: " + start);
            Log.e("Jordan", "Picked Date: " + end);
//Condition to check whether current time is between the start and end time or not.
            if (start.before(end)) {
                if (!start.after(currentime) && !end.before(currentime)) {
                    Log.e("Jordan", "Don't Show Notification");
                } else {
                    valid = true;
                }
            } else {
                if (currentime.before(start) && currentime.after(end)) {
                    Log.e("Jordan", "Show Notification1");
                    valid = true;
                } else {
                    Log.e("Jordan", "Don't Show Notification1");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Maps 1 to true and every other value, including 0 and negatives, to false.
     */
    private boolean intToBoolConvert(int Status) {
        /* For Int to Boolean */
        return Status == 1;
    }
}
