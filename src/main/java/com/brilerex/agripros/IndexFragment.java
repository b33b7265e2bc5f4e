/*
 * Builds and maintains a striped two-column table of sheet data that IndexService downloads and
 * parses into its static intervals and indexes lists. onCreateView inflates the layout, and
 * onActivityCreated adds two spinners and sets the grid title. If the service has already filled
 * its lists, it also builds one row per entry inside the indexTable view. refreshVideos clears and
 * rebuilds the same rows, or shows the spinner while the lists are empty, and blankVideos clears
 * them. Those two methods use widgets that onActivityCreated creates or looks up, so they must run
 * after it.
 */
package com.brilerex.agripros;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class IndexFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * Root view inflated in onCreateView; the other methods find their widgets through the
	 * activity rather than through this view.
	 */
	View view;
    /**
     * Created in onActivityCreated and added to mainLayout; refreshVideos and blankVideos toggle
     * it, so they depend on onActivityCreated having run first.
     */
    ProgressBar loadingSpinner;
    /**
     * Header labels, kept invisible until IndexService.indexes holds at least one entry.
     */
    TextView indexText;
    TextView intervalText;

    public static boolean scrolling;
    public View.OnTouchListener gestureListener;
    /**
     * Row tag counter, reset to 0 before every build and raised once per row, so each row's tag
     * equals its position in the list.
     */
    int sermonTag;

    /**
     * Swipe limits in pixels, recomputed from density-independent values on each build; see the
     * conversion below.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    
    Handler handler = new Handler();
    
    //Buttons

    Button backToSermonsButton;

    
    //Progress Bars
    ProgressBar sermonSpinner;
    
    ScrollView sv;
    /**
     * Image views that changeImages fills at the same positions as IndexService.videoArray.
     */
    public static List<ImageView> vimeoImageViews;
    
    float scrollPosition = 0;
    float oldScroll =0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.index_fragment, container, false);

        return view;
    }
    
    @Override
     public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls through to super; neither orientation branch changes anything, so rows built
        // earlier stay as they are after a rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			
		}
	}
    
    @SuppressLint({ "NewApi", "Recycle", "Range" })
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getActivity();

        // Sermon View Spinner
		LinearLayout spinnerHolder = (LinearLayout)getActivity().findViewById(R.id.spinnerHolder);
        ContextThemeWrapper ctw;
        // Uses the Holo dialog theme from API 11 on and the plain light theme before that; both
        // spinners created below take their look from this wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);
        }
		sermonSpinner = new ProgressBar(ctw);
		RelativeLayout.LayoutParams progressParamers = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParamers.addRule(RelativeLayout.CENTER_IN_PARENT);
		spinnerHolder.addView(sermonSpinner, progressParamers);

        // Hide loading popup
        LinearLayout loadingPopup = (LinearLayout)getActivity().findViewById(R.id.loadingPopup);
        // The popup stays hidden until showSpinner is called.
        loadingPopup.setVisibility(View.INVISIBLE);

		RelativeLayout mainLayout = (RelativeLayout)getActivity().findViewById(R.id.mainLayout);
		loadingSpinner = new ProgressBar(ctw);
		RelativeLayout.LayoutParams progressParamers2 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParamers2.addRule(RelativeLayout.CENTER_IN_PARENT);
		// loadingSpinner starts visible, centred in mainLayout, and is hidden below only when rows
		// can be built.
		mainLayout.addView(loadingSpinner, progressParamers2);

        TextView gridTitle = (TextView)getActivity().findViewById(R.id.gridTitle);
        // Uses the grid name that MainActivity stored before this fragment was shown.
        gridTitle.setText("Grid #" + MainActivity.selectedGridName);

        indexText = (TextView)getActivity().findViewById(R.id.indexText);
        indexText.setVisibility(View.INVISIBLE);
        intervalText = (TextView)getActivity().findViewById(R.id.intervalText);
        intervalText.setVisibility(View.INVISIBLE);

		// Builds rows only if the service has already parsed a feed; the null check covers the
		// case where no parse has run yet. Otherwise the spinner stays up until refreshVideos
		// runs.
		if(IndexService.indexes!= null && IndexService.indexes.size()> 0){
            indexText.setVisibility(View.VISIBLE);
            intervalText.setVisibility(View.VISIBLE);
			//hide spinner
			loadingSpinner.setVisibility(View.INVISIBLE);

			//Set Screen Limits based on App

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Converts dp to pixels with rounding. At densityDpi 320, 120 * 320 / 160 + 0.5 =
			// 240.5, which truncates to 240 px; the next two lines give 500 and 400.
			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);


			//Screen attributes
			Point point = new Point();
			int screenWidth = 0;
			int screenHeight = 0;

			LinearLayout holder = (LinearLayout)getActivity().findViewById(R.id.indexTable);



			WindowManager w = getActivity().getWindowManager();
			// Display.getSize exists from API 13; older versions fall back to the Display width
			// and height getters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
				w.getDefaultDisplay().getSize(point);
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					screenWidth = point.x;
					screenHeight = point.y;
				}
				else {
					// In landscape the two sides are swapped, so screenWidth and screenHeight hold
					// the portrait width and height whatever the current rotation.
					screenWidth = point.y;
					screenHeight = point.x;

				}
			} else{
				Display d = w.getDefaultDisplay();

				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					screenWidth = d.getWidth();
					screenHeight = d.getHeight();
				}
				else {
					screenWidth = d.getHeight();
					screenHeight = d.getWidth();

				}

			}

            //Screen Dimentions
			float scaleFactor =  getActivity().getResources().getDisplayMetrics().density;
			sermonTag = 0;

			// Adds one row per entry of indexes and reads intervals at the same position. This
			// works because parseJSONFeed always adds to both lists as a pair.
			for(int i =0; i< IndexService.indexes.size(); i++){
				Log.v("Adding","Adding: "+i);

				RelativeLayout recentView = new RelativeLayout(getActivity());

				// Both branches give a full-width row 50 dp tall, for example 100 px at density
				// 2.0.
				if(MainActivity.isTablet == false){
					//Phones
					RelativeLayout.LayoutParams recentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*scaleFactor)
					);
					recentView.setLayoutParams(recentParams );
				} else {
					//Tablet
					RelativeLayout.LayoutParams recentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*scaleFactor)
					);
					recentView.setLayoutParams(recentParams );
				}


				// Even rows get white and odd rows the parsed colour, which gives alternating
				// stripes.
				if(i%2 == 0){//Even
					recentView.setBackgroundColor(Color.WHITE);
				} else{//Odd
					recentView.setBackgroundColor(Color.parseColor("#e3e3e3"));

				}
				recentView.setTag(sermonTag);


				TextView cellText = new TextView(getActivity().getBaseContext());
				cellText.setId(400);
				RelativeLayout.LayoutParams textParams= null;
				// Each cell is half of MainActivity.Measuredwidth minus 30 px wide and 50 dp tall.
				// With Measuredwidth 1080, the width is 510 px.
				if(MainActivity.isTablet == false){
					//Phones
					textParams = new RelativeLayout.LayoutParams(
							MainActivity.Measuredwidth/2 -30 , (int)(50*scaleFactor)
					);
				}else{
					//Tablets
					textParams = new RelativeLayout.LayoutParams(
							MainActivity.Measuredwidth/2 -30 , (int)(50*scaleFactor)

					);
				}
				cellText.setTextColor(Color.BLACK);
				if(MainActivity.isTablet == false){

					cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				} else {

					cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				}
				// Long interval text is cut to one line ending in an ellipsis, so the row keeps
				// its fixed height.
				cellText.setSingleLine(true);
				cellText.setEllipsize(TextUtils.TruncateAt.END);

				Log.v("Setting Title", "Title is: "+IndexService.intervals.get(i).toString());
				// The left cell shows the first cell of the sheet row, taken from
				// IndexService.intervals.
				cellText.setText(IndexService.intervals.get(i).toString());
				cellText.setTypeface(Typeface.SANS_SERIF);
				cellText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				// A 10 dp inset (20 px at density 2.0) is used as this cell's left margin and as
				// the index cell's right margin.
				int leftMarginNum = (int)(10*scaleFactor);

				if(MainActivity.isTablet == false){
					textParams.setMargins((int)leftMarginNum, (int)(0*scaleFactor), (int)(0*scaleFactor), 0);
				} else{
					textParams.setMargins((int)leftMarginNum, (int)(0*scaleFactor), (int)(0*scaleFactor), 0);
				}

				recentView.addView(cellText,textParams);


				TextView cellText2 = new TextView(getActivity().getBaseContext());
				RelativeLayout.LayoutParams textParams2  = null;
				if(MainActivity.isTablet == false){
					//Phones
					textParams2 = new RelativeLayout.LayoutParams(
                            MainActivity.Measuredwidth/2 -30, (int)(50*scaleFactor)
					);
				}else{
					//Tablets
					textParams2 = new RelativeLayout.LayoutParams(
                            MainActivity.Measuredwidth/2 -30, (int)(50*scaleFactor)
					);
				}
				cellText2.setTextColor(Color.BLACK);
				if(MainActivity.isTablet == false){

					cellText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				} else {

					cellText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				}

				// The right cell shows the second cell of the same sheet row, taken from
				// IndexService.indexes.
				cellText2.setText(IndexService.indexes.get(i).toString());
				cellText2.setTypeface(Typeface.SANS_SERIF);

				cellText2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


				if(MainActivity.isTablet == true){
					textParams2.setMargins( (int)(0*scaleFactor),  (int)(0*scaleFactor), (int)leftMarginNum, 0);
				} else {
					textParams2.setMargins( (int)(0*scaleFactor),  (int)(0*scaleFactor), (int)leftMarginNum, 0);
				}

				// Pins the index cell to the row's right edge; with right gravity, its text ends
				// leftMarginNum pixels from that edge.
				textParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);



				recentView.addView(cellText2,textParams2);

				//Add VIEW!

				holder.addView(recentView);
				sermonTag +=1;



			}


		}




    }

   
    
    
    /**
     * Shows the loading popup that onActivityCreated hid; no method here hides it again.
     */
    public void showSpinner(){
    	LinearLayout loadingPopup = (LinearLayout)getActivity().findViewById(R.id.loadingPopup);
		loadingPopup.setVisibility(View.VISIBLE);
    }
    
       
    /**
     * Removes every row and shows the spinner but leaves the header labels as they are; a later
     * refreshVideos either rebuilds the rows or keeps the spinner.
     */
    public void blankVideos(){
        ((LinearLayout)getActivity().findViewById(R.id.indexTable)).removeAllViews();
        loadingSpinner.setVisibility(View.VISIBLE);

    }
    
    /**
     * Rebuilds the table from the service's current lists. It reads IndexService.indexes without a
     * null check, so it expects parseJSONFeed to have created the lists already, as it has by the
     * time the service broadcasts.
     */
    public void refreshVideos(){
        Log.v("Refresh", "Refreshing Indexes");
    	//Populate Series List
		if(IndexService.indexes.size() ==0){//API not retrieving information

			//show spinner
			loadingSpinner.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.INVISIBLE);
            intervalText.setVisibility(View.INVISIBLE);


		} else{
            //hide spinner
			loadingSpinner.setVisibility(View.INVISIBLE);
            indexText.setVisibility(View.VISIBLE);
            intervalText.setVisibility(View.VISIBLE);
            Log.v("Refresh", "Refreshing Indexes 2");
            Log.v("Refresh", "Refreshing Indexes 3");

            //Set Screen Limits based on App

			DisplayMetrics dm = getResources().getDisplayMetrics();
			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);


			//Screen attributes
			Point point = new Point();
			int screenWidth = 0;
			int screenHeight = 0;

			LinearLayout holder = (LinearLayout)getActivity().findViewById(R.id.indexTable);

            // Existing rows are removed first, so a second refresh replaces the table instead of
            // appending a copy of it.
            holder.removeAllViews();


			WindowManager w = getActivity().getWindowManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
				w.getDefaultDisplay().getSize(point);
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					screenWidth = point.x;
					screenHeight = point.y;
				}
				else {
					screenWidth = point.y;
					screenHeight = point.x;

				}
			} else{
				Display d = w.getDefaultDisplay();

				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					screenWidth = d.getWidth();
					screenHeight = d.getHeight();
				}
				else {
					screenWidth = d.getHeight();
					screenHeight = d.getWidth();

				}

			}

            //Screen Dimentions
			float scaleFactor =  getActivity().getResources().getDisplayMetrics().density;
			sermonTag = 0;

            Log.v("Refresh", "Refreshing Indexes 5");
			// Builds rows the same way as onActivityCreated: one striped, 50 dp row per entry,
			// with the interval on the left and the index on the right.
			for(int i =0; i< IndexService.indexes.size(); i++){
				Log.v("Adding","Adding: "+i);

				RelativeLayout recentView = new RelativeLayout(getActivity());

				if(MainActivity.isTablet == false){
					//Phones
					RelativeLayout.LayoutParams recentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*scaleFactor)
					);
					recentView.setLayoutParams(recentParams );
				} else {
					//Tablet
					RelativeLayout.LayoutParams recentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*scaleFactor)
					);
					recentView.setLayoutParams(recentParams );
				}


				if(i%2 == 0){//Even
					recentView.setBackgroundColor(Color.WHITE);
				} else{//Odd
					recentView.setBackgroundColor(Color.parseColor("#e3e3e3"));

				}
				recentView.setTag(sermonTag);


				TextView cellText = new TextView(getActivity().getBaseContext());
				cellText.setId(400);
				RelativeLayout.LayoutParams textParams= null;
				if(MainActivity.isTablet == false){
					//Phones
					textParams = new RelativeLayout.LayoutParams(
					MainActivity.Measuredwidth/2 -30 , (int)(50*scaleFactor)
					);
				}else{
					//Tablets
					textParams = new RelativeLayout.LayoutParams(
						MainActivity.Measuredwidth/2 -30 , (int)(50*scaleFactor)

					);
				}
				cellText.setTextColor(Color.BLACK);
				if(MainActivity.isTablet == false){

					cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				} else {

					cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				}
				cellText.setSingleLine(true);
				cellText.setEllipsize(TextUtils.TruncateAt.END);

                Log.v("Setting Title", "Title is: "+IndexService.intervals.get(i).toString());
				cellText.setText(IndexService.intervals.get(i).toString());
				cellText.setTypeface(Typeface.SANS_SERIF);
				cellText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				int leftMarginNum = (int)(10*scaleFactor);

				if(MainActivity.isTablet == false){
					textParams.setMargins((int)leftMarginNum, (int)(0*scaleFactor), (int)(0*scaleFactor), 0);
				} else{
					textParams.setMargins((int)leftMarginNum, (int)(0*scaleFactor), (int)(0*scaleFactor), 0);
				}

				recentView.addView(cellText,textParams);


				TextView cellText2 = new TextView(getActivity().getBaseContext());
				RelativeLayout.LayoutParams textParams2  = null;
				if(MainActivity.isTablet == false){
					//Phones
					textParams2 = new RelativeLayout.LayoutParams(
                    MainActivity.Measuredwidth/2 -30, (int)(50*scaleFactor)
					);
				}else{
					//Tablets
					textParams2 = new RelativeLayout.LayoutParams(
                    MainActivity.Measuredwidth/2 -30, (int)(50*scaleFactor)
					);
				}
				cellText2.setTextColor(Color.BLACK);
				if(MainActivity.isTablet == false){

					cellText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				} else {

					cellText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				}

				cellText2.setText(IndexService.indexes.get(i).toString());
				cellText2.setTypeface(Typeface.SANS_SERIF);

				cellText2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


				if(MainActivity.isTablet == true){
					textParams2.setMargins( (int)(0*scaleFactor),  (int)(0*scaleFactor), (int)leftMarginNum, 0);
				} else {
					textParams2.setMargins( (int)(0*scaleFactor),  (int)(0*scaleFactor), (int)leftMarginNum, 0);
				}

				textParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);



				recentView.addView(cellText2,textParams2);

				//Add VIEW!

				holder.addView(recentView);
				sermonTag +=1;



			}


		}


    }
    
    /**
     * Copies each entry's bitmap into the image view at the same position. vimeoImageViews must be
     * assigned and at least as long as IndexService.videoArray.
     */
    public void changeImages(){
    	//Populate Images
    	for(int i=0;i<IndexService.videoArray.size();i++){
    		// The map value stored under "bitmap" is cast to Bitmap, so any other type there
    		// throws ClassCastException.
    		vimeoImageViews.get(i).setImageBitmap((Bitmap) IndexService.videoArray.get(i).get("bitmap"));
    	}
    }



    /**
     * Satisfies the item-click listener interface; a click does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        
    }

    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
    
}
