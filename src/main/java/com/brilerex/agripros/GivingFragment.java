package com.brilerex.agripros;

import android.view.View;

/**
 * Giving: the giving page in the browser, or a text message to give.
 */
public class GivingFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		title("Giving");
		addButton(null, "Give online", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().viewGivingPagePressed(v);
			}
		});
		addButton(null, "Text to give", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().textToGivePressed(v);
			}
		});
	}
}
