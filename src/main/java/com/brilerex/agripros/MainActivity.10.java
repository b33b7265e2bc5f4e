package com.brilerex.agripros;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "ShowToast" })
public class MainActivity extends FragmentActivity{
	
	static FacebookFragment facebookFragment;
	static MediaFragment mediaFragment;
	static PhotoFragment photoFragment;
	
	public static boolean photosShowing = false;
	public static boolean sermonShowing = false;
	boolean facebookShowing = false;
	boolean socialShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	

	public int facebookFeedImageCount = 0; // Keeps Track of the Facebook Feed Images Loaded
	public int facebookAlbumImageCount = 0; // Keeps Track of the Facebook Album Images Loaded
	// Each entry is {String url, Bitmap bitmap}, and the bitmap is null when its download failed.
	public static List<Object[]> bitmapArray = new ArrayList<Object[]>(); // Array of Facebook Feed Images
	public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>(); // Array of Facebook Album Images
	private ViewGroup m_contentView = null;
	
	// Share Image Data
	public Uri imageUri; // This is the Uri of the share image
	public String mCurrentPhotoPath; // Used For the Camera
	public boolean isCamera; // Bool that shows whether the taken picture was from the camera or gallery
	boolean hashtagSectionIsOpen; // Is the Hashtag section open?
	public boolean landscapePicture = false; // Is the user picture in landscape
	
	// Share Image Variables Used in ActivityResult to place the image and hashtags on the screen
	int hashtagTag;
	int width;
	public String shareImageHashtagString = "";

