/*
 * Shows three info rows and starts a screen for the tapped one: the brochure directly, or
 * DynamicInfo with a "mode" extra that names the imprint or the privacy page. The order of
 * info_entries decides which case of the click switch each row reaches.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the brochure, the imprint and the privacy page.
 */
public class InfoActivity extends Activity {

	/**
	 * Rows 0 to 2 map to the cases in the click switch.
	 */
	static final String[] info_entries = { "Broschüre", "Impressum", "Datenschutz" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		ListView lv = (ListView) findViewById(R.id.info_lv);
		// ArrayAdapter puts each string into the info_tv TextView of the listview_info row layout.
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_info, R.id.info_tv, info_entries));
		final Context screen = this;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (position) {
				// i is declared in case 0 but is in scope for the whole switch block, so cases 1
				// and 2 assign the same variable before using it.
				case 0:
					Intent i = new Intent(screen, Broschuere.class);
					startActivity(i);
					break;
				case 1:
					i = new Intent(screen, DynamicInfo.class);
					i.putExtra("mode", "impressum");
					startActivity(i);
					break;
				case 2:
					i = new Intent(screen, DynamicInfo.class);
					i.putExtra("mode", "datenschutz");
					startActivity(i);
					break;

				// Positions outside 0 to 2 start nothing.
				default:
					break;
				}
			}
		});
	}
}
