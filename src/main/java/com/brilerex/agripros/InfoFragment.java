/*
 * Builds a scrollable contact page in code once its container has been laid out, turns horizontal
 * swipes on that page into broadcasts, and adjusts the banner when the orientation changes.
 * onActivityCreated stores location values and swipe thresholds in pixels, then registers a
 * one-shot global layout listener on a container found through the activity. That listener
 * measures the container, classifies the screen size, and builds a banner and four contact blocks
 * made the same way, each with a photo, a name, and Call and Email actions that open the dialer or
 * an email chooser. The touch listener on the content column shares the static scrolling flag and
 * the scroll fields with the class, and relies on REL_SWIPE_MIN_DISTANCE being set before any
 * touch arrives. A Runnable cross-fades pictures between two image views on a timer, gated by
 * flags that onPause and onResume flip.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Fragment whose visible content is created entirely in code. The inflated layout only has to
 * supply the container with id addToScrollActualVideo, which the global layout listener finds
 * through the activity and fills.
 */
public class InfoFragment extends Fragment {
    /**
     * Back image of the cross-fade pair. It holds the picture on screen and takes each new picture
     * once the fade over it has finished.
     */
    ImageView backRotater;
    Button callUs;
    Button emailUs;
    /**
     * Front image of the cross-fade pair. The rotater makes it visible with the next picture,
     * fades it in, and hides it again after the back image has caught up.
     */
    ImageView frontRotater;
    public View.OnTouchListener gestureListener;
    boolean gotAddress;
    /**
     * Filled in onActivityCreated, together with longitude: from MainActivity when it reports an
     * address, otherwise from fixed fallback values.
     */
    double latitude;
    /**
     * The listener runs after a layout pass, when the container has real dimensions. Before that
     * pass, getWidth and getHeight return 0, which would make every size derived from them zero.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
		public void onGlobalLayout() {
            // The lookup goes through getActivity, so this only works while the fragment is
            // attached. A missing container makes relativeLayout null, and the first call on it
            // throws.
            RelativeLayout relativeLayout = (RelativeLayout) InfoFragment.this.getActivity().findViewById(R.id.addToScrollActualVideo);
            Log.v("Home Height", "INFOrlrl Content Height: " + relativeLayout.getHeight());
            // The listener is removed before anything is built. Adding the ScrollView at the end
            // triggers another layout pass, and without this removal the whole tree would be built
            // and added again on every pass. The API 16 method replaces the older, deprecated
            // name, which is why the version check is needed.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(InfoFragment.this.onGlobalLayoutListenerHere);
            } else {
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(InfoFragment.this.onGlobalLayoutListenerHere);
            }
            // Scale from dp to pixels, used for every dp size below. For example, 2.0 on a 320 dpi
            // screen turns the 30 dp icons into 60 px and the 1 dp dividers into 2 px.
            float density = InfoFragment.this.getResources().getDisplayMetrics().density;
            int longSide = 0;
            int shortSide = 0;
            // Orders the container's sides regardless of orientation. A 1080 by 1600 container
            // gives longSide 1600 and shortSide 1080, and so does a 1600 by 1080 one. The vertical
            // margins of each contact block come from longSide.
            if (relativeLayout.getHeight() >= relativeLayout.getWidth()) {
                longSide = relativeLayout.getHeight();
                shortSide = relativeLayout.getWidth();
            } else {
                longSide = relativeLayout.getWidth();
                shortSide = relativeLayout.getHeight();
            }
            // The ScrollView is stored in the field sv so the rest of the class can reach it. Its
            // transparent background lets the container behind it show through.
            InfoFragment.this.sv = new ScrollView(InfoFragment.this.getActivity());
            InfoFragment.this.sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            InfoFragment.this.sv.setBackgroundColor(0);
            InfoFragment.this.sv.setVerticalFadingEdgeEnabled(false);
            // fillViewport stretches the column to at least the visible height. Touches below
            // short content then still land on the column, and its swipe listener still sees them.
            InfoFragment.this.sv.setFillViewport(true);
            LinearLayout linearLayout = new LinearLayout(InfoFragment.this.getActivity());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(0);
            // Children stack top to bottom in the order they are added: the banner, then each
            // contact block followed by its divider.
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Horizontal swipes are broadcast so the host activity can change pages.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                // Horizontal positions in the column's own coordinates, tracked across one
                // gesture. An initialx of 0 marks a gesture that was cancelled or has already been
                // handled.
                private int currentx = 0;
                private int initialx = 0;

                // A vertical drag taken over by the ScrollView arrives here as cancel, which sets
                // scrolling so the following up is not treated as a swipe.
                public boolean onTouch(View v, MotionEvent event) {
                    // A new touch clears the shared scrolling flag, so each swipe is judged only
                    // on what follows this touch. Returning true for the down event is what keeps
                    // move and up events coming to this listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        this.padding = 0;
                        InfoFragment.scrolling = false;
                        this.initialx = (int) event.getX();
                        this.currentx = (int) event.getX();
                    }
                    // Only the latest x is kept, and the path in between is never checked. A drag
                    // that goes right and comes back is judged by where it ends, not by how far it
                    // travelled.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        this.currentx = (int) event.getX();
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        InfoFragment.scrolling = true;
                        this.initialx = 0;
                    }
                    // The up event decides the gesture: swipe left, swipe right, or neither. Every
                    // branch resets the positions, so the next gesture starts clean.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (InfoFragment.scrolling) {
                            Log.v("Scroll Check", "Was Scrolling");
                        }
                        // A change of more than 20 between scrollPosition and oldScroll counts as
                        // scrolling. Such a gesture then sends no broadcast, even if it also moved
                        // sideways far enough.
                        if (Math.abs(InfoFragment.this.scrollPosition - InfoFragment.this.oldScroll) > 20.0f) {
                            InfoFragment.scrolling = true;
                        }
                        if (this.initialx == 0) {
                            Log.v("Returned", "Falsed");
                        }
                        // Left swipe example: with a threshold of 240 px, a touch down at x 500
                        // that last moved to x 200 covers 300 px, which is more than 240, so
                        // SWIPED_LEFT is broadcast through the activity. If the activity is gone,
                        // getActivity returns null and this call throws.
                        if (this.initialx - this.currentx > InfoFragment.this.REL_SWIPE_MIN_DISTANCE && !InfoFragment.scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            InfoFragment.this.getActivity().sendBroadcast(intent);
                            this.currentx = 0;
                            this.initialx = 0;
                            this.padding = 0;
                            return true;
                        } else if ((-this.initialx) + this.currentx <= InfoFragment.this.REL_SWIPE_MIN_DISTANCE || InfoFragment.scrolling) {
                            if (InfoFragment.scrolling) {
                                Log.v("Flipped Scrolling", "Flipped");
                            }
                            this.padding = 0;
                            this.initialx = 0;
                            this.currentx = 0;
                        } else {
                            // Reached only when the rightward distance is over the threshold and
                            // no scrolling was seen. For example, down at 100 and last at 400 is
                            // 300 px, which is more than 240.
                            Log.v("Swiped Right", "Media Swiped Right");
                            Intent intent2 = new Intent();
                            intent2.setAction("SWIPED_RIGHT");
                            InfoFragment.this.getActivity().sendBroadcast(intent2);
                            this.currentx = 0;
                            this.initialx = 0;
                            this.padding = 0;
                            return true;
                        }
                    }
                    // Every event is consumed, including ones with no matching branch. Touches on
                    // the column therefore never reach listeners further up the hierarchy.
                    return true;
                }
            });
            // The column is the ScrollView's only child, as ScrollView requires. Everything added
            // to the column later shows up inside the scrolling area.
            InfoFragment.this.sv.addView(linearLayout);
            // If reading the configuration throws before the default is set, screenSizeLocal stays
            // "Unknown". No equals check below then matches: blocks fall back to wrap-content
            // width and 90 dp photos, and the texts keep their default size.
            try {
                // Xlarge is stored as "huge", and an undefined size falls back to
                // "large". The strings are compared with equals throughout, so they must stay
                // spelled exactly as here.
                int screenLayout = InfoFragment.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                InfoFragment.this.screenSizeLocal = "large";
                switch (screenLayout) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        Log.v("SMALL SCREEN", "We have a small screen");
                        InfoFragment.this.screenSizeLocal = "small";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        Log.v("NORMAL SCREEN", "We have a normal screen");
                        InfoFragment.this.screenSizeLocal = "normal";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        Log.v("LARGE SCREEN", "We have a large screen");
                        InfoFragment.this.screenSizeLocal = "large";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                        InfoFragment.this.screenSizeLocal = "huge";
                        break;
                    default:
                        InfoFragment.this.screenSizeLocal = "large";
                        break;
                }
            } catch (Exception e) {
            }
            // screenWidth and screenHeight size the banner and the wide contact blocks. They come
            // from the whole display, not from the container measured above.
            Point point = new Point();
            WindowManager windowManager = InfoFragment.this.getActivity().getWindowManager();
            int screenWidth = 0;
            int screenHeight = 0;
          
            // Display.getSize is only available from API 13. Older devices use the deprecated
            // getWidth and getHeight, which give the same numbers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                windowManager.getDefaultDisplay().getSize(point);
                // In landscape the two values are swapped, so screenWidth always holds the width
                // the display has in portrait. For example, a 1920 by 1080 landscape reading gives
                // screenWidth 1080 and screenHeight 1920.
                if (InfoFragment.this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenWidth = point.x;
                    screenHeight = point.y;
                } else {
                    screenWidth = point.y;
                    screenHeight = point.x;
                }
            } else {
                Display display = windowManager.getDefaultDisplay();
                if (InfoFragment.this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                } else {
                    screenWidth = display.getHeight();
                    screenHeight = display.getWidth();
                }
            }
            ImageView bannerView = new ImageView(InfoFragment.this.getActivity());
            // The banner height keeps a 1536 to 450 ratio with the portrait width, plus one pixel.
            // With screenWidth 1080, 486000 / 1536 truncates to 316, so the banner is 317 px tall.
            // Because screenWidth is the portrait width, the height stays the same in landscape.
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((screenWidth * 450) / 1536) + 1);
            // onConfigurationChanged finds the banner by this id and hides or shows it, so the two
            // numbers must stay equal.
            bannerView.setId(4000);
            // The negative side margins let the banner reach 2 px past each edge of the column.
            bannerParams.setMargins(-2, 0, -2, 0);
            bannerView.setImageResource(R.drawable.contact_banner);
            // FIT_XY stretches the image to fill the box exactly. Since the box already follows
            // the 1536 to 450 ratio, the stretch is small.
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerView.setAdjustViewBounds(true);
            int scaledBannerHeight = (450 * shortSide) / 1536;
            linearLayout.addView(bannerView, bannerParams);
            RelativeLayout firstContact = new RelativeLayout(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams firstContactParams;
            // On large and huge screens the block takes 73 percent of the portrait width, for
            // example 1121 px when screenWidth is 1536. Other sizes wrap their content.
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                firstContactParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.73f), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                firstContactParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            firstContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                firstContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                // Top and bottom margins are 1.5 percent of the container's long side, truncated:
                // a longSide of 1600 gives 24 px above and below. Both branches compute the same
                // margins.
                firstContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            } else {
                firstContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            }
            firstContact.setBackgroundColor(0);
            ImageView firstPhoto = new ImageView(InfoFragment.this.getActivity());
            // Ids 500 and 501 only need to be unique among one RelativeLayout's children, because
            // RIGHT_OF and BELOW look at siblings. Each contact block reuses the same two ids for
            // its own photo and name.
            firstPhoto.setId(500);
            RelativeLayout.LayoutParams firstPhotoParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                // Large and huge screens get a 120 dp photo with a 20 dp left inset. Other sizes
                // get a 90 dp photo flush to the left. At density 2.0 that is 240 px versus 180
                // px.
                firstPhotoParams = new RelativeLayout.LayoutParams((int) (120.0f * density), (int) (120.0f * density));
                firstPhotoParams.setMargins((int) (20.0f * density), (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            } else {
                firstPhotoParams = new RelativeLayout.LayoutParams((int) (90.0f * density), (int) (90.0f * density));
                firstPhotoParams.setMargins(0, (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            }
            firstPhoto.setImageResource(R.drawable.rachel);
            firstContact.addView(firstPhoto, firstPhotoParams);
            TextView firstName = new TextView(InfoFragment.this.getActivity());
            firstName.setId(501);
            RelativeLayout.LayoutParams firstNameParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                firstNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                firstNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            firstName.setText("Alice (Office)");
            firstName.setBackgroundColor(0);
            firstName.setTypeface(Typeface.SANS_SERIF);
            firstName.setTextColor(Color.parseColor("#000000"));
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                // Only "normal", "large" and "huge" get a size, so on a "small" screen every text
                // keeps the TextView default size.
                firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43.0f);
            }
            // The 20 dp top margin pushes the name down from the top of the block, so it sits
            // lower beside the photo.
            firstNameParams.setMargins((int) (10.0f * density), (int) (20.0f * density), 0, 0);
            // This places the name to the right of the photo whose id is 500.
            firstNameParams.addRule(RelativeLayout.RIGHT_OF, 500);
            firstContact.addView(firstName, firstNameParams);
            linearLayout.addView(firstContact, firstContactParams);
            LinearLayout firstActions = new LinearLayout(InfoFragment.this.getActivity());
            // The row of Call and Email controls wraps its content. It is placed by the rules
            // below against its siblings' ids, not by the order in which children are added.
            RelativeLayout.LayoutParams firstActionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5 dp gap separates the row from the name above.
            firstActionsParams.setMargins((int) (0.0f * density), (int) (5.0f * density), 0, 0);
            firstActionsParams.addRule(RelativeLayout.RIGHT_OF, 500);
            // Together with RIGHT_OF, this puts the Call and Email row to the right of the photo
            // and under the name with id 501.
            firstActionsParams.addRule(RelativeLayout.BELOW, 501);
            ImageView firstPhoneIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams firstPhoneIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                // The icon is 30 dp square on every screen size. The text labels next to it use
                // the same 30 dp height.
                firstPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                firstPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                firstPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                firstPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            }
            firstPhoneIcon.setImageResource(R.drawable.phone_button);
            firstPhoneIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0100")));
                }
            });
            // FIT_CENTER with adjustViewBounds scales the icon to fit the 30 dp box and keeps its
            // aspect ratio.
            firstPhoneIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            firstPhoneIcon.setAdjustViewBounds(true);
            firstActions.addView(firstPhoneIcon, firstPhoneIconParams);
            TextView firstCallText = new TextView(InfoFragment.this.getActivity());
            firstCallText.setId(501);
            LinearLayout.LayoutParams firstCallTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                firstCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                firstCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            firstCallText.setText("Call");
            // The Call label dials the same number as the icon, so tapping either one works.
            firstCallText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0100")));
                }
            });
            firstCallText.setBackgroundColor(0);
            firstCallText.setTypeface(Typeface.SANS_SERIF);
            // The grey labels are lighter than the black name text, which keeps the actions
            // visually below the name.
            firstCallText.setTextColor(Color.parseColor("#aaaaaa"));
            // Paired with the 30 dp height, centering the text vertically lines the label up with
            // the 30 dp icon beside it.
            firstCallText.setGravity(Gravity.CENTER_VERTICAL);
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                firstCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            // Large and huge screens use the same 23 dp label size; only the name text grows
            // further on huge screens.
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                firstCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                firstCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            firstCallTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            firstActions.addView(firstCallText, firstCallTextParams);
            ImageView firstEmailIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams firstEmailIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                firstEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                // The email icon gets a 15 dp left margin, 5 dp more than the phone icon. This
                // adds space between the Call label and the email group.
                firstEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                firstEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                firstEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            }
            firstEmailIcon.setImageResource(R.drawable.email_button);
            firstEmailIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI limits the candidates to apps that handle
                    // email addresses. The subject extra pre-fills the message's subject line.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "alice@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    // Wrapping the intent in a chooser shows the picker on every tap instead of
                    // reusing a saved default app.
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            firstEmailIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            firstEmailIcon.setAdjustViewBounds(true);
            firstActions.addView(firstEmailIcon, firstEmailIconParams);
            TextView firstEmailText = new TextView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams firstEmailTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                firstEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                firstEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            firstEmailText.setText("Email");
            firstEmailText.setBackgroundColor(0);
            firstEmailText.setTypeface(Typeface.SANS_SERIF);
            firstEmailText.setTextColor(Color.parseColor("#aaaaaa"));
            firstEmailText.setGravity(Gravity.CENTER_VERTICAL);
            // The Email label starts the same chooser as the icon.
            firstEmailText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "alice@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                firstEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                firstEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                firstEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            firstEmailTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            firstActions.addView(firstEmailText, firstEmailTextParams);
            // The row is added last. BELOW and RIGHT_OF are resolved against the photo and name
            // ids when the block is measured, not by adding order.
            firstContact.addView(firstActions, firstActionsParams);
            ImageView firstDivider = new ImageView(InfoFragment.this.getActivity());
            // Each divider is a fixed 280 dp wide, 1 dp tall line centred under its block,
            // whatever the block's width.
            LinearLayout.LayoutParams firstDividerParams = new LinearLayout.LayoutParams((int) (280.0f * density), (int) (1.0f * density));
            // An ARGB color with a small alpha, drawn as a faint black line.
            firstDivider.setBackgroundColor(Color.parseColor("#15000000"));
            firstDividerParams.gravity =  Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(firstDivider, firstDividerParams);
            // The second block is built exactly like the first. Only the photo, name text, phone
            // number and email address differ.
            RelativeLayout secondContact = new RelativeLayout(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams secondContactParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                secondContactParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.73f), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                secondContactParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            secondContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                secondContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                secondContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            } else {
                // Same vertical margins as the huge branch, with the factors written in the other
                // order.
                secondContactParams.setMargins((int) (0.0f * density), (int) (0.015d * longSide), 0, (int) (0.015d * longSide));
            }
            secondContact.setBackgroundColor(0);
            ImageView secondPhoto = new ImageView(InfoFragment.this.getActivity());
            secondPhoto.setId(500);
            RelativeLayout.LayoutParams secondPhotoParams;
            // Photo sizing follows the same two cases as the first block.
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                secondPhotoParams = new RelativeLayout.LayoutParams((int) (120.0f * density), (int) (120.0f * density));
                secondPhotoParams.setMargins((int) (20.0f * density), (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            } else {
                secondPhotoParams = new RelativeLayout.LayoutParams((int) (90.0f * density), (int) (90.0f * density));
                secondPhotoParams.setMargins(0, (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            }
            secondPhoto.setImageResource(R.drawable.larry);
            secondContact.addView(secondPhoto, secondPhotoParams);
            TextView secondName = new TextView(InfoFragment.this.getActivity());
            secondName.setId(501);
            RelativeLayout.LayoutParams secondNameParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                secondNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            secondName.setText("Sam Carter");
            secondName.setBackgroundColor(0);
            secondName.setTypeface(Typeface.SANS_SERIF);
            secondName.setTextColor(Color.parseColor("#000000"));
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
            }
            // Name sizes match the first block: 21, 33 and 43 dp for normal, large and huge.
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                secondName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                secondName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43.0f);
            }
            secondNameParams.setMargins((int) (10.0f * density), (int) (20.0f * density), 0, 0);
            secondNameParams.addRule(RelativeLayout.RIGHT_OF, 500);
            secondContact.addView(secondName, secondNameParams);
            linearLayout.addView(secondContact, secondContactParams);
            LinearLayout secondActions = new LinearLayout(InfoFragment.this.getActivity());
            RelativeLayout.LayoutParams secondActionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            secondActionsParams.setMargins((int) (0.0f * density), (int) (5.0f * density), 0, 0);
            secondActionsParams.addRule(RelativeLayout.RIGHT_OF, 500);
            secondActionsParams.addRule(RelativeLayout.BELOW, 501);
            ImageView secondPhoneIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams secondPhoneIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                secondPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                secondPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                secondPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                secondPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            }
            secondPhoneIcon.setImageResource(R.drawable.phone_button);
            secondPhoneIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dials the second block's number.
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0101")));
                }
            });
            secondPhoneIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            secondPhoneIcon.setAdjustViewBounds(true);
            secondActions.addView(secondPhoneIcon, secondPhoneIconParams);
            TextView secondCallText = new TextView(InfoFragment.this.getActivity());
            secondName.setId(501);
            LinearLayout.LayoutParams secondCallTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                secondCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            secondCallText.setText("Call");
            secondCallText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0101")));
                }
            });
            secondCallText.setBackgroundColor(0);
            secondCallText.setTypeface(Typeface.SANS_SERIF);
            secondCallText.setTextColor(Color.parseColor("#aaaaaa"));
            secondCallText.setGravity(Gravity.CENTER_VERTICAL);
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                secondCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                secondCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            secondCallTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            secondActions.addView(secondCallText, secondCallTextParams);
            ImageView secondEmailIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams secondEmailIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                secondEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                secondEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                secondEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                secondEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            }
            secondEmailIcon.setImageResource(R.drawable.email_button);
            secondEmailIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Addresses the chooser to the second block's email address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "sam@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            secondEmailIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            secondEmailIcon.setAdjustViewBounds(true);
            secondActions.addView(secondEmailIcon, secondEmailIconParams);
            TextView secondEmailText = new TextView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams secondEmailTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                secondEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            secondEmailText.setText("Email");
            secondEmailText.setBackgroundColor(0);
            secondEmailText.setTypeface(Typeface.SANS_SERIF);
            secondEmailText.setTextColor(Color.parseColor("#aaaaaa"));
            secondEmailText.setGravity(Gravity.CENTER_VERTICAL);
            secondEmailText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "sam@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                secondEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                secondEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                secondEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            secondEmailTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            secondActions.addView(secondEmailText, secondEmailTextParams);
            secondContact.addView(secondActions, secondActionsParams);
            ImageView secondDivider = new ImageView(InfoFragment.this.getActivity());
            // Divider under the second block, the same as the first.
            LinearLayout.LayoutParams secondDividerParams = new LinearLayout.LayoutParams((int) (280.0f * density), (int) (1.0f * density));
            secondDivider.setBackgroundColor(Color.parseColor("#15000000"));
            secondDividerParams.gravity =  Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(secondDivider, secondDividerParams);
            // The third block repeats the same structure with its own photo, name, number and
            // address.
            RelativeLayout thirdContact = new RelativeLayout(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams thirdContactParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdContactParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.73f), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                thirdContactParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            thirdContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                thirdContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            } else {
                thirdContactParams.setMargins((int) (0.0f * density), (int) (0.015d * longSide), 0, (int) (0.015d * longSide));
            }
            thirdContact.setBackgroundColor(0);
            ImageView thirdPhoto = new ImageView(InfoFragment.this.getActivity());
            thirdPhoto.setId(500);
            RelativeLayout.LayoutParams thirdPhotoParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdPhotoParams = new RelativeLayout.LayoutParams((int) (120.0f * density), (int) (120.0f * density));
                thirdPhotoParams.setMargins((int) (20.0f * density), (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            } else {
                thirdPhotoParams = new RelativeLayout.LayoutParams((int) (90.0f * density), (int) (90.0f * density));
                thirdPhotoParams.setMargins(0, (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            }
            thirdPhoto.setImageResource(R.drawable.brent);
            thirdContact.addView(thirdPhoto, thirdPhotoParams);
            TextView thirdName = new TextView(InfoFragment.this.getActivity());
            thirdName.setId(501);
            RelativeLayout.LayoutParams thirdNameParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                thirdNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            thirdName.setText("Jordan Blake");
            thirdName.setBackgroundColor(0);
            thirdName.setTypeface(Typeface.SANS_SERIF);
            thirdName.setTextColor(Color.parseColor("#000000"));
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                thirdName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43.0f);
            }
            // Same name placement as the earlier blocks: 10 dp right of the photo and 20 dp down.
            thirdNameParams.setMargins((int) (10.0f * density), (int) (20.0f * density), 0, 0);
            thirdNameParams.addRule(RelativeLayout.RIGHT_OF, 500);
            thirdContact.addView(thirdName, thirdNameParams);
            linearLayout.addView(thirdContact, thirdContactParams);
            LinearLayout thirdActions = new LinearLayout(InfoFragment.this.getActivity());
            RelativeLayout.LayoutParams thirdActionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            thirdActionsParams.setMargins((int) (0.0f * density), (int) (5.0f * density), 0, 0);
            thirdActionsParams.addRule(RelativeLayout.RIGHT_OF, 500);
            thirdActionsParams.addRule(RelativeLayout.BELOW, 501);
            ImageView thirdPhoneIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams thirdPhoneIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                thirdPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                thirdPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                thirdPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            }
            thirdPhoneIcon.setImageResource(R.drawable.phone_button);
            thirdPhoneIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dials the third block's number.
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0102")));
                }
            });
            thirdPhoneIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thirdPhoneIcon.setAdjustViewBounds(true);
            thirdActions.addView(thirdPhoneIcon, thirdPhoneIconParams);
            TextView thirdCallText = new TextView(InfoFragment.this.getActivity());
            secondName.setId(501);
            LinearLayout.LayoutParams thirdCallTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                thirdCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            thirdCallText.setText("Call");
            thirdCallText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0102")));
                }
            });
            thirdCallText.setBackgroundColor(0);
            thirdCallText.setTypeface(Typeface.SANS_SERIF);
            thirdCallText.setTextColor(Color.parseColor("#aaaaaa"));
            thirdCallText.setGravity(Gravity.CENTER_VERTICAL);
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                thirdCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            thirdCallTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            thirdActions.addView(thirdCallText, thirdCallTextParams);
            ImageView thirdEmailIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams thirdEmailIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                thirdEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                thirdEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                thirdEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            }
            thirdEmailIcon.setImageResource(R.drawable.email_button);
            thirdEmailIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Addresses the chooser to the third block's email address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "jordan@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            thirdEmailIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thirdEmailIcon.setAdjustViewBounds(true);
            thirdActions.addView(thirdEmailIcon, thirdEmailIconParams);
            TextView thirdEmailText = new TextView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams thirdEmailTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                thirdEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            thirdEmailText.setText("Email");
            thirdEmailText.setBackgroundColor(0);
            thirdEmailText.setTypeface(Typeface.SANS_SERIF);
            thirdEmailText.setTextColor(Color.parseColor("#aaaaaa"));
            thirdEmailText.setGravity(Gravity.CENTER_VERTICAL);
            thirdEmailText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "jordan@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                thirdEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                thirdEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                thirdEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            thirdEmailTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            thirdActions.addView(thirdEmailText, thirdEmailTextParams);
            thirdContact.addView(thirdActions, thirdActionsParams);
            ImageView thirdDivider = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams thirdDividerParams = new LinearLayout.LayoutParams((int) (280.0f * density), (int) (1.0f * density));
            thirdDivider.setBackgroundColor(Color.parseColor("#15000000"));
            thirdDividerParams.gravity =  Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(thirdDivider, thirdDividerParams);
            // The fourth and last block repeats the same structure. Its divider ends the column.
            RelativeLayout fourthContact = new RelativeLayout(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams fourthContactParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthContactParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.73f), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                fourthContactParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            fourthContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthContactParams.gravity =  Gravity.CENTER_HORIZONTAL;
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                fourthContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            } else {
                fourthContactParams.setMargins((int) (0.0f * density), (int) (longSide * 0.015d), 0, (int) (longSide * 0.015d));
            }
            fourthContact.setBackgroundColor(0);
            ImageView fourthPhoto = new ImageView(InfoFragment.this.getActivity());
            fourthPhoto.setId(500);
            RelativeLayout.LayoutParams fourthPhotoParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthPhotoParams = new RelativeLayout.LayoutParams((int) (120.0f * density), (int) (120.0f * density));
                fourthPhotoParams.setMargins((int) (20.0f * density), (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            } else {
                fourthPhotoParams = new RelativeLayout.LayoutParams((int) (90.0f * density), (int) (90.0f * density));
                fourthPhotoParams.setMargins(0, (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
            }
            fourthPhoto.setImageResource(R.drawable.mark);
            fourthContact.addView(fourthPhoto, fourthPhotoParams);
            TextView fourthName = new TextView(InfoFragment.this.getActivity());
            fourthName.setId(501);
            RelativeLayout.LayoutParams fourthNameParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                fourthNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            fourthName.setText("Casey Blake");
            fourthName.setBackgroundColor(0);
            fourthName.setTypeface(Typeface.SANS_SERIF);
            fourthName.setTextColor(Color.parseColor("#000000"));
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                fourthName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43.0f);
            }
            // Same name placement as the earlier blocks.
            fourthNameParams.setMargins((int) (10.0f * density), (int) (20.0f * density), 0, 0);
            fourthNameParams.addRule(RelativeLayout.RIGHT_OF, 500);
            fourthContact.addView(fourthName, fourthNameParams);
            linearLayout.addView(fourthContact, fourthContactParams);
            LinearLayout fourthActions = new LinearLayout(InfoFragment.this.getActivity());
            RelativeLayout.LayoutParams fourthActionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fourthActionsParams.setMargins((int) (0.0f * density), (int) (5.0f * density), 0, 0);
            fourthActionsParams.addRule(RelativeLayout.RIGHT_OF, 500);
            fourthActionsParams.addRule(RelativeLayout.BELOW, 501);
            ImageView fourthPhoneIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams fourthPhoneIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                fourthPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                fourthPhoneIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                fourthPhoneIconParams.setMargins((int) (10.0f * density), 0, (int) (0.0f * density), 0);
            }
            fourthPhoneIcon.setImageResource(R.drawable.phone_button);
            fourthPhoneIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dials the fourth block's number.
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0103")));
                }
            });
            fourthPhoneIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            fourthPhoneIcon.setAdjustViewBounds(true);
            fourthActions.addView(fourthPhoneIcon, fourthPhoneIconParams);
            TextView fourthCallText = new TextView(InfoFragment.this.getActivity());
            fourthCallText.setId(501);
            LinearLayout.LayoutParams fourthCallTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                fourthCallTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            fourthCallText.setText("Call");
            fourthCallText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0103")));
                }
            });
            fourthCallText.setBackgroundColor(0);
            fourthCallText.setTypeface(Typeface.SANS_SERIF);
            fourthCallText.setTextColor(Color.parseColor("#aaaaaa"));
            fourthCallText.setGravity(Gravity.CENTER_VERTICAL);
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                fourthCallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            fourthCallTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            fourthActions.addView(fourthCallText, fourthCallTextParams);
            ImageView fourthEmailIcon = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams fourthEmailIconParams;
            if (InfoFragment.this.screenSizeLocal.equals("huge") || InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                fourthEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            } else {
                fourthEmailIconParams = new LinearLayout.LayoutParams((int) (30.0f * density), (int) (30.0f * density));
                fourthEmailIconParams.setMargins((int) (15.0f * density), 0, (int) (0.0f * density), 0);
            }
            fourthEmailIcon.setImageResource(R.drawable.email_button);
            fourthEmailIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Addresses the chooser to the fourth block's email address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "casey@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            fourthEmailIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            fourthEmailIcon.setAdjustViewBounds(true);
            fourthActions.addView(fourthEmailIcon, fourthEmailIconParams);
            TextView fourthEmailText = new TextView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams fourthEmailTextParams;
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            } else {
                fourthEmailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30.0f * density));
            }
            fourthEmailText.setText("Email");
            fourthEmailText.setBackgroundColor(0);
            fourthEmailText.setTypeface(Typeface.SANS_SERIF);
            fourthEmailText.setTextColor(Color.parseColor("#aaaaaa"));
            fourthEmailText.setGravity(Gravity.CENTER_VERTICAL);
            fourthEmailText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "casey@farm.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Question for Example Farms");
                    InfoFragment.this.startActivity(Intent.createChooser(intent, "Send email with..."));
                }
            });
            if (InfoFragment.this.screenSizeLocal.equals("normal")) {
                fourthEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("large")) {
                fourthEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            if (InfoFragment.this.screenSizeLocal.equals("huge")) {
                fourthEmailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0f);
            }
            fourthEmailTextParams.setMargins((int) (5.0f * density), (int) (0.0f * density), 0, 0);
            fourthActions.addView(fourthEmailText, fourthEmailTextParams);
            fourthContact.addView(fourthActions, fourthActionsParams);
            ImageView fourthDivider = new ImageView(InfoFragment.this.getActivity());
            LinearLayout.LayoutParams fourthDividerParams = new LinearLayout.LayoutParams((int) (280.0f * density), (int) (1.0f * density));
            fourthDivider.setBackgroundColor(Color.parseColor("#15000000"));
            fourthDividerParams.gravity =  Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(fourthDivider, fourthDividerParams);
            // The finished tree is attached to the container in a single step, after every child
            // is in place. Because the listener is already removed, this attach does not start
            // another build.
            relativeLayout.addView(InfoFragment.this.sv);
        }
    };

    /**
     * The three thresholds are 120, 250 and 200 dp converted to pixels in onActivityCreated. Of
     * these, only REL_SWIPE_MIN_DISTANCE is read by the swipe listener.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    
    /**
     * In landscape the banner and the view with id 1501 are hidden, and the holder with id 1500 is
     * shifted up. In portrait they are shown again with a larger upward shift.
     */
    public void onConfigurationChanged(Configuration myConfig) {
        super.onConfigurationChanged(myConfig);
        float density = getActivity().getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams parms;
        if (myConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each view is looked up through the activity. If any lookup returns null, the next
            // call throws inside the try, the empty catch swallows it, and the remaining steps of
            // this branch are skipped.
            try {
                ((ImageView) getActivity().findViewById(1501)).setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(4000)).setVisibility(View.GONE);
                RelativeLayout holder = (RelativeLayout) getActivity().findViewById(1500);
                parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parms.gravity =  Gravity.CENTER_HORIZONTAL;
                // In landscape the holder moves up 30 dp and gets a 20 dp bottom margin. At
                // density 2.0 that is -60 px on top and 40 px at the bottom.
                parms.setMargins(0, (int) (-30.0f * density), 0, (int) (20.0f * density));
                holder.setLayoutParams(parms);
            } catch (Exception e) {
            }
        } else if(myConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait branch follows the same null rule as the landscape branch: one missing
            // view skips the rest.
            try {
                ((ImageView) getActivity().findViewById(1501)).setVisibility(View.VISIBLE);
                ((ImageView) getActivity().findViewById(4000)).setVisibility(View.VISIBLE);
                RelativeLayout holder = (RelativeLayout) getActivity().findViewById(1500);
                parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parms.gravity =  Gravity.CENTER_HORIZONTAL;
                // In portrait the holder moves up 60 dp and has no bottom margin, for example -120
                // px at density 2.0.
                parms.setMargins(0, (int) (-60.0f * density), 0, 0);
                holder.setLayoutParams(parms);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Runs once the host activity exists, so getActivity and its views can be used here. It sets
     * the location and the thresholds, then hooks the layout listener that builds the page.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("Firing", "HERE");
        getActivity();
        // gotAddress, latitude and longitude are read straight from static fields on MainActivity.
        if (MainActivity.gotAddress) {
        	latitude = MainActivity.latitude;
        	longitude = MainActivity.longitude;
        } else {
        	latitude = 40.153070;
        	longitude = -83.0159102;
        }
        // The thresholds are set before the layout listener is registered below. The touch
        // listener it installs therefore never compares against the default 0.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // dp to px, rounded to nearest. At 320 dpi, 120 * 320 / 160 + 0.5 = 240.5, which truncates
        // to 240 px. The other two thresholds become 500 and 400 px.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        ((RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo)).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListenerHere);
        // This second block runs after the listener is registered. Its values replace those from
        // the first block, so without an address these coordinates are the ones that remain.
        if (MainActivity.gotAddress) {
        	latitude = MainActivity.latitude;
        	longitude = MainActivity.longitude;
        } else {
        	latitude = 41.703044;
        	longitude = -81.246351;
        }
    }
    
    /**
     * Created by the layout listener. It is null until the first layout pass after
     * onActivityCreated.
     */
    ScrollView sv;
	/**
	 * Holds "small", "normal", "large" or "huge" after the layout listener runs. It stays
	 * "Unknown" if the configuration read fails.
	 */
	String screenSizeLocal = "Unknown";
	
	/**
	 * The swipe listener compares these two values and treats a gap of more than 20 as scrolling.
	 */
	float scrollPosition = 0;
	float oldScroll = 0;
	
	/**
	 * Static, so it is shared by every InfoFragment instance. Each down event clears it; a cancel
	 * event or the scroll gap sets it.
	 */
	public static boolean scrolling;

	/**
	 * Index into the rotater's three pictures, kept between 0 and 2.
	 */
	int pictureInt = 0;
    
	// Cross-fades the next picture in over the current one every five seconds while the fragment is shown.
	private Runnable rotater = new Runnable() {  
        // Each run marks the rotater as created. When the fragment is not hidden, it shows the
        // next picture and queues itself again five seconds later.
        public void run() {
            rotaterCreated = true;
        	if (!hidingFragment) {
        		final Integer[] pics = {R.drawable.android_icon, R.drawable.android_icon, R.drawable.android_icon};
        		// Steps the index forward and wraps after 2. Starting from 0, successive runs use
        		// indexes 1, 2, 0, 1 and so on.
        		pictureInt++;
        		if (pictureInt > 2) {
        			pictureInt = 0;
        		}
        		frontRotater.setImageResource(pics[pictureInt]);
        		frontRotater.setVisibility(View.VISIBLE);
        		// switching stays true for the one-second fade and is cleared when the fade
        		// completes.
        		switching = true;
	        	AlphaAnimation fadeOuter;
	            // Fades the front image from fully transparent to opaque over 1000 ms, on top of
	            // the back image that still shows the old picture.
	            fadeOuter = new AlphaAnimation(0,1);
	        	fadeOuter.setDuration(1000);
	        	frontRotater.startAnimation(fadeOuter);
	        	// Fires when the fade ends. The back image takes the same picture and the front is
	        	// hidden, so nothing visibly changes and the next fade starts from a matching
	        	// back. pictureInt is read at this point, and the next run is still four seconds
	        	// away.
	        	frontRotater.postDelayed(new Runnable() {  
	               public void run() {
	            	   switching = false;
	            	   backRotater.setImageResource(pics[pictureInt]);
	            	   frontRotater.setVisibility(View.INVISIBLE);
	               }
	        	}, 1000); 
        	}
        	// The five-second delay counts from the start of this run, so each picture stays still
        	// for about four seconds after its one-second fade.
        	waitingForRotation = false;
        	if (!hidingFragment) {
        		waitingForRotation = true;
        		frontRotater.postDelayed(rotater, 5000); 
        	} else {
        		// While hidden the chain is not requeued. Clearing rotaterCreated records that no
        		// run is pending.
        		rotaterCreated = false;
        	}
         }
    };
	
    TextView milfordServiceTimes;
    TextView lovelandServiceTimes;
    Button visitSite;
    Button viewCalendar;
    Button viewMap;
    Button requestPrayer;
    /**
     * State shared by the rotater and the lifecycle methods. rotaterCreated and waitingForRotation
     * track whether a run is queued, switching covers a fade in progress, and hidingFragment stops
     * the cycle.
     */
    boolean rotaterCreated = false;
    boolean switching = false;
    boolean hidingFragment = false;
    boolean fromPause = false;
    boolean waitingForRotation = false;
    boolean wantAddress;
    RelativeLayout rl;
    
    /**
     * Returns the inflated view without attaching it (attachToRoot is false). The fragment manager
     * adds the view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.info_fragment, container, false);
    }
    
    public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

    double longitude;
    
    public void refreshServiceTimes() {
	}
    
    /**
     * Reports whether a package with the given name is installed.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = this.getActivity().getPackageManager();
        boolean installed = false;
        try {
           // getPackageInfo throws NameNotFoundException when no such package is installed.
           // Reaching the next line therefore means the package exists.
           pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
           installed = true;
        } catch (PackageManager.NameNotFoundException e) {
           installed = false;
        }
        return installed;
    }
    
    /**
     * Clearing hidingFragment means a rotater run already queued during the pause will swap and
     * requeue again instead of stopping.
     */
    public void onResume () {
    	super.onResume();
    	hidingFragment = false;
    	if (!rotaterCreated && !waitingForRotation) {
    		waitingForRotation = true;
    	}
    }
    
    /**
     * After this, the next rotater run neither swaps nor requeues. The cycle therefore stops
     * within five seconds and rotaterCreated is cleared.
     */
    public void onPause () {
    	super.onPause();
    	hidingFragment = true;
    	fromPause = true;
    }
    
    public void onStart () {
    	super.onStart();
    }
    
    /**
     * Simulates a tap on the activity's back-to-series button, running whatever click listener
     * that button has. The button is looked up through the activity each time, so it must exist
     * there when this is called.
     */
    public void backIntercepted () {
    	((Button) this.getActivity().findViewById(R.id.backToSeriesButton)).performClick();
    }
    
    /**
     * Static and works on any view. A null background, or one that is not a BitmapDrawable, is
     * left unchanged.
     */
    public static void fixBackgroundRepeat(View view) {
	    Drawable bg = view.getBackground();
	    if(bg != null) {
	        if(bg instanceof BitmapDrawable) {
	            BitmapDrawable bmp = (BitmapDrawable) bg;
	            bmp.mutate(); // make sure that we aren't sharing state anymore
	            // REPEAT on both axes tiles the bitmap across the view instead of stretching it.
	            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        }
	    }
	} 
}