	HorizontalScrollView sv; // Used to load the share hashtags
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 
		// Only request code 0 with RESULT_OK is handled here. Any failure while loading or laying
		// out the picture is logged by the catch at the end.
		if (resultCode == RESULT_OK
				&& (requestCode == 0))
		{ 
			try{
				hashtagSectionIsOpen = true; // Mark the hashtag section as open
				if (!isCamera) // If the camera wasn't the one to instigate this, this picture is coming from the phone's gallery, grab the data
				{
					// A gallery result with no Intent leaves imageUri null, and the failure is
					// then caught below.
					imageUri = data == null ? null : data.getData(); // Grab the phone's picture
				}
				else
				{
					imageUri = Uri.parse(mCurrentPhotoPath); // This is the picture taken from the phones camera
				}
				
				// Reset Hashtag String
				shareImageHashtagString = "";
				
				// Set up Scaling Info
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				float scale = metrics.density; // Used to calculate the proper px
				
				RelativeLayout stickerContainer = (RelativeLayout) findViewById(R.id.stickerPictureView);
				stickerContainer.setVisibility(View.VISIBLE);
				
				Log.v("Check","This is image 1: " + imageUri);
				
				// Remove the Stickers from the old image
				RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
				// Walk the children backwards so that removing one does not shift the index of
				// those not yet checked. Only ids from 100000 to 999998 are removed, which is the
				// range given to placed stickers (100000 + hashtagTag).
				for (int i = stickerImageContainer.getChildCount()-1; i >= 0; i--)
				{
					   final View rel = stickerImageContainer.getChildAt(i);
					   Log.v("Check","Our Child ID is: " + rel.getId());
					   if (rel.getId() > 99999 && rel.getId() < 999999)
					   {
						   stickerImageContainer.removeView(rel);
					   }
				}
				
				// Grab Our Image
				Bitmap pictureToPlace = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri); 
					
				Log.v("Check","This is image 2: " + imageUri);
				
				// Bitmap Size for the ImageView
				pictureToPlace = Bitmap.createScaledBitmap(pictureToPlace, pictureToPlace.getWidth()*2/4 , pictureToPlace.getHeight()*2/4, false);
				
				// Rotation handling runs for every camera shot, and for gallery picks only on SDK
				// 21 and below.
				if (isCamera || android.os.Build.VERSION.SDK_INT <= 21){
					Log.v("Check","This is image 3: " + imageUri);
					pictureToPlace = handlePictureRotation(pictureToPlace);
				}
				
				// Set up the image to be shared
				ImageView stickerPicture = (ImageView) findViewById(R.id.pictureExample);
				// Set Up Params
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPicture.getLayoutParams();
				// The portrait picture gets a 180x101dp box and the landscape one 120x68dp. Both
				// are about 16:9, and the sticker sizes in the click handler match them.
				if (landscapePicture == false) // See if we are changing picture
				{
					params.width = (int) (180 * scale);
					params.height = (int) (101 * scale);
				}
				else // Set Up Landscape
				{
					params.width = (int) (120 * scale);
					params.height = (int) (68 * scale);
				}
				stickerPicture.setLayoutParams(params); 
				
				RelativeLayout stickerTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
				stickerTutorialTwo.setVisibility(View.GONE);
				RelativeLayout stickerTutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
				stickerTutorialThree.setVisibility(View.GONE);
				RelativeLayout stickerTutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
				stickerTutorialOne.setVisibility(View.VISIBLE);
				
				// Set up the actual Sticker imageView with the user's image
				ImageView stickerImage = (ImageView) findViewById(R.id.stickerPicture);
				if (landscapePicture == false)
				{
					Log.v("is","Sticker isn't Landscape");
					stickerImage.setScaleType(ScaleType.CENTER_CROP);
				}
				else
				{
					stickerImage.setScaleType(ScaleType.CENTER_CROP);
				}
				
				stickerImage.setImageBitmap(pictureToPlace);
			
				// Add the hashtags to the row
				
				RelativeLayout bottomContent = (RelativeLayout) findViewById(R.id.bottomContent);
				// Clear the old row first, so picking another picture does not stack a second row
				// of hashtags.
				bottomContent.removeAllViews();
				sv = new HorizontalScrollView(this);
				sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
				sv.setBackgroundColor(Color.WHITE);
				sv.setHorizontalScrollBarEnabled(false);

			    LinearLayout ll = new LinearLayout(getBaseContext());
			    float calculatedPixel = 150 * scale;
			    int calculatedHeight = (int) (90 * scale);
			    // The row is as wide as 150dp times the number of hashtags. At density 2 with 4
			    // hashtags that is 300 * 4 = 1200px, which the HorizontalScrollView lets the user
			    // scroll.
			    ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams((int) (calculatedPixel * HashtagService.names.size()), calculatedHeight);
			    ll.setLayoutParams(linearParams);
			    ll.setBackgroundColor(Color.WHITE);
			    ll.setOrientation(LinearLayout.HORIZONTAL);
			    sv.addView(ll);
			    
				// Restart sticker numbering for the new picture.
				hashtagTag = 0;
					
				for (int i = 0; i < HashtagService.names.size(); i++)
				{
					RelativeLayout innerRelative = new RelativeLayout(this);
					LinearLayout.LayoutParams params33 = new LinearLayout.LayoutParams((int) calculatedPixel, calculatedHeight);
					
					// Set our Background Color
					if (i % 2 == 0)
					{
						innerRelative.setBackgroundColor(Color.parseColor("#d3d3d3"));
					}
					else
					{
						innerRelative.setBackgroundColor(Color.parseColor("#e3e3e3"));
					}
					
					// The click handler turns this id back into the HashtagService index with
					// v.getId() - 10000. It has to stay clear of the sticker id range above, or
					// the cleanup loop would remove these cells.
					innerRelative.setId(10000 + i);
					
					innerRelative.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	int hashtag = v.getId()-10000;
							// Place the sticker on the picture example
							RelativeLayout stickerTutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
							RelativeLayout stickerTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
							RelativeLayout stickerTutorialThree = (RelativeLayout)findViewById(R.id.tutorialThree);
							
							// Make sure we are ready to let user make another sticker
							if (stickerTutorialTwo.getVisibility() == View.VISIBLE || stickerTutorialThree.getVisibility() == View.VISIBLE)
							{
								return;
							}
							
							// hashtagTag is reset to 0 for each new picture, so sticker ids
							// restart at 100001 and stay inside the range the cleanup loop
							// removes.
							hashtagTag++; // Each placed sticker gets its own id
							
							stickerTutorialOne.setVisibility(View.GONE);
							stickerTutorialTwo.setVisibility(View.VISIBLE);
					    	// Set up Scaling Info
							DisplayMetrics metrics = getResources().getDisplayMetrics();
							float scale = metrics.density; // Used to calculate the proper px
							
						    RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
							ImageView hashtagImage = new ImageView(getBaseContext());
							hashtagImage.setId(100000 + hashtagTag);
							
							hashtagImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtag));
							RelativeLayout.LayoutParams params2 = null;
							
							if (landscapePicture == false)
							{
								params2 = new RelativeLayout.LayoutParams((int) (180 * scale), (int) (101 * scale));
								// This centers the sticker in the container: half the container
								// width minus half the sticker width (90 of 180dp). With density 2
								// and an 800px-wide container, X = 400 - 180 = 220px.
								hashtagImage.setX(((stickerImageContainer.getWidth()/2)) -(90*scale));
								hashtagImage.setY(((stickerImageContainer.getHeight()/2)) -(50*scale));
							}
							else
							{
								params2 = new RelativeLayout.LayoutParams((int) (120 * scale), (int) (68 * scale));
								hashtagImage.setX(((stickerImageContainer.getWidth()/2)) -(60*scale));
								hashtagImage.setY(((stickerImageContainer.getHeight()/2)) -(34*scale));
							}
							
