/*
 * Builds the home screen: a vertically scrolling page with a banner image and a three-by-three
 * grid of rounded image tiles, each with a text label under it, and places that page inside a
 * container in the host activity's layout. Each tile tap logs an analytics event unless
 * MainActivity.blockFlurry is set, then sends a broadcast with an action string, opens a web page,
 * starts an email invite, or shows a not-supported dialog. A touch listener on the scroll content
 * tracks horizontal finger travel and broadcasts SWIPED_LEFT or SWIPED_RIGHT unless the gesture
 * was judged to be a vertical scroll. Sizes come from the static MainActivity.Measuredwidth and
 * MainActivity.isTablet, so these must be set before onActivityCreated runs;
 * getRoundedCornerBitmap masks every tile image.
 */
package com.brilerex.agripros;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * The fragment-level interface methods at the end of the class are empty or return false; all real
 * touch and click handling is done by the anonymous listeners created in onActivityCreated.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * Swipe limits in pixels; they stay 0 until onActivityCreated computes them from the screen
     * density.
     */
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Static, so one flag is shared by every instance of this fragment; the swipe listener clears
     * it on each ACTION_DOWN and sets it when the gesture turns out to be a scroll, which then
     * blocks the swipe broadcasts on ACTION_UP.
     */
    public static boolean scrolling;
    /**
     * Root view inflated in onCreateView; the scroll page is built separately in onActivityCreated
     * and is not added to this view.
     */
    View view;
    /**
     * Scroll container created in onActivityCreated; the swipe listener reads its scroll offset at
     * ACTION_DOWN and ACTION_UP.
     */
    ScrollView sv;
    public View.OnTouchListener gestureListener;
    /**
     * Scroll values taken at ACTION_UP and ACTION_DOWN; their difference decides whether the
     * gesture counts as a scroll.
     */
    float scrollPosition = 0;
    float oldScroll = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; adding it here as well would attach it twice.
        view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Kept for the display-size lookup further down.
        WindowManager wm = activity.getWindowManager();
        // swipe thresholds converted from dp to px
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Rounded dp-to-px conversion; at densityDpi 320 the minimum swipe distance is 120 * 320 /
        // 160 + 0.5 = 240.5, cast down to 240 px.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);
        // Found through the activity's view hierarchy, not this fragment's view, so the activity
        // layout must contain this id; if it does not, the result is null and the final addView
        // call throws.
        RelativeLayout mediaLayout = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
        // The ScrollView gets the full size of the media container, and all tiles go inside one
        // RelativeLayout because a ScrollView holds a single child.
        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams scrollParams;
        scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(scrollParams);
        // A color of 0 is fully transparent, so the activity background shows through the scroll
        // area.
        sv.setBackgroundColor(0);
        sv.setVerticalFadingEdgeEnabled(false);
        RelativeLayout rLayout = new RelativeLayout(getActivity());
        // WRAP_CONTENT height lets the content grow with the grid so the ScrollView has something
        // to scroll.
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rLayout.setLayoutParams(rLayoutParams);
        rLayout.setBackgroundColor(0);
        // detects horizontal swipes and broadcasts them to the activity
        rLayout.setOnTouchListener(new View.OnTouchListener() {
            private int padding = 0;

            // Touch x at ACTION_DOWN and at the latest ACTION_MOVE; both go back to 0 after each
            // gesture.
            private int initialx = 0;
            private int currentx = 0;


            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new gesture clears the scroll flag and records where the finger started, so no
                // state carries over from the previous gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    padding = 0;
                    scrolling = false;

                    initialx = ((int) event.getX());
                    currentx = ((int) event.getX());

                    // The layout params were built with MATCH_PARENT, whose value is -1, so this
                    // division only changes the sign and oldScroll holds the negative scroll
                    // offset in pixels.
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    currentx = ((int) event.getX());
                }
                // The ScrollView sends ACTION_CANCEL to this child when it takes over the gesture
                // for vertical scrolling; marking it as scrolling keeps it from counting as a
                // swipe, and the flag stays set until the next ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrolling = true;
                    initialx = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Same sign-flipped pixel offset as oldScroll, so their difference is the
                    // distance scrolled during the gesture.
                    scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

                    if (scrolling) {
                        Log.v("Scroll Check", "Was Scrolling");
                    }

                    // Absolute value of the scroll change: scrolling from offset 100 to 150 gives
                    // -150 - (-100) = -50, which becomes 50.
                    float scrollTest = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                    // More than 20 px of vertical movement marks the gesture as a scroll even if
                    // no ACTION_CANCEL came; with the 50 px example above, no swipe is sent.
                    if (scrollTest > 20) {

                        scrolling = true;
                    }

                    // initialx is 0 here after ACTION_CANCEL or after a reset, so this only logs
                    // and does not change which branch runs next.
                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");
                    }

                    // Finger moved left: starting at x = 600 and ending at x = 300 gives 300, more
                    // than a 240 px minimum, so SWIPED_LEFT is broadcast to the activity and the
                    // tracking values are reset.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && (!scrolling)) {
                        Intent callintent = new Intent();
                        callintent.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(callintent);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;


                    } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                            && (!scrolling)) {
                        // Mirror case with the sign reversed: starting at 300 and ending at 600
                        // also gives 300 > 240, so SWIPED_RIGHT is broadcast, but only when the
                        // gesture was not a scroll.
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent callintent = new Intent();
                        callintent.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(callintent);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;


                        return true;
                    }
                    if (scrolling) {
                        Log.v("Flipped Scrolling", "Flipped");
                    }
                    // A gesture that matched neither swipe still clears the tracking values so the
                    // next ACTION_DOWN starts fresh.
                    padding = 0;
                    initialx = 0;
                    currentx = 0;
                }

                // Every event is consumed, including ACTION_MOVE and ACTION_CANCEL.
                return true;
            }
        });
        // The tiles are added to rLayout after it is already inside the ScrollView; their order of
        // addition does not affect layout because positions come from the id rules.
        sv.addView(rLayout);

        Point xy = new Point();
        Display display = wm.getDefaultDisplay();
        int screenWidth;
        int screenHeight;

        // getSize needs API 13; older devices use the getWidth/getHeight calls. In landscape the
        // two axes are swapped, so screenWidth and screenHeight always hold the
        // portrait-orientation values.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            display.getSize(xy);
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = xy.x;
                screenHeight = xy.y;
            } else {
                screenWidth = xy.y;
                screenHeight = xy.x;
            }

        } else{
            int width = display.getWidth();  // deprecated
            int height = display.getHeight();  // deprecated
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = width;
                screenHeight = height;
            } else {
                screenWidth = height;
                screenHeight = width;
            }

        }

        float density = getActivity().getResources().getDisplayMetrics().density;
        // Gap between tiles in pixels: 20 dp, so 60 px at density 3.0.
        int margin = (int)(20.0f * density);
        // Three tiles per row with a left margin in front of each, plus a fourth margin at the
        // right edge: a measured width of 1080 and a 60 px margin give (1080 - 240) / 3 = 280 px
        // per square tile.
        int tileWidth = (MainActivity.Measuredwidth - (margin * 4)) / 3;

        final ImageView video;
        video = new ImageView(getActivity());
        // The banner height follows the measured width at a 1536:450 width-to-height ratio: 1080 *
        // 450 / 1536 = 316 px after integer division.
        RelativeLayout.LayoutParams videoBackground = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.Measuredwidth * 450 / 1536);
        // Fixed ids let the RelativeLayout rules refer to siblings: 200 is the banner, 201/202/210
        // the first row, 211/220/221 the second, and 230/231/232 the third.
        video.setId(200);
        video.setImageResource(R.drawable.home_banner);
        video.setAdjustViewBounds(true);
        video.setScaleType(ImageView.ScaleType.FIT_XY);
        rLayout.addView(video, videoBackground);

        // Each tile is a square RelativeLayout that takes the click and holds a full-size rounded
        // image.
        RelativeLayout connectLayout = new RelativeLayout(getActivity());
        connectLayout.setId(201);
        RelativeLayout.LayoutParams connectLayoutParam;
        connectLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        // Left margin separates the columns and the top margin separates the first row from the
        // banner.
        connectLayoutParam.setMargins(margin, margin, 0, 0);
        connectLayoutParam.addRule(RelativeLayout.BELOW, 200);
        connectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Any exception from logging or sending the broadcast is caught and dropped, so a
                // failed tap does nothing visible.
                try {
                    if (!MainActivity.blockFlurry){
                        FlurryAgent.logEvent("Viewed_Connect");
                    }

                    // Empty intent carrying only the action string; the component that switches
                    // sections must listen for this exact action.
                    Intent callintent = new Intent();
                    callintent.setAction("HOME_TO_CONNECT");
                    getActivity().sendBroadcast(callintent);

                } catch (Exception e){
                }
            }
        });
        final ImageView connect;
        connect = new ImageView(getActivity());
        RelativeLayout.LayoutParams connectImage;
        connectImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The drawable is decoded at full size and passed through the corner mask before being
        // shown.
        connect.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.connect_home_tiles)));
        connect.setAdjustViewBounds(true);
        connect.setScaleType(ImageView.ScaleType.FIT_XY);
        connectLayout.addView(connect, connectImage);

        rLayout.addView(connectLayout, connectLayoutParam);

        // Labels are siblings of the tiles inside rLayout, not children of them, so tapping a
        // label does not trigger the tile's click listener.
        TextView connectText = new TextView(getActivity().getBaseContext());
        connectText.setTextColor(Color.BLACK);
        connectText.setSingleLine(true);
        connectText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams connectTextParams;
        // Phone labels are one margin (20 dp) tall with 13 dp text; tablet labels are 30 dp tall
        // with 20 dp text.
        if (!MainActivity.isTablet) {
            connectTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            connectText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            connectTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            connectText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        // The same left margin as the tile keeps the label aligned with its column, 2 dp under the
        // tile.
        connectTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        connectText.setText("Connect");
        // This white color replaces the black set just after the TextView was created.
        connectText.setTextColor(Color.parseColor("#ffffff"));
        connectText.setGravity(Gravity.CENTER_HORIZONTAL);
        connectText.setTypeface(Typeface.SANS_SERIF);
        // Placed directly under the first tile of row one; without an RIGHT_OF rule it stays in
        // the left column.
        connectTextParams.addRule(RelativeLayout.BELOW, 201);
        connectTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(connectText, connectTextParams);

        // Second tile of row one, same size and margins, placed to the right of tile 201.
        RelativeLayout sermonsLayout = new RelativeLayout(getActivity());
        sermonsLayout.setId(202);
        RelativeLayout.LayoutParams sermonsLayoutParam;
        sermonsLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        sermonsLayoutParam.setMargins(margin, margin, 0, 0);
        sermonsLayoutParam.addRule(RelativeLayout.BELOW, 200);
        // Together with its left margin, RIGHT_OF 201 puts this tile one tileWidth plus one margin
        // further right.
        sermonsLayoutParam.addRule(RelativeLayout.RIGHT_OF, 201);
        sermonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    if (!MainActivity.blockFlurry){
                        FlurryAgent.logEvent("Viewed_Sermons");
                    }

                    Intent callintent = new Intent();
                    callintent.setAction("HOME_TO_MEDIA");
                    getActivity().sendBroadcast(callintent);

                } catch (Exception e){
                }
            }
        });
        final ImageView sermons;
        sermons = new ImageView(getActivity());
        RelativeLayout.LayoutParams sermonsImage;
        sermonsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sermons.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.sermons_home_tiles)));
        sermons.setAdjustViewBounds(true);
        sermons.setScaleType(ImageView.ScaleType.FIT_XY);
        sermonsLayout.addView(sermons, sermonsImage);

        rLayout.addView(sermonsLayout, sermonsLayoutParam);

        TextView sermonsText = new TextView(getActivity().getBaseContext());
        sermonsText.setTextColor(Color.BLACK);
        sermonsText.setSingleLine(true);
        sermonsText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams sermonsTextParams;
        if (!MainActivity.isTablet) {
            sermonsTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            sermonsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            sermonsTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            sermonsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        sermonsTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        sermonsText.setText("Sermons");
        sermonsText.setTextColor(Color.parseColor("#ffffff"));
        sermonsText.setGravity(Gravity.CENTER_HORIZONTAL);
        sermonsText.setTypeface(Typeface.SANS_SERIF);
        sermonsTextParams.addRule(RelativeLayout.BELOW, 201);
        // Anchored under 201 and right of 201, which gives the same position as anchoring under
        // this label's own tile 202, since both row-one tiles share the same top.
        sermonsTextParams.addRule(RelativeLayout.RIGHT_OF, 201);
        sermonsTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(sermonsText, sermonsTextParams);

        // Third tile of row one, right of tile 202; it opens a web page instead of sending a
        // broadcast.
        RelativeLayout peepsLayout = new RelativeLayout(getActivity());
        peepsLayout.setId(210);
        RelativeLayout.LayoutParams peepsLayoutParam;
        peepsLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        peepsLayoutParam.setMargins(margin, margin, 0, 0);
        peepsLayoutParam.addRule(RelativeLayout.BELOW, 200);
        peepsLayoutParam.addRule(RelativeLayout.RIGHT_OF, 202);
        peepsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!MainActivity.blockFlurry) {
                    FlurryAgent.logEvent("Viewed_Peeps");
                }
                // Unlike the broadcast tiles, this handler has no try/catch, so an exception
                // thrown by startActivity is not caught here.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gracehill.example/peeps-devotionals"));
                startActivity(browserIntent);
            }
        });
        final ImageView peeps;
        peeps = new ImageView(getActivity());
        RelativeLayout.LayoutParams peepsImage;
        peepsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        peeps.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.peeps_home_tiles)));
        peeps.setAdjustViewBounds(true);
        peeps.setScaleType(ImageView.ScaleType.FIT_XY);
        peepsLayout.addView(peeps, peepsImage);

        rLayout.addView(peepsLayout, peepsLayoutParam);

        TextView peepsText = new TextView(getActivity().getBaseContext());
        peepsText.setTextColor(Color.BLACK);
        peepsText.setSingleLine(true);
        peepsText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams peepsTextParams;
        if (!MainActivity.isTablet) {
            peepsTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            peepsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            peepsTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            peepsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        peepsTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        peepsText.setText("Peeps");
        peepsText.setTextColor(Color.parseColor("#ffffff"));
        peepsText.setGravity(Gravity.CENTER_HORIZONTAL);
        peepsText.setTypeface(Typeface.SANS_SERIF);
        // Anchored under its own tile 210 and right of 202, which lines it up with the third
        // column.
        peepsTextParams.addRule(RelativeLayout.BELOW, 210);
        peepsTextParams.addRule(RelativeLayout.RIGHT_OF, 202);
        peepsTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(peepsText, peepsTextParams);

        // First tile of row two, anchored under tile 201.
        RelativeLayout calendarLayout = new RelativeLayout(getActivity());
        calendarLayout.setId(211);
        RelativeLayout.LayoutParams calendarLayoutParam;
        calendarLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        // The doubled top margin leaves room for the row-one labels, which sit in that gap instead
        // of pushing the tiles down, since every view is positioned by its own rules.
        calendarLayoutParam.setMargins(margin, margin+margin, 0, 0);
        calendarLayoutParam.addRule(RelativeLayout.BELOW, 201);
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    if (!MainActivity.blockFlurry){
                        FlurryAgent.logEvent("Viewed_Calendar");
                    }

                    Intent callintent = new Intent();
                    callintent.setAction("HOME_TO_EVENTS");
                    getActivity().sendBroadcast(callintent);

                } catch (Exception e){
                }
            }
        });
        final ImageView calendar;
        calendar = new ImageView(getActivity());
        RelativeLayout.LayoutParams calendarImage;
        calendarImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        calendar.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.calendar_home_tiles)));
        calendar.setAdjustViewBounds(true);
        calendar.setScaleType(ImageView.ScaleType.FIT_XY);
        calendarLayout.addView(calendar, calendarImage);

        rLayout.addView(calendarLayout, calendarLayoutParam);

        TextView calendarText = new TextView(getActivity().getBaseContext());
        calendarText.setTextColor(Color.BLACK);
        calendarText.setSingleLine(true);
        calendarText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams calendarTextParams;
        if (!MainActivity.isTablet) {
            calendarTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            calendarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            calendarTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            calendarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        calendarTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        calendarText.setText("Calendar");
        calendarText.setTextColor(Color.parseColor("#ffffff"));
        calendarText.setGravity(Gravity.CENTER_HORIZONTAL);
        calendarText.setTypeface(Typeface.SANS_SERIF);
        calendarTextParams.addRule(RelativeLayout.BELOW, 211);
        calendarTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(calendarText, calendarTextParams);

        // Middle tile of row two; it opens a web page and, like the other link tiles, has no
        // try/catch.
        RelativeLayout bulletinLayout = new RelativeLayout(getActivity());
        bulletinLayout.setId(220);
        RelativeLayout.LayoutParams bulletinLayoutParam;
        bulletinLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        bulletinLayoutParam.setMargins(margin, margin+margin, 0, 0);
        bulletinLayoutParam.addRule(RelativeLayout.BELOW, 201);
        // BELOW 201 keeps it on the same row as tile 211, and RIGHT_OF 211 puts it in the second
        // column.
        bulletinLayoutParam.addRule(RelativeLayout.RIGHT_OF, 211);
        bulletinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!MainActivity.blockFlurry) {
                    FlurryAgent.logEvent("Viewed_Bulletin");
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gracehill.example/bulletin"));
                startActivity(browserIntent);
            }
        });
        final ImageView bulletin;
        bulletin = new ImageView(getActivity());
        RelativeLayout.LayoutParams bulletinImage;
        bulletinImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bulletin.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bulletin_home_tiles)));
        bulletin.setAdjustViewBounds(true);
        bulletin.setScaleType(ImageView.ScaleType.FIT_XY);
        bulletinLayout.addView(bulletin, bulletinImage);

        rLayout.addView(bulletinLayout, bulletinLayoutParam);

        TextView bulletinText = new TextView(getActivity().getBaseContext());
        bulletinText.setTextColor(Color.BLACK);
        bulletinText.setSingleLine(true);
        bulletinText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams bulletinTextParams;
        if (!MainActivity.isTablet) {
            bulletinTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            bulletinText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            bulletinTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            bulletinText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        bulletinTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        bulletinText.setText("Bulletin");
        bulletinText.setTextColor(Color.parseColor("#ffffff"));
        bulletinText.setGravity(Gravity.CENTER_HORIZONTAL);
        bulletinText.setTypeface(Typeface.SANS_SERIF);
        bulletinTextParams.addRule(RelativeLayout.BELOW, 220);
        bulletinTextParams.addRule(RelativeLayout.RIGHT_OF, 211);
        bulletinTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(bulletinText, bulletinTextParams);

        // Last tile of row two, right of tile 220, also opening a web page.
        RelativeLayout unitedLayout = new RelativeLayout(getActivity());
        unitedLayout.setId(221);
        RelativeLayout.LayoutParams unitedLayoutParam;
        unitedLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        unitedLayoutParam.setMargins(margin, margin+margin, 0, 0);
        unitedLayoutParam.addRule(RelativeLayout.BELOW, 201);
        unitedLayoutParam.addRule(RelativeLayout.RIGHT_OF, 220);
        unitedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!MainActivity.blockFlurry) {
                    FlurryAgent.logEvent("Viewed_United");
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gracehill.example/united-devotionals"));
                startActivity(browserIntent);
            }
        });
        final ImageView united;
        united = new ImageView(getActivity());
        RelativeLayout.LayoutParams unitedImage;
        unitedImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        united.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.united_home_tiles)));
        united.setAdjustViewBounds(true);
        united.setScaleType(ImageView.ScaleType.FIT_XY);
        unitedLayout.addView(united, unitedImage);

        rLayout.addView(unitedLayout, unitedLayoutParam);

        TextView unitedText = new TextView(getActivity().getBaseContext());
        unitedText.setTextColor(Color.BLACK);
        unitedText.setSingleLine(true);
        unitedText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams unitedTextParams;
        if (!MainActivity.isTablet) {
            unitedTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            unitedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            unitedTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            unitedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        unitedTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        unitedText.setText("United");
        unitedText.setTextColor(Color.parseColor("#ffffff"));
        unitedText.setGravity(Gravity.CENTER_HORIZONTAL);
        unitedText.setTypeface(Typeface.SANS_SERIF);
        unitedTextParams.addRule(RelativeLayout.BELOW, 221);
        unitedTextParams.addRule(RelativeLayout.RIGHT_OF, 220);
        unitedTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(unitedText, unitedTextParams);

        // First tile of row three, anchored under tile 220 in row two; it starts an email invite.
        RelativeLayout inviteLayout = new RelativeLayout(getActivity());
        inviteLayout.setId(230);
        RelativeLayout.LayoutParams inviteLayoutParam;
        inviteLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        inviteLayoutParam.setMargins(margin, margin+margin, 0, 0);
        inviteLayoutParam.addRule(RelativeLayout.BELOW, 220);
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!MainActivity.blockFlurry) {
                    FlurryAgent.logEvent("Viewed_Email_Invite");
                }
                try {
                    // SENDTO with a mailto scheme and an empty address restricts the choice to
                    // email apps and leaves the recipient for the user to fill in.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "", null));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "WELCOME TO GRACE HILL FELLOWSHIP\n" +
                            "No matter what race, age, or economic background we want you to feel at home.\n" +
                            "\n" +
                            "\n" +
                            "WHO WE ARE\n" +
                            "We are a church of over 30 different nations creating access for all people to Jesus and his kingdom. Jesus came to restore broken relationships with God and each other. No matter where you are in life we hope to meet you.\n" +
                            "\n" +
                            "\n" +
                            "WHAT TO EXPECT\n" +
                            "Our worship experiences will last a little more than an hour. We will sing, have a time of prayer, and hear a message communicating God?s truths. Come as you are, dressed comfortably. If you have any questions before visiting, please visit our website at gracehill.example\n" +
                            "\n" +
                            "\n" +
                            "NEXT GEN MINISTRIES\n" +
                            "We love kids and students and want to make sure they have an amazing experience. They are not only the church of tomorrow but they are the church of TODAY! They will be challenged to live their lives for God and in a why that shows their friends who Jesus is.\n" +
                            "\n" +
                            "Peeps is for kids Birth ? 5thGrade (Meets: 9:30 & 11:15 am on the 2ndfloor)\n" +
                            "\n" +
                            "United is for 6th? 12thGrade (Meets: 9:30 am on the 1stfloor)\n" +
                            "\n" +
                            "\n" +
                            "WHEN & WHERE\n" +
                            "Join us Sunday at 9:30 or 11:15 am\n" +
                            "\n" +
                            "100 Sample Street\n" +
                            "Springfield, State 00000");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Grace Hill Fellowship Invitation");
                    // The chooser lets the user pick an email app; if starting it fails, the catch
                    // below drops the exception.
                    startActivity(Intent.createChooser(emailIntent, "Send email with..."));
                }catch (Exception ex) {}
            }
        });
        final ImageView invite;
        invite = new ImageView(getActivity());
        RelativeLayout.LayoutParams inviteImage;
        inviteImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        invite.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.invite_home_tiles)));
        invite.setAdjustViewBounds(true);
        invite.setScaleType(ImageView.ScaleType.FIT_XY);
        inviteLayout.addView(invite, inviteImage);

        rLayout.addView(inviteLayout, inviteLayoutParam);

        TextView inviteText = new TextView(getActivity().getBaseContext());
        inviteText.setTextColor(Color.BLACK);
        inviteText.setSingleLine(true);
        inviteText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams inviteTextParams;
        if (!MainActivity.isTablet) {
            inviteTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            inviteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            inviteTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            inviteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        inviteTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        inviteText.setText("Invite");
        inviteText.setTextColor(Color.parseColor("#ffffff"));
        inviteText.setGravity(Gravity.CENTER_HORIZONTAL);
        inviteText.setTypeface(Typeface.SANS_SERIF);
        inviteTextParams.addRule(RelativeLayout.BELOW, 230);
        inviteTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(inviteText, inviteTextParams);

        // Middle tile of row three, under tile 221 and right of tile 230.
        RelativeLayout photosLayout = new RelativeLayout(getActivity());
        photosLayout.setId(231);
        RelativeLayout.LayoutParams photosLayoutParam;
        photosLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        photosLayoutParam.setMargins(margin, margin+margin, 0, 0);
        photosLayoutParam.addRule(RelativeLayout.BELOW, 221);
        photosLayoutParam.addRule(RelativeLayout.RIGHT_OF, 230);
        photosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!MainActivity.blockFlurry){
                    FlurryAgent.logEvent("Viewed_Photos_Section");
                }

                // Phones get a broadcast that switches to the photos section; tablets get a dialog
                // saying the feature is not available there.
                if (!MainActivity.isTablet) {
                    Intent callintent = new Intent();
                    callintent.setAction("HOME_TO_PHOTOS");
                    getActivity().sendBroadcast(callintent);
                } else{
                    ContextThemeWrapper cmw;
                    // The Holo dialog theme exists from API 11 onward; older versions fall back to
                    // a light theme with no title bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        cmw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        cmw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cmw);
                    // Cancelable, so back or a tap outside closes the dialog as well as the Close
                    // button.
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setTitle("This Feature Is Not Supported On This Device");
                    alertDialogBuilder.setMessage("The Photos feature is not supported on Android tablets at this time.");
                    alertDialogBuilder.setNegativeButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });

                    AlertDialog alertB = alertDialogBuilder.create();
                    alertB.show();
                }
            }
        });
        final ImageView photos;
        photos = new ImageView(getActivity());
        RelativeLayout.LayoutParams photosImage;
        photosImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        photos.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.photos_home_tiles)));
        photos.setAdjustViewBounds(true);
        photos.setScaleType(ImageView.ScaleType.FIT_XY);
        photosLayout.addView(photos, photosImage);

        rLayout.addView(photosLayout, photosLayoutParam);

        TextView photosText = new TextView(getActivity().getBaseContext());
        photosText.setTextColor(Color.BLACK);
        photosText.setSingleLine(true);
        photosText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams photosTextParams;
        if (!MainActivity.isTablet) {
            photosTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            photosText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            photosTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            photosText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        photosTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        photosText.setText("Photos");
        photosText.setTextColor(Color.parseColor("#ffffff"));
        photosText.setGravity(Gravity.CENTER_HORIZONTAL);
        photosText.setTypeface(Typeface.SANS_SERIF);
        photosTextParams.addRule(RelativeLayout.BELOW, 231);
        photosTextParams.addRule(RelativeLayout.RIGHT_OF, 230);
        photosTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(photosText, photosTextParams);

        // Empty transparent 40 dp view under tile 230; it extends the wrap-content height of
        // rLayout so the row-three labels are not cut off at the bottom of the scroll area.
        TextView growLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams growLabelParams;

        growLabelParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*40.0f)));
        growLabelParams.addRule(RelativeLayout.BELOW, 230);
        growLabel.setBackgroundColor(0);
        growLabel.setText("");
        rLayout.addView(growLabel, growLabelParams);

        // Last tile of row three, right of tile 231, sending the giving-section broadcast.
        RelativeLayout givingLayout = new RelativeLayout(getActivity());
        givingLayout.setId(232);
        RelativeLayout.LayoutParams givingLayoutParam;
        givingLayoutParam = new RelativeLayout.LayoutParams(tileWidth, tileWidth);
        givingLayoutParam.setMargins(margin, margin+margin, 0, 0);
        // BELOW 211 gives the same top as the other row-three tiles because every row-two tile has
        // the same top and height.
        givingLayoutParam.addRule(RelativeLayout.BELOW, 211);
        givingLayoutParam.addRule(RelativeLayout.RIGHT_OF, 231);
        givingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    if (!MainActivity.blockFlurry){
                        FlurryAgent.logEvent("Viewed_Giving");
                    }

                    Intent callintent = new Intent();
                    callintent.setAction("HOME_TO_GIVING");
                    getActivity().sendBroadcast(callintent);

                } catch (Exception e){
                }
            }
        });
        final ImageView giving;
        giving = new ImageView(getActivity());
        RelativeLayout.LayoutParams givingImage;
        givingImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        giving.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.giving_home_tiles)));
        giving.setAdjustViewBounds(true);
        giving.setScaleType(ImageView.ScaleType.FIT_XY);
        givingLayout.addView(giving, givingImage);

        rLayout.addView(givingLayout, givingLayoutParam);

        TextView givingText = new TextView(getActivity().getBaseContext());
        givingText.setTextColor(Color.BLACK);
        givingText.setSingleLine(true);
        givingText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams givingTextParams;
        if (!MainActivity.isTablet) {
            givingTextParams = new RelativeLayout.LayoutParams(tileWidth, margin);
            givingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else{
            givingTextParams = new RelativeLayout.LayoutParams(tileWidth, ((int)(density*30.0f)));
            givingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        givingTextParams.setMargins(margin, ((int)(density*2.0f)), 0, 0);
        givingText.setText("Giving");
        givingText.setTextColor(Color.parseColor("#ffffff"));
        givingText.setGravity(Gravity.CENTER_HORIZONTAL);
        givingText.setTypeface(Typeface.SANS_SERIF);
        givingTextParams.addRule(RelativeLayout.BELOW, 232);
        givingTextParams.addRule(RelativeLayout.RIGHT_OF, 231);
        givingTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayout.addView(givingText, givingTextParams);

        // Added last, after the whole grid is built, so the container receives the finished page
        // in one step.
        mediaLayout.addView(sv);
    }
    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with its corners cut to
     * transparent using a radius of 5 dp (10 px at density 2.0); the input bitmap is only read,
     * not changed.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        float dp = getActivity().getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this color matters: under SRC_IN the source bitmap's own pixels are
        // drawn, so the mask's RGB never shows.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5*dp;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the areas outside the rounded rectangle
        // stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Paints an opaque rounded rectangle that acts as the mask; anti-aliasing softens the
        // edges of the curved corners.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, which is inside
        // the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Source and destination rects are equal, so the image is copied 1:1 without scaling into
        // the masked area.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /**
     * Empty: no adapter view in this screen triggers an action through this method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returns false, so when this method is used as a listener the event is left unconsumed for
     * the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Empty: nothing happens here when a MediaPlayer finishes.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
