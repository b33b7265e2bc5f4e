/*
 * Runs the prayer wall backed by DynamoDB. Prayers are cached in MainActivity.prayerResults and
 * read newest first, PAGE at a time, with nextPage as the point to continue from. show() either
 * saves a new prayer and rereads the first page, reloads an empty cache, or just redraws the
 * cache. PrayerTask does each save and read off the main thread. Its constructor and onPostExecute
 * keep MainActivity.loadingPrayers set while a read is pending, so loadMorePrayers does not start
 * a second one.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.QueryResultPage;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The prayer wall: the PrayerWall table's prayers, newest first, a page at a time. It saves a new
 * prayer after POST_NEW_PRAYER and counts those praying for a prayer.
 */
public class PrayerFragment extends RowsFragment {
	/**
	 * This is the query limit for each read.
	 */
	static final int PAGE = 10;
	/**
	 * This is the last key DynamoDB returned. Null means either start from the top or no more
	 * pages, depending on the caller.
	 */
	static Map<String, AttributeValue> nextPage;

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		// The client and mapper are built once and kept on MainActivity for later screens.
		if (MainActivity.ddbClient == null) {
			// Placeholder credentials: put the app's AWS keys here.
			MainActivity.ddbClient = new AmazonDynamoDBClient(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY"));
			MainActivity.mapper = new DynamoDBMapper(MainActivity.ddbClient);
		}
		// The device's ANDROID_ID becomes the creator ID stamped on new prayers.
		if (MainActivity.devicePrayerID == null || MainActivity.devicePrayerID.length() < 1) {
			MainActivity.devicePrayerID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		getActivity().startService(new Intent(getActivity(), PrayerAdminService.class));
		title("Prayer Wall");
		// The flag is cleared before the save starts, so a later show() does not post the same
		// prayer again.
		if (MainActivity.postingNewPrayer) {
			MainActivity.postingNewPrayer = false;
			PrayerWall prayer = new PrayerWall();
			// Every prayer shares this hash key, so one query reads the whole wall, ordered by the
			// posting time in milliseconds.
			prayer.setPrayerDate("11");
			prayer.setPrayerDateMilli(System.currentTimeMillis());
			prayer.setPrayerName(MainActivity.newPrayerName);
			prayer.setPrayerType(MainActivity.newPrayerType);
			prayer.setPrayerDay(MainActivity.newPrayerDate);
			prayer.setPrayerDetails(MainActivity.newPrayerDetails);
			prayer.setPrayerCount(MainActivity.newPrayerCount);
			prayer.setPrayerWarningCount(MainActivity.newPrayerWarningCount);
			prayer.setPrayerCreatorID(MainActivity.devicePrayerID);
			// With fromStart true, the task saves the prayer and then rereads the first page, so
			// the new prayer appears at the top.
			new PrayerTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prayer);
		} else if (MainActivity.prayerResults == null) {
			reloadPrayers();
		} else {
			drawPrayers();
		}
	}

