/*
 * Reads LifeGroupService's static lists by index and draws them into lifeGroupList. changeImages
 * can run repeatedly as pictures arrive, because it only appends missing rows and then refreshes
 * pictures. Tapping a row copies that grid's name, key, phone and email into MainActivity's
 * selection fields and fills the details panel.
 */
package com.brilerex.agripros;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The grids that LifeGroupService loaded, one row each with its picture. Choosing one makes it the
 * selected grid and shows its details with the index, call and email buttons.
 */
public class LifeGroupsFragment extends Fragment {
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.life_groups_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Swipes on the list become SWIPED_LEFT or SWIPED_RIGHT broadcasts through the shared
		// detector.
		view.findViewById(R.id.lifeGroupList).setOnTouchListener(new ActivitySwipeDetector(getActivity()));
		changeImages();
	}

	/** Builds the rows the list lacks, then sets every picture loaded so far; nothing while the list isn't shown. */
	public void changeImages() {
		// getResources throws while the fragment is not attached to an activity, so a call
		// arriving then must stop here.
		if (!isAdded()) {
			return;
		}
		LinearLayout holder = (LinearLayout) view.findViewById(R.id.lifeGroupList);
		float scale = getResources().getDisplayMetrics().density;
		// Starting at the current child count appends only new rows: with 3 rows shown and 5
		// names, rows 3 and 4 are added.
		for (int i = holder.getChildCount(); i < LifeGroupService.names.size(); i++) {
			// A final copy of the loop index lets each click listener keep its own row number.
			final int row = i;
			LinearLayout cell = new LinearLayout(getActivity());
			cell.setGravity(Gravity.CENTER_VERTICAL);
			// Even rows are white and odd rows light grey.
			cell.setBackgroundColor(i % 2 == 0 ? Color.WHITE : Color.parseColor("#e3e3e3"));
			ImageView picture = new ImageView(getActivity());
			picture.setImageResource(R.drawable.peoples_placeholder);
			cell.addView(picture, new LinearLayout.LayoutParams((int) (50 * scale), (int) (50 * scale)));
			TextView name = new TextView(getActivity());
			name.setTextColor(Color.BLACK);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			name.setPadding((int) (10 * scale), 0, 0, 0);
			name.setText(LifeGroupService.names.get(i));
			cell.addView(name);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseGrid(row);
				}
			});
			holder.addView(cell);
		}
		// A row's first child is its ImageView; an entry whose bitmap is still null keeps the
		// placeholder.
		for (int i = 0; i < holder.getChildCount() && i < LifeGroupService.bitmaps.size(); i++) {
			if (LifeGroupService.bitmaps.get(i) != null) {
				((ImageView) ((LinearLayout) holder.getChildAt(i)).getChildAt(0)).setImageBitmap(LifeGroupService.bitmaps.get(i));
			}
		}
	}

	void chooseGrid(int row) {
		MainActivity.selectedGridName = LifeGroupService.names.get(row);
		MainActivity.selectedGridKey = LifeGroupService.keys.get(row);
		MainActivity.selectedMapCallNumber = LifeGroupService.phones.get(row);
		MainActivity.selectedMapEmailAddress = LifeGroupService.emails.get(row);
		((TextView) view.findViewById(R.id.lifeGroupName)).setText(MainActivity.selectedGridName);
		ImageView picture = (ImageView) view.findViewById(R.id.lifeGroupPicture);
		// A grid whose picture has not loaded shows the placeholder, replacing whatever the
		// previous choice left there.
		if (LifeGroupService.bitmaps.get(row) != null) {
			picture.setImageBitmap(LifeGroupService.bitmaps.get(row));
		} else {
			picture.setImageResource(R.drawable.peoples_placeholder);
		}
		view.findViewById(R.id.lifeGroupDetails).setVisibility(View.VISIBLE);
	}
}
