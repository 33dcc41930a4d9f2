/*
 * Walks through the info list: checks the three row labels, taps each row and collects the started
 * Intents, then starts each target. The brochure must show the broschuere drawable. The imprint
 * and privacy Intents must carry their mode and make DynamicInfo load a page that exists in the
 * bundled assets.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info list, the imprint and privacy pages and the brochure. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void infoRowsOpenBrochureImprintAndPrivacy() throws IOException {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		ListView lv = (ListView) info.findViewById(R.id.info_lv);
		// Same labels and order as InfoActivity.info_entries, because the switch there maps row i
		// to target i.
		String[] rows = { "Broschüre", "Impressum", "Datenschutz" };
		assertEquals(rows.length, lv.getChildCount());
		Intent[] started = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			TextView row = (TextView) lv.getChildAt(i).findViewById(R.id.info_tv);
			assertEquals(rows[i], row.getText().toString());
			// Each started Intent is taken right away with getNextStartedActivity, which removes
			// it from the queue, so started[i] belongs to row i.
			lv.performItemClick(lv.getChildAt(i), i, i);
			started[i] = shadowOf(info).getNextStartedActivity();
		}

		assertEquals(Broschuere.class.getName(), started[0].getComponent().getClassName());
		Broschuere brochure = Robolectric.buildActivity(Broschuere.class, started[0]).setup().get();
		ImageView picture = (ImageView) brochure.findViewById(R.id.imageView1);
		assertEquals(R.drawable.broschuere, shadowOf(picture.getDrawable()).getCreatedFromResId());

		assertEquals("impressum", started[1].getStringExtra("mode"));
		assertEquals("file:///android_asset/impressum.html", loadedPage(started[1]));
		assertEquals("datenschutz", started[2].getStringExtra("mode"));
		assertEquals("file:///android_asset/datenschutz.html", loadedPage(started[2]));
	}

	/**
	 * Checks the target class, starts DynamicInfo from the given Intent and returns the URL its
	 * WebView last loaded.
	 */
	private static String loadedPage(Intent start) throws IOException {
		assertEquals(DynamicInfo.class.getName(), start.getComponent().getClassName());
		DynamicInfo page = Robolectric.buildActivity(DynamicInfo.class, start).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.infoweb)).getLastLoadedUrl();
		// The page must be bundled for the WebView to show it.
		page.getAssets().open(url.substring("file:///android_asset/".length())).close();
		return url;
	}
}