							hashtagImage.setOnTouchListener(new MyScaleGestures(getBaseContext()));
						    
						    // Add the image as a preview to show image has been selected
							ImageView pictureToScale = (ImageView) findViewById(R.id.pictureExample);
							pictureToScale.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtag));
							
							// Add this to the hashtag string if it's not already there
							if (!shareImageHashtagString.contains(HashtagService.hashtags.get(hashtag).toString()))
							{
								if (shareImageHashtagString.length() == 0)
								{
									shareImageHashtagString = HashtagService.hashtags.get(hashtag).toString();
								}
								else
								{
									shareImageHashtagString += " " + HashtagService.hashtags.get(hashtag).toString();
								}
							}

							stickerImageContainer.addView(hashtagImage, params2); 
					    }
					});
					
					ll.addView(innerRelative,params33);
					
					TextView textView = new TextView(this);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) calculatedPixel, (int) (30*scale));
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					// Every cell reuses id 9999. The spinner's BELOW rule resolves only among
					// siblings in the same RelativeLayout, so the duplicate ids do not clash.
					textView.setId(9999);
					textView.setTextColor(Color.BLACK);
					textView.setText(HashtagService.names.get(i).toString());
					int calculatedMargin = (int) (5 * scale);
					params2.setMargins(0, calculatedMargin, 0, 0);
					innerRelative.addView(textView,params2);

					ImageView image = new ImageView(this);
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (110 * scale), (int) (62 * scale));
					image.setId(5000 + i);
					
					int calculatedImageMargin = (int) (20 * scale);
					params3.setMargins(calculatedImageMargin,(int) (25 * scale), calculatedImageMargin, 0);

					image.setImageBitmap((Bitmap) HashtagService.bitmaps.get(i));
					image.setAdjustViewBounds(true);
					image.setScaleType(ScaleType.FIT_XY);
					
					// If this isn't loaded yet, dim it
					if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0)
					{
						if (android.os.Build.VERSION.SDK_INT >= 13)
						{
							image.setAlpha((float) 0.1);
						}
						else
						{
							// The int overload takes 0 to 255, so 100 is about 39% opaque, not the
							// 10% used on newer APIs.
							image.setAlpha(100);
						}
					}
										
					innerRelative.addView(image,params3);
					
					// If this isn't loaded yet, put the loading spinner on it
					if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0)
					{
						
						Context contextThemeWrapper = null;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						}
						else
						{
							contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
						}
						// Create spinner
						ProgressBar imageSpinner = new ProgressBar(contextThemeWrapper);
						imageSpinner.setId(6000 + i);
						RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (30 * scale),(int) (30 * scale));
						params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
						params4.addRule(RelativeLayout.BELOW, 9999);
						int calculatedSpinnerMargin = (int) (5 * scale);
						params4.setMargins(0, calculatedSpinnerMargin, 0, 0);
						
						innerRelative.addView(imageSpinner, params4); 
					}
					
				}
				
				bottomContent.addView(sv);
			}
			catch (Exception e){
				Log.v("Here","Here is our image exception?: " + e.toString());
				e.printStackTrace();
			}
		}
		
	}

	
	public void endTutorial(View view) // Ends the tutorial that tells the user about Hashtags
	{
		try
		{
			RelativeLayout stickerTutorialThree = (RelativeLayout)findViewById(R.id.tutorialThree);
			stickerTutorialThree.setVisibility(View.GONE);
		}
		catch(Exception e){}
	}
	
	// Inserts a media store row pointing at filePath and returns its content Uri, or null if the
	// insert fails.
	public static Uri addImageToGallery(final String filePath, final Context context) {

	    ContentValues values = new ContentValues();

	    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
	    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
	    values.put(MediaStore.MediaColumns.DATA, filePath);

	    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	
	// Renders the sticker container, with the picture and placed stickers, into a JPEG. It saves
	// that to external storage, inserts it into the media store and opens a share chooser with the
	// hashtags as text. Any failure ends silently in the empty catch.
	public void shareHashtagPressed(View view) // Shares the users Image with the Hashtags
	{
		
		RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
		
		Bitmap overlayBmp = getBitmapFromView(stickerImageContainer);
		
        File rootSdDirectory = Environment.getExternalStorageDirectory();
        
        // Create an image
        File dir = new File(rootSdDirectory.getAbsolutePath()+"/ChurchApp_Pics/");
        dir.mkdirs();
        // The timestamp in the name keeps each share from overwriting the last one.
        File file = new File(dir, "churchappimage_" + System.currentTimeMillis() + ".jpg");
        // Save the image
        try{
        	OutputStream o = new FileOutputStream(file);
        	overlayBmp.compress(Bitmap.CompressFormat.JPEG,100,o);
        	
 	       o.flush();
 	       o.close();
 	       
 	       // The bitmap is inserted into the media store here, and that Uri, not the file written
 	       // above, is what gets shared.
 	       String solicitedUri = MediaStore.Images.Media.insertImage(getContentResolver(), overlayBmp, "ChurchAppImage", null);
	       Uri uri = Uri.parse(solicitedUri);
	       
			Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TEXT,	shareImageHashtagString);
			startActivity(Intent.createChooser(shareIntent, "Share with..."));
        }
        catch(Exception e){}
	}
	
	
	 // The view must already be laid out, since Bitmap.createBitmap throws for a width or height
	 // of 0.
	 public static Bitmap getBitmapFromView(RelativeLayout itemView) {
		 
	     Bitmap b = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(),
	         Bitmap.Config.ARGB_8888);

	     Canvas c = new Canvas(b);
	     
	     Drawable bgDrawable =itemView.getBackground();
	     if (bgDrawable!=null) 
	     {
	    	//has background drawable, then draw it on the canvas
	    	bgDrawable.draw(c);
	     }else
	     {
	    	//does not have background drawable, then draw white background on the canvas
	    	 c.drawColor(Color.WHITE);
	     }
	     
	     itemView.draw(c);
	     
	     return b;
	 }

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		Log.v("On Destroy Fired","On Destroy Main");
		mediaFragment.destroyMediaPlayer();
		
		nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		
		System.gc();
	}
	
	// Depth first: children are cleared before their parent. Casting a plain View to ViewGroup
	// throws ClassCastException, which marks a leaf. A null container does nothing.
	private void nullViewDrawablesRecursive(View container) {
	    if (container != null) {
	        try {
	            ViewGroup containerViewGroup = (ViewGroup) container;
	            for (int i = 0, size = containerViewGroup.getChildCount(); i < size; i++) {
	                nullViewDrawablesRecursive(containerViewGroup.getChildAt(i));
	            }
	        } catch (Exception e) {
	            // View is not instance of ViewGroup
	        }
	        nullViewDrawable(container);
	    }
	}
	
	// setBackground needs Jelly Bean, so older releases use the deprecated setBackgroundDrawable.
	// The ImageView cast throws for other views, which skips the image step.
	private void nullViewDrawable(View view) {
	    int sdkVersion = Build.VERSION.SDK_INT;
	    boolean newApi = (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN);
	    if (view != null) {
	        try {
	            if (newApi) {
	                view.setBackground(null);
	            } else {
	                view.setBackgroundDrawable(null);
	            }
	        } catch (Exception e) {
	            //No need to do anything if the view did not have a background drawable.
	        }
	        try {
	            ImageView imageButton = (ImageView) view;
	            imageButton.setImageDrawable(null);
	            if (newApi) {
	                imageButton.setBackground(null);
	            } else {
	                imageButton.setBackgroundDrawable(null);
	            }
	        } catch (Exception e) {
	            // View is not an ImageView
	        }
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	// Returns null for any response other than 200 OK, so callers must expect a null stream.
	// Connection errors are rethrown as a plain IOException.
	private InputStream OpenHttpConnection(String urlString) throws IOException 
	{
	       InputStream in = null;
	       int response = -1;
	               
	       URL url = new URL(urlString); 
	       URLConnection conn = url.openConnection();
	               
	       if (!(conn instanceof HttpURLConnection))                     
	           throw new IOException("Not an HTTP connection");
	       
	       try{
	           HttpURLConnection httpConn = (HttpURLConnection) conn;
	           httpConn.setAllowUserInteraction(false);
	           httpConn.setInstanceFollowRedirects(true);
	           httpConn.setRequestMethod("GET");
	           httpConn.connect(); 
	           response = httpConn.getResponseCode();                 
	           if (response == HttpURLConnection.HTTP_OK) {
	               in = httpConn.getInputStream();                                 
	           }                     
	       }
	       catch (Exception ex)
	       {
	           Log.d("Networking", ex.getLocalizedMessage());
	           throw new IOException("Error connection");
	       }
	       return in;     
	}

	 // Records a [URL, Bitmap] pair even when the download failed and the bitmap is null. It then
	 // counts down facebookFeedImageCount, which must be set to the number of pending downloads
	 // before they start.
	 private Object[] DownloadImage(String URL)
	    {        
	        Bitmap bitmap = null;
	        InputStream in = null;             
	        try {
	            in = OpenHttpConnection(URL);
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (IOException e1) {
	            Log.d("NetworkingActivity", e1.getLocalizedMessage());
	        }
	        catch (Exception e1)
	        {
	        	Log.v("Other Exception type for photos", "Catch?");
	        }
	                
	        Object[] toAdd = new Object[2];
	        
	        toAdd[0] = URL;
	        toAdd[1] = bitmap;
	        
	        bitmapArray.add(toAdd);
	        
	        URL = (String) toAdd[0];
	        bitmap = (Bitmap) toAdd[1];
	        
	        facebookFeedImageCount--;
	        
	        // The feed callback fires only when the count reaches exactly zero while the Facebook
	        // social view is showing. It is posted to the UI thread because the fragment touches
	        // views.
	        if (facebookFeedImageCount == 0 && facebookShowing == true && socialShowing == true)
	        {
	        	// All feed images are loaded, let the fragment show the feed
	        	runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						facebookFragment.gotFacebookFeed();  
					}
				});
	        }
	        
	        return toAdd;
	    }
 
	 private InputStream OpenPhotoHttpConnection(String urlString) throws IOException 
	 {
	        InputStream in = null;
	        int response = -1;
	                
	        URL url = new URL(urlString); 
	        URLConnection conn = url.openConnection();
	                
	        if (!(conn instanceof HttpURLConnection))                     
	            throw new IOException("Not an HTTP connection");
	        
	        try{
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");
	            httpConn.connect(); 
	            response = httpConn.getResponseCode();                 
	            if (response == HttpURLConnection.HTTP_OK) {
	                in = httpConn.getInputStream();                                 
	            }                     
	        }
	        catch (Exception ex)
	        {
	            Log.d("Networking", ex.getLocalizedMessage());
	            throw new IOException("Error connection");
	        }
	        return in;     
	 	}

	 // Same bookkeeping as DownloadImage, but for album photos in bitmapPhotoArray with
	 // facebookAlbumImageCount.
	 private Object[] DownloadPhoto(String URL)
	 {        
	        Bitmap bitmap = null;
	        InputStream in = null;             
	        try {
	            in = OpenPhotoHttpConnection(URL);
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (IOException e1) {
	            Log.d("NetworkingActivity", e1.getLocalizedMessage());
	        }
	                
	        Object[] toAdd = new Object[2];
	        
	        toAdd[0] = URL;
	        toAdd[1] = bitmap;
	        
	        bitmapPhotoArray.add(toAdd);
	        
	        URL = (String) toAdd[0];
	        bitmap = (Bitmap) toAdd[1];
	        
	        facebookAlbumImageCount--;
	        
	        // Album refresh fires only when the count reaches zero while photos are showing.
	        if (facebookAlbumImageCount == 0 && photosShowing == true)
	        {
	        	// All album images are loaded, let the fragment refresh
	        	runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						photoFragment.refreshPhotos(); 
					}
				});
	        }
	        
	        return toAdd;
	    }
	    
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		
	    super.onConfigurationChanged(newConfig);
	    
	    Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + android.os.Debug.getNativeHeapAllocatedSize());

	    // When any section is showing, the splash is cleared to free its bitmap. Otherwise it is
	    // reloaded to match the new orientation.
	    if (facebookShowing == true || socialShowing == true || photosShowing == true || sermonShowing == true || podcastsShowing == true || infoShowing == true)
    	{
	    	Log.v("Not Flipping", "Not Flipping Default");
	    	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
	    	splashImage.setImageDrawable(null);
	    	System.gc();
	    }
	    else
	    {
	    	if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    	   	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
		    	splashImage.setImageDrawable(null);
		    	// Clear the old drawable before loading the new one, so both splash bitmaps are
		    	// not held at once.
		    	System.gc();
	    		splashImage.setImageResource(R.drawable.android_splash);
	    	}
	    	else
	    	{
		    	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
		    	splashImage.setImageDrawable(null);
		    	System.gc();
	    		splashImage.setImageResource(R.drawable.lakota_android_splash_landscape);
	    	}
	    }
	}

}
