/*
 * Opens the photo grid the way the app does, from the first cell of the home grid. It then checks
 * that the grid has one cell per bird, five in the bundled database, and that tapping the third
 * cell starts DetailActivity with position 2.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo grid. */
@RunWith(RobolectricTestRunner.class)
public class FotoActivityTest {

	@Test
	public void gridShowsEveryBirdAndATapOpensItsDetail() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		GridView homeGrid = (GridView) home.findViewById(R.id.gridView1);
		homeGrid.performItemClick(homeGrid.getChildAt(0), 0, 0);
		// The Intent the home screen started is reused to build FotoActivity, so the test follows
		// the real navigation.
		Intent start = shadowOf(home).getNextStartedActivity();
		FotoActivity foto = Robolectric.buildActivity(FotoActivity.class, start).setup().get();
		GridView grid = (GridView) foto.findViewById(R.id.foto_gridview);
		assertEquals(5, grid.getChildCount());
		// The id argument is also 2, because FotoAdapter returns the position as the item id.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent detail = shadowOf(foto).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("position", -1));
	}
}
