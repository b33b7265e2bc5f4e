/*
 * Shows the notification settings screen. A main switch mirrors whether the system allows this
 * app's notifications, and topic switches subscribe or unsubscribe the device from Firebase Cloud
 * Messaging topics, saving each choice as "YES" or "NO" in a private SharedPreferences file.
 * onActivityCreated syncs the main switch with the system, fades the container of topic switches
 * in or out to match, restores every topic switch, and attaches the listeners. Flipping the main
 * switch by hand opens the system settings page. toggleNotifications resyncs the switch and uses
 * fromNotificationsToggling so that its own change does not open settings again.
 * followNotificationURL routes MainActivity.notificationLinkString to an in-app broadcast or to an
 * external viewer.
 */
package com.brilerex.agripros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {


    Button backToSermonsButton;
    TextView newNotificationCount;
    /**
     * Set by toggleNotifications just before it changes the main switch; the switch listener then
     * skips opening system settings once and clears the flag.
     */
    boolean fromNotificationsToggling;
    View view;
    public static boolean scrolling;
    public OnTouchListener gestureListener;
    /**
     * Swipe thresholds in pixels, converted from dp in onActivityCreated.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    ScrollView sv;
    int sermonTag;

    Handler handler = new Handler();
    float scrollPosition = 0;
    float oldScroll = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.notifications_fragment, container, false);



        return view;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
            if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity();
        // Views are looked up through the activity, so this depends on the fragment's layout
        // already being attached, as it is by onActivityCreated.
        final Switch mainSwitch = (Switch) getActivity().findViewById(R.id.mainSwitch);

        // areNotificationsEnabled reports the system-level setting for this app; the fade runs
        // only when the switch is about to change state.
        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            if (mainSwitch.isChecked() != true) {
                final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                // The anonymous Animation sets the container's alpha to the interpolated time,
                // fading it from 0 to 1 over 400 ms.
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        choicesAreaTwo.setAlpha(interpolatedTime);
                    }
                };

                a.setDuration(400);
                choicesArea.startAnimation(a);
            }

            // This runs before the listener is attached further down, so syncing the switch here
            // never opens system settings.
            mainSwitch.setChecked(true);
        }

        else {
            if (mainSwitch.isChecked() == true) {
                final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                // The same fade in reverse: alpha goes from 1 to 0 over 400 ms.
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        choicesAreaTwo.setAlpha(1 - interpolatedTime);
                    }
                };

                a.setDuration(400);
                choicesArea.startAnimation(a);
            }

            mainSwitch.setChecked(false);
        }

        // The final alpha is set directly so the container is right even when no fade ran because
        // the switch was already in the correct state.
        final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);


        if (mainSwitch.isChecked() != true) {
            choicesArea.setAlpha(0);
        }

        else {
            choicesArea.setAlpha(1);
        }


        mainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {



                // A hand toggle opens the system page for this app so the user can change the real
                // setting. From Lollipop on, the app-notification-settings action takes the
                // package name and uid as extras. KitKat gets the app details page instead, and
                // other versions open nothing.
                if (fromNotificationsToggling != true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getActivity().getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        startActivity(intent);
                    }

                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);

                    }
                }

                else {
                    // The change came from toggleNotifications, so the one-shot flag is consumed
                    // instead of opening settings.
                    fromNotificationsToggling = false;
                }

                // The fade follows the new checked state whatever caused the change.
                if (isChecked) {
                    final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                            choicesAreaTwo.setAlpha(interpolatedTime);
                        }
                    };

                    a.setDuration(400);
                    choicesArea.startAnimation(a);
                } else {
                    final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                            choicesAreaTwo.setAlpha(1 - interpolatedTime);
                        }
                    };

                    a.setDuration(400);
                    choicesArea.startAnimation(a);
                }

            }
        });


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // dp to pixels: px = dp * densityDpi / 160, rounded by adding 0.5 before truncation. For
        // example, at 480 dpi, 120 dp gives 120 * 480 / 160 + 0.5 = 360.5, which becomes 360.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        // A Flurry analytics event is logged each time this screen is set up.
        FlurryAgent.logEvent("Opened_Notification_Settings");

        // Every topic switch reads and writes this file; a missing key reads as "", which counts
        // as off.
        final SharedPreferences prefs = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE);

        // Each topic switch follows the same pattern. Its state is restored first, with "YES"
        // meaning on and anything else off, before the listener is attached, so restoring does not
        // resubscribe. After that, each change subscribes or unsubscribes one topic and saves the
        // matching key.
        Switch m_Switch = (Switch) getActivity().findViewById(R.id.communitySwitch);
        if (prefs.getString("missionariesNotifications","").equals("YES")){
            m_Switch.setChecked(true);
        }
        else {
            m_Switch.setChecked(false);
        }

        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Subscription comes before the saved flag; commit writes the preference
                    // synchronously, so the value is on disk when the callback returns.
                    FirebaseMessaging.getInstance().subscribeToTopic("Peeps");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("missionariesNotifications", "YES");
                    editor.commit();
                }
                else{
                    // Unsubscribing and writing "NO" keeps the stored flag in step with the topic
                    // membership.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Peeps");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("missionariesNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // The preference key and the topic name differ for each switch (here clubsNotifications
        // with United), so keep each pair together when editing.
        m_Switch = (Switch) getActivity().findViewById(R.id.kidsSwitch);
        if (prefs.getString("clubsNotifications","").equals("YES")){
            m_Switch.setChecked(true);
        }
        else {
            m_Switch.setChecked(false);
        }
        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    FirebaseMessaging.getInstance().subscribeToTopic("United");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("clubsNotifications", "YES");
                    editor.commit();
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("United");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("clubsNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // The key prayerNotifications is paired with the topic NXTGeneration.
        m_Switch = (Switch) getActivity().findViewById(R.id.womenSwitch);
        if (prefs.getString("prayerNotifications","").equals("YES")){
            m_Switch.setChecked(true);
        }
        else {
            m_Switch.setChecked(false);
        }
        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    FirebaseMessaging.getInstance().subscribeToTopic("NXTGeneration");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("prayerNotifications", "YES");
                    editor.commit();
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("NXTGeneration");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("prayerNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // The key leadersNotifications is paired with the topic Women.
        m_Switch = (Switch) getActivity().findViewById(R.id.menSwitch);
        if (prefs.getString("leadersNotifications","").equals("YES")){
            m_Switch.setChecked(true);
        }
        else {
            m_Switch.setChecked(false);
        }
        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    FirebaseMessaging.getInstance().subscribeToTopic("Women");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("leadersNotifications", "YES");
                    editor.commit();
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Women");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("leadersNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // The key realMenNotifications is paired with the topic Men.
        m_Switch = (Switch) getActivity().findViewById(R.id.musicSwitch);
        if (prefs.getString("realMenNotifications","").equals("YES")){
            m_Switch.setChecked(true);
        }
        else {
            m_Switch.setChecked(false);
        }
        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    FirebaseMessaging.getInstance().subscribeToTopic("Men");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("realMenNotifications", "YES");
                    editor.commit();
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Men");
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("realMenNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // Inverted mapping: the switch is checked unless blockFlurry is "YES", so it starts
        // checked when the key is missing. Its listener only saves the choice and touches no
        // topic.
        m_Switch = (Switch) getActivity().findViewById(R.id.privacySwitch);
        if (prefs.getString("blockFlurry","").equals("YES")){
            m_Switch.setChecked(false);
        }
        else {
            m_Switch.setChecked(true);
        }
        m_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("blockFlurry", "YES");
                    editor.commit();

                } else {

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("blockFlurry", "NO");
                    editor.commit();
                }

            }
        });




    }

    public void reloadNotifications(){
    }

    /**
     * Resyncs the main switch with the system setting. The flag is set only when the switch will
     * actually change state, because setChecked with the current value fires no listener; a flag
     * set in that case would stay set and swallow the user's next manual toggle.
     */
    public void toggleNotifications(){

        Log.v("Should", "Should Toggle This");

        final Switch mainSwitch = (Switch) getActivity().findViewById(R.id.mainSwitch);
        // Same fade logic as in onActivityCreated, but here the listener is already attached,
        // hence the flag.
        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            if (mainSwitch.isChecked() != true) {
                fromNotificationsToggling = true;
                final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        choicesAreaTwo.setAlpha(interpolatedTime);
                    }
                };

                a.setDuration(400);
                choicesArea.startAnimation(a);
            }

            mainSwitch.setChecked(true);
        }

        else {
            if (mainSwitch.isChecked() == true) {

                fromNotificationsToggling = true;
                final LinearLayout choicesArea = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout choicesAreaTwo = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        choicesAreaTwo.setAlpha(1 - interpolatedTime);
                    }
                };

                a.setDuration(400);
                choicesArea.startAnimation(a);
            }

            mainSwitch.setChecked(false);

        }
    }


    /**
     * Handles back by clicking the layout's back button, which reuses whatever click listener that
     * button carries.
     */
    public void backIntercepted (){
        Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
        backButton.performClick();
    }

    /**
     * Each keyword matches in three spellings only; for example "Notes", "NOTES" and "notes"
     * match, but "nOtes" does not. A matched keyword sends a broadcast action for a receiver
     * elsewhere, and "Daily" and "Info" both send SHOW_INFO_DEEP.
     */
    public void followNotificationURL (){

        Log.v("Notification", "Notification Link String: " + MainActivity.notificationLinkString);

        if (MainActivity.notificationLinkString.equals("Media") || MainActivity.notificationLinkString.equals("MEDIA") || MainActivity.notificationLinkString.equals("media")){
            Intent intent = new Intent();
            intent.setAction("SHOW_AUDIO_DEEP");
            getActivity().sendBroadcast(intent);
        }

        else if (MainActivity.notificationLinkString.equals("Notes") || MainActivity.notificationLinkString.equals("NOTES") || MainActivity.notificationLinkString.equals("notes")){
            Intent intent = new Intent();
            intent.setAction("SHOW_NOTES_DEEP");
            getActivity().sendBroadcast(intent);
        }

        else if (MainActivity.notificationLinkString.equals("Calendar") || MainActivity.notificationLinkString.equals("CALENDAR") || MainActivity.notificationLinkString.equals("calendar")){
            Intent intent = new Intent();
            intent.setAction("SHOW_CALENDAR_DEEP");
            getActivity().sendBroadcast(intent);
        }

        else if (MainActivity.notificationLinkString.equals("Daily") || MainActivity.notificationLinkString.equals("DAILY") || MainActivity.notificationLinkString.equals("daily")){
            Intent intent = new Intent();
            intent.setAction("SHOW_INFO_DEEP");
            getActivity().sendBroadcast(intent);
        }

        else if (MainActivity.notificationLinkString.equals("Info") || MainActivity.notificationLinkString.equals("INFO") || MainActivity.notificationLinkString.equals("info")){
            Intent intent = new Intent();
            intent.setAction("SHOW_INFO_DEEP");
            getActivity().sendBroadcast(intent);
        }

        else {
            // Any other value is parsed as a URI and offered to the apps that can view it, through
            // a chooser.
            startActivity(Intent.createChooser( new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.notificationLinkString)), "Open Notification Link With..."));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning false leaves the touch event unconsumed, so the views' normal handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
