/*
 * Checks the searchable name list: it shows all five birds at first and narrows as text is typed
 * into the search field. A tap in the filtered list must pass the bird's index in the full list.
 * Filtering finishes outside the call that sets the text, so every change is followed by
 * waitForCount before the list is read.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The name list and its search. */
@RunWith(RobolectricTestRunner.class)
public class NameActivityTest {

	@Test
	public void searchNarrowsTheListAndATapPassesTheFullListIndex() throws Exception {
		NameActivity names = Robolectric.buildActivity(NameActivity.class).setup().get();
		ListView lv = (ListView) names.findViewById(R.id.list_view);
		EditText search = (EditText) names.findViewById(R.id.inputSearch);
		assertEquals(5, lv.getAdapter().getCount());

		// "MEISE" in capitals still matches Blaumeise and Kohlmeise, so the search ignores case.
		search.setText("MEISE");
		waitForCount(lv, 2);
		assertEquals("Blaumeise", names.adapter.getItem(0).getName());
		assertEquals("Kohlmeise", names.adapter.getItem(1).getName());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent detail = shadowOf(names).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Kohlmeise is row 1 of the filtered list but index 3 of the full list, and the detail
		// screen gets the full index.
		assertEquals(3, detail.getIntExtra("position", -1));

		// A text with no match empties the list; clearing the text brings all five birds back.
		search.setText("Adler");
		waitForCount(lv, 0);
		search.setText("");
		waitForCount(lv, 5);
	}

	/** The filter runs on its own thread and publishes on the main looper. */
	private static void waitForCount(ListView lv, int count) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart, about five seconds in all, then asserts so that a
		// timeout fails with both counts shown.
		for (int n = 0; n < 500 && lv.getAdapter().getCount() != count; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, lv.getAdapter().getCount());
	}
}