	/**
	 * This rebuilds the screen from prayerResults alone, so it can be called before, during or
	 * after a load.
	 */
	void drawPrayers() {
		rows().removeAllViews();
		LinearLayout buttons = addRow("", null, null);
		addButton(buttons, "Post", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().createPrayerPressed(v);
			}
		});
		addButton(buttons, "Reload", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().reloadPrayersPressed(v);
			}
		});
		if (MainActivity.prayerResults == null) {
			addRow("Loading prayers...", null, null);
			return;
		}
		for (int i = 0; i < MainActivity.prayerResults.size(); i++) {
			final int row = i;
			PrayerWall prayer = MainActivity.prayerResults.get(i);
			LinearLayout line = addRow(prayer.getPrayerName() + "  " + prayer.getPrayerType() + "  " + prayer.getPrayerDay() + "\n"
					+ prayer.getPrayerDetails() + "\n" + prayer.getPrayerCount() + " praying", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row index is stored before broadcasting, and receivers look the prayer
					// up in prayerResults by that index.
					MainActivity.activePrayerRow = row;
					broadcast("CLICKED_PRAYER_ROW");
				}
			});
			addButton(line, "Pray", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.activePrayerRow = row;
					broadcast("PRAYER_WALL_BUTTON_PRESSED");
				}
			});
		}
		// The load-more row stays until a read comes back without a last evaluated key.
		if (!MainActivity.loadedAllPrayers) {
			addRow("Load more prayers", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					broadcast("LOAD_MORE_PRAYERS");
				}
			});
		}
	}

	public void reloadPrayers() {
		// The cache, flag and key are cleared first, so the redraw shows the loading row and the
		// query starts at the newest prayer.
		MainActivity.prayerResults = null;
		MainActivity.loadedAllPrayers = false;
		nextPage = null;
		drawPrayers();
		new PrayerTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void loadMorePrayers() {
		// A load already pending, or a wall fully read, makes this do nothing.
		if (!MainActivity.loadingPrayers && !MainActivity.loadedAllPrayers) {
			new PrayerTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Applies activePrayerAction to the prayer at activePrayerRow and saves it. */
	public void prayerButtonPressed() {
		// The count changes in the cached copy and is redrawn at once, then saved in the
		// background. Any action other than "Praying" saves the prayer unchanged.
		PrayerWall prayer = MainActivity.prayerResults.get(MainActivity.activePrayerRow);
		if (MainActivity.activePrayerAction.equals("Praying")) {
			prayer.setPrayerCount(prayer.getPrayerCount() + 1);
		}
		drawPrayers();
		new PrayerTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prayer);
	}

	/**
	 * Saves the given prayers, then with fromStart true reads the first page again, with false the
	 * next page; with null it only saves.
	 */
	private class PrayerTask extends AsyncTask<PrayerWall, Void, List<PrayerWall>> {
		/**
		 * This has three states: true rereads from the start, false reads the next page, null only
		 * saves.
		 */
		final Boolean fromStart;

		PrayerTask(Boolean fromStart) {
			this.fromStart = fromStart;
			// This is set on the main thread when the task is built, so a second tap before the
			// task runs already sees the load pending.
			MainActivity.loadingPrayers = fromStart != null;
		}

		@Override
		protected List<PrayerWall> doInBackground(PrayerWall... toSave) {
			try {
				for (PrayerWall prayer : toSave) {
					MainActivity.mapper.save(prayer);
				}
				if (fromStart == null) {
					// A save-only task always returns null, so onPostExecute leaves the cache
					// untouched.
					return null;
				}
				PrayerWall key = new PrayerWall();
				key.setPrayerDate("11");
				// The query asks for the shared hash key in descending range order, so newest
				// comes first, capped at PAGE. It continues after nextPage unless starting over.
				// With 25 prayers, the reads return 10, 10 and 5.
				DynamoDBQueryExpression<PrayerWall> query = new DynamoDBQueryExpression<PrayerWall>()
						.withHashKeyValues(key).withScanIndexForward(false).withLimit(PAGE)
						.withExclusiveStartKey(fromStart ? null : nextPage);
				QueryResultPage<PrayerWall> page = MainActivity.mapper.queryPage(PrayerWall.class, query);
				nextPage = page.getLastEvaluatedKey();
				return page.getResults();
			} catch (Exception e) {
				// Any failure is logged and returns null, which leaves the cached prayers as they
				// were.
				android.util.Log.v("Prayer Wall", "Prayer wall failed: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<PrayerWall> page) {
			// The flag is cleared for every outcome, failures included, so loading can be retried.
			MainActivity.loadingPrayers = false;
			if (page == null) {
				return;
			}
			// fromStart cannot be null here, because save-only tasks have already returned at the
			// null check. True replaces the cache and false appends to it.
			if (fromStart || MainActivity.prayerResults == null) {
				MainActivity.prayerResults = new ArrayList<PrayerWall>();
			}
			MainActivity.prayerResults.addAll(page);
			MainActivity.loadedAllPrayers = nextPage == null;
			// The screen is only redrawn while this fragment is shown.
			if (isVisible()) {
				drawPrayers();
			}
		}
	}
}
