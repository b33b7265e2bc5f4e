/*
 * Shows MainActivity.bitmapPhotoArray as full-width images under a "Photos" title. If that array
 * is empty, it also starts PhotoService to fetch the album's photo links.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * The page album's photos from MainActivity.bitmapPhotoArray; it starts PhotoService when it has
 * none.
 */
public class PhotoFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		// The service only fetches links. refreshPhotos draws at once with whatever bitmaps are
		// already held.
		if (MainActivity.bitmapPhotoArray.isEmpty()) {
			getActivity().startService(new Intent(getActivity(), PhotoService.class));
		}
		refreshPhotos();
	}

	public void refreshPhotos() {
		// Rows are cleared first so calling this again redraws instead of appending duplicates.
		rows().removeAllViews();
		title("Photos");
		// The empty-album message depends on PhotoService.links, not on the bitmap array.
		if (PhotoService.links.isEmpty()) {
			addRow("There are no photos yet.", null, null);
		}
		for (Object[] photo : MainActivity.bitmapPhotoArray) {
			// Index 1 of each entry holds the Bitmap, and entries without one are skipped.
			if (photo[1] != null) {
				ImageView image = new ImageView(getActivity());
				// With this setting the image view's bounds follow the bitmap's aspect ratio.
				image.setAdjustViewBounds(true);
				image.setImageBitmap((Bitmap) photo[1]);
				rows().addView(image);
			}
		}
	}
}
