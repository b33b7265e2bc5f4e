/*
 * Shows the intro screen. onCreateView inflates its layout, and onActivityCreated adds a themed
 * progress spinner to the activity's spinnerHolder and hides the loading popup. showSpinner makes
 * that popup visible again, and backIntercepted turns a back action into a click on the activity's
 * back-to-series button. The item-click, media-completion and touch callbacks do nothing.
 */
package com.brilerex.agripros;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class IntroFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
	View view;
    
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public static boolean scrolling;
    public View.OnTouchListener gestureListener;
    
    //Progress Bars
    ProgressBar sermonSpinner;
    
    float scrollPosition = 0;
    float oldScroll =0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intro_fragment, container, false);

        return view;
    }

    
    
    @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getActivity();
        
        // Sermon View Spinner
		LinearLayout spinnerHolder = (LinearLayout)getActivity().findViewById(R.id.spinnerHolder);
        ContextThemeWrapper ctw;
        // Uses the Holo dialog theme from API 11 on and the plain light theme before that; the
        // spinner takes its look from this wrapper.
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
 
    }
    
    public void showSpinner(){
    	LinearLayout loadingPopup = (LinearLayout)getActivity().findViewById(R.id.loadingPopup);
		loadingPopup.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        
    } 
    
    /**
     * Forwards a back action by clicking backToSeriesButton, so what happens is whatever that
     * button's listener does; the button must exist in the activity's layout.
     */
    public void backIntercepted(){
    	    Button backToSermon = (Button)getActivity().findViewById(R.id.backToSeriesButton);
    	    backToSermon.performClick();
	}
    
    
    
    @Override public void onCompletion(MediaPlayer mp) {

    	
    }


	/**
	 * Returning false leaves the touch unconsumed, so the view's normal handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
			//do nothing
			return false;
	}
    
}
