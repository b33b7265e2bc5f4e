package com.brilerex.agripros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen of rows under a title, with a back button (backToSeriesButton) that back() handles:
 * the media, downloads and other list screens are built on it.
 */
public abstract class RowsFragment extends Fragment {
	View view;

	/** What the screen's back button does. */
	abstract void back(View button);

	/** Fills the screen when it is shown. */
	abstract void show();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view.findViewById(R.id.backToSeriesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		// Swipes on the list move between tabs, as on the other scrolling screens.
		rows().setOnTouchListener(new ActivitySwipeDetector(getActivity()));
		show();
	}

	/** Clicks the shown screen's back button; throws while this screen is not shown. */
	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	MainActivity main() {
		return (MainActivity) getActivity();
	}

	void broadcast(String action) {
		getActivity().sendBroadcast(new Intent(action));
	}

	void title(String text) {
		((TextView) view.findViewById(R.id.listTitle)).setText(text);
	}

	LinearLayout rows() {
		return (LinearLayout) view.findViewById(R.id.listRows);
	}

	void action(String text, View.OnClickListener click) {
		Button action = (Button) view.findViewById(R.id.listAction);
		action.setText(text);
		action.setOnClickListener(click);
		action.setVisibility(View.VISIBLE);
	}

	/** A row of text, with a picture when one is given; its TextView is the row's last child. */
	LinearLayout addRow(String text, Bitmap picture, View.OnClickListener click) {
		float scale = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(getActivity());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight((int) (50 * scale));
		row.setBackgroundColor(rows().getChildCount() % 2 == 0 ? Color.WHITE : Color.parseColor("#e3e3e3"));
		if (picture != null) {
			ImageView image = new ImageView(getActivity());
			image.setImageBitmap(picture);
			row.addView(image, new LinearLayout.LayoutParams((int) (50 * scale), (int) (50 * scale)));
		}
		TextView label = new TextView(getActivity());
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		label.setPadding((int) (10 * scale), (int) (4 * scale), 0, (int) (4 * scale));
		label.setText(text);
		row.addView(label);
		if (click != null) {
			row.setOnClickListener(click);
		}
		rows().addView(row);
		return row;
	}

	Button addButton(LinearLayout row, String text, View.OnClickListener click) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(click);
		(row == null ? rows() : row).addView(button);
		return button;
	}
}
