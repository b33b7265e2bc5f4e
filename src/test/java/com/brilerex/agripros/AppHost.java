package com.brilerex.agripros;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of Android for the app under Robolectric: runs the manifest's Firebase provider,
 * starts MainActivity, runs the services it starts and lets background tasks and delayed posts
 * finish.
 */
public final class AppHost {
    /** The services the host ran, by simple class name, in order. */
    public static final List<String> servicesRun = new ArrayList<>();

    /** The last started activity's lifecycle, for a pause and resume. */
    public static ActivityController<MainActivity> controller;

    private AppHost() {
    }

    /** A fresh process: MainActivity's shared static state back to a first start. */
    public static MainActivity start(String action, Uri data) {
        RuntimeEnvironment.getApplication().getSharedPreferences("painesvillePrefs", 0).edit().clear().commit();
        return launch(action, data);
    }

    /** A new process of an app that ran before: what it saved stays. */
    public static MainActivity startKeepingPreferences() {
        return launch(null, null);
    }

    /** The app opened again by an intent, in the process that is still running. */
    public static MainActivity reopen(String action, Uri data) {
        return launch(action, data);
    }

    /** The app opened by an intent another part of Android hands on, such as a notification's. */
    public static MainActivity open(Intent intent) {
        return launch(intent);
    }

    private static MainActivity launch(String action, Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setAction(action == null ? Intent.ACTION_MAIN : action);
        intent.setData(data);
        return launch(intent);
    }

    private static MainActivity launch(Intent intent) {
        if (controller != null && !controller.get().isDestroyed()) {
            try {
                // the previous process's activity is gone
                controller.pause().stop().destroy();
            } catch (IllegalArgumentException previousTest) {
                // it belonged to an earlier test, whose receivers Robolectric already dropped
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperties().putIfAbsent("agripros.contentAsStream", "set") == null) {
            // As on Android, URL.getContent() gives the response's stream (the JDK makes images ImageProducers).
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        }
        resetStatics();
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.brilerex.agripros.firebaseinitprovider");
        }
        // One shared storage, as on a device (Robolectric gives its public folders another root).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // An installed package is signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        settle();
        return activity;
    }

    /** Runs each started service and waits until no service, task or post is left (20 s at most). */
    public static void settle() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline) {
            Intent next = app.getNextStartedService();
            if (next != null) {
                try {
                    Class<?> service = Class.forName(next.getComponent().getClassName());
                    servicesRun.add(service.getSimpleName());
                    Robolectric.buildService(service.asSubclass(android.app.Service.class), next).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                quietSince = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the step while the stand-in lacks the given files under stubs/data, as a server that has lost them. */
    public static void withoutData(Runnable step, String... paths) {
        for (String path : paths) {
            if (!new File("stubs/data", path).renameTo(new File("stubs/data", path + ".away"))) {
                throw new IllegalStateException(path);
            }
        }
        try {
            step.run();
        } finally {
            for (String path : paths) {
                new File("stubs/data", path + ".away").renameTo(new File("stubs/data", path));
            }
        }
    }

    public static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.replaceThisSilly);
    }

    public static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Static fields of the app's classes keep their values between tests in one JVM; a new process would not. */
    static void resetStatics() {
        FirebaseApp.clearInstancesForTest();
        servicesRun.clear();
        ShadowAlertDialog.reset();
        for (Field f : MainActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && Fragment.class.isAssignableFrom(f.getType())) {
                set(f, null);
            }
        }
        MainActivity.notFirstRun = false;
        MainActivity.renewalFailed = false;
        MainActivity.noLifeGroups = false;
        MainActivity.selectedGridKey = null;
        MainActivity.selectedGridName = null;
        MainActivity.failedToGetPodcasts = false;
        MainActivity.inDownloaded = false;
        PodcastService.listOfSeries = null;
        PodcastService.gotAllSermonInfo = false;
        MainActivity.downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
        MainActivity.downloadSeriesKeys = new ArrayList<String>();
        MainActivity.sermonShowing = false;
        MainActivity.noSermonAvailable = false;
        SermonService.retrievingSermon = false;
        SermonService.points = new ArrayList<String>();
        SermonNotesListFragment.notesMap = new HashMap<String, String>();
        SermonNotesListFragment.takingNote = false;
        SermonFragment.takingNote = false;
        CalendarService.calendarArray.clear();
        MainActivity.prayerResults = null;
        MainActivity.loadedAllPrayers = false;
        MainActivity.bannedPrayerDevice = false;
        MainActivity.devicePrayerID = "";
        MainActivity.postingNewPrayer = false;
        MainActivity.postingNewPrayerReply = false;
        TwitterService.tweets = null;
        FacebookService.jsonArrayFacebook = new org.json.JSONArray();
        PhotoService.links = new ArrayList<String>();
        MainActivity.bitmapArray.clear();
        MainActivity.bitmapPhotoArray.clear();
        FacebookLoginFragment.hideTwitterButton = false;
        HashtagService.names = new ArrayList<String>();
        CalendarService.gotCalendar = false;
    }

    private static void set(Field f, Object value) {
        try {
            f.setAccessible(true);
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
