/*
 * Tests the sticker editor reached from the home screen's Photos broadcast: a source dialog leads
 * to a camera capture or a gallery pick, whose picture fills the editor. chooseSource and editor
 * are the shared setup; editor feeds barn.png through the content resolver, which
 * ShadowMediaImages decodes for MediaStore's getBitmap. The tests then place stickers by their
 * button ids, move them with synthetic touch events and pinch them with MyScaleGestures, and check
 * the hashtag string kept on the activity, the share intent and saved file, and the slide-out on
 * back.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /** Home's Photos tile, then a source in the dialog. */
    static MainActivity chooseSource(int button) {
        MainActivity activity = AppHost.start(null, null);
        // Storage permission is granted before the broadcast, and the test expects the source
        // dialog to appear.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The broadcast does what the home screen's Photos tile does.
        activity.sendBroadcast(new Intent("HOME_TO_PHOTOS"));
        AppHost.settle();
        assertEquals("Please Choose A Picture Source", AppHost.dialogTitle());
        // The dialog button picks the source: BUTTON_POSITIVE leads to the camera capture and
        // BUTTON_NEUTRAL to the gallery pick, as the tests below use them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppHost.settle();
        return activity;
    }

    /** A portrait picture from the gallery. */
    static MainActivity editor() throws Exception {
        MainActivity activity = chooseSource(AlertDialog.BUTTON_NEUTRAL);
        // The pick is answered through receiveResult with a content URI, as a gallery app would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The bytes are registered for this URI so that opening it through the content resolver,
        // as ShadowMediaImages.getBitmap does, yields barn.png.
        shadowOf(activity.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/data/pictures/album/barn.png"))));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.settle();
        return activity;
    }

    @Test
    public void aLandscapeCameraPictureGetsTheLandscapeFrame() throws Exception {
        // The public DCIM/Camera folder is created before the capture starts.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A resolvable activity for ACTION_IMAGE_CAPTURE, so the capture intent has something to
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity activity = chooseSource(AlertDialog.BUTTON_POSITIVE);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // the camera writes a landscape shot, upright, into the file it was handed
        File shot = new File(Uri.parse(activity.mCurrentPhotoPath).getPath());
        // A 40 by 24 JPEG, wider than tall, is written to the file the app handed the camera.
        ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        ExifInterface exif = new ExifInterface(shot.getPath());
        // Normal orientation means no rotation, so the picture stays 40 wide and 24 tall and
        // counts as landscape.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.settle();

        assertTrue(activity.landscapePicture);
        float scale = activity.getResources().getDisplayMetrics().density;
        // The frame's expected width is 120 dp in pixels at the test's display density.
        assertEquals((int) (120 * scale), activity.findViewById(R.id.pictureExample).getLayoutParams().width);
        // The 40-pixel-wide shot is shown 20 wide, the same halving as for the gallery picture.
        assertEquals(20, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.stickerPicture)).getDrawable()).getBitmap().getWidth());
    }

    /**
     * A one-finger drag at y 10: down at fromX, a move to toX, then up; the looper settles after
     * the move and after the up, so what these events post has run before the caller checks the
     * view.
     */
    static void drag(View sticker, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        AppHost.settle();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 10, 0));
        AppHost.settle();
    }

    @Test
    public void aPictureOpensTheEditorWithTheStickers() throws Exception {
        MainActivity activity = editor();

        // Opening the editor has started HashtagService.
        assertTrue(AppHost.servicesRun.contains("HashtagService"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerPictureView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialOne).getVisibility());
        // the chosen picture itself, at half its size
        Bitmap picture = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.stickerPicture)).getDrawable()).getBitmap();
        // 12 by 18: half of the chosen picture in each direction.
        assertEquals(12, picture.getWidth());
        assertEquals(18, picture.getHeight());
        // the editor stays above the tab bar
        assertTrue(activity.findViewById(R.id.stickerPictureView).getBottom() <= activity.findViewById(R.id.resizeThis).getTop());
        // Ids 10000 to 10003 are the four sticker buttons; 10000, 10001 and 10002 are clicked in
        // the tests below.
        for (int i = 0; i < 4; i++) {
            assertNotNull(activity.findViewById(10000 + i));
        }
        // after a pause and resume the editor's receivers are there once
        AppHost.controller.pause().resume();
        // Each action has exactly one receiver after pause and resume; a second registration would
        // make this count 2.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("GOT_STICKER_IMAGE")).size());
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("STICKER_MOVED")).size());
        // the sunflower's picture is not in yet: dimmed, with a spinner, until GOT_STICKER_IMAGE
        ImageView sunflower = activity.findViewById(5003);
        // Sticker index 3 uses ids 5003 for its picture and 6003 for its spinner; the picture is
        // dimmed to alpha 0.1 until its image arrives, and no view has id 6001.
        assertEquals(0.1f, sunflower.getAlpha(), 0.001);
        assertNull(activity.findViewById(6001));
        // The bitmap is put at index 3 in HashtagService's list before the broadcast names index
        // 3, so the receiver finds it there.
        HashtagService.bitmaps.set(3, BitmapFactory.decodeFile("stubs/data/pictures/stickers/rain.png"));
        activity.sendBroadcast(new Intent("GOT_STICKER_IMAGE").putExtra("index", 3));
        AppHost.settle();
        assertEquals(1f, sunflower.getAlpha(), 0.001);
        assertEquals(View.GONE, ((ProgressBar) activity.findViewById(6003)).getVisibility());
    }

    @Test
    public void stickersArePlacedMovedAndScaledAndTheirHashtagsAddedOnce() throws Exception {
        MainActivity activity = editor();
        // Clicking button 10000 places sticker 100001 and writes its hashtag #harvest.
        activity.findViewById(10000).performClick();
        View harvest = activity.findViewById(100001);
        assertNotNull(harvest);
        assertEquals("#harvest", activity.shareImageHashtagString);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialTwo).getVisibility());

        float x = harvest.getX();
        drag(harvest, 10, 60);
        // Dragging from x 10 to x 60 must move the sticker by exactly 50.
        assertEquals(x + 50, harvest.getX(), 0.01);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialTwo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialThree).getVisibility());
        activity.endTutorial(null);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialThree).getVisibility());

        long now = SystemClock.uptimeMillis();
        // Two pointers: the first stays at x 0, the second goes from x 20 to x 40, so the span
        // between them doubles from 20 to 40 and the expected scale is 2.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] near = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        near[1].x = 20;
        MotionEvent.PointerCoords[] far = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        far[1].x = 40;
        MyScaleGestures pinch = new MyScaleGestures(activity);
        // The action is POINTER_DOWN for pointer index 1, shifted into place by
        // ACTION_POINTER_INDEX_SHIFT.
        pinch.onTouch(harvest, MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, near, 0, 0, 1, 1, 0, 0, 0, 0));
        pinch.onTouch(harvest, MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 2, fingers, far, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, harvest.getScaleX(), 0.01);

        // Rain carries the same hashtag: it is placed, the hashtag is not written twice
        activity.findViewById(10002).performClick();
        assertNotNull(activity.findViewById(100002));
        drag(activity.findViewById(100002), 0, 5);
        // Button 10001 adds #tractortime after the one #harvest, separated by a space.
        activity.findViewById(10001).performClick();
        assertEquals("#harvest #tractortime", activity.shareImageHashtagString);
    }

    @Test
    public void theStickeredPictureIsShared() throws Exception {
        MainActivity activity = editor();
        activity.findViewById(10001).performClick();
        GridsTest.button(activity.findViewById(R.id.stickerPictureView), "Share").performClick();

        // The started activity wraps the share intent in EXTRA_INTENT; that inner intent carries
        // the type, the hashtags and the image stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("#tractortime", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing also saves exactly one picture in the ChurchApp_Pics folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ChurchApp_Pics").listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void backSlidesTheEditorAway() throws Exception {
        MainActivity activity = editor();
        activity.onBackPressed();
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // Ten steps of 100 ms, a second in all, each drawing the window so the slide animation
        // advances frame by frame; only then is the editor GONE and its bitmap cleared.
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.stickerPictureView).getVisibility());
        assertNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(R.id.stickerPicture)).getDrawable()).getBitmap());
    }
}
