/*
 * Shows the main menu as a grid of four icons and opens the matching screen on tap. ImageAdapter
 * draws one cell per entry in home_res, and the click listener maps the tapped position to an
 * activity, so the icon order and the switch cases must stay in step.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

@SuppressWarnings("deprecation")
public class HomeScreen extends Activity {

	/**
	 * The array order gives grid positions 0 to 3, which the switch in the click listener maps to
	 * screens in the same order.
	 */
	static final int[] home_res = { R.drawable.ic_foto, R.drawable.ic_name,
			R.drawable.ic_gesang, R.drawable.ic_info };
	GridView gridView;
	
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		gridView = (GridView) findViewById(R.id.gridView1);
		ImageAdapter adapter = new ImageAdapter(this, home_res);
		gridView.setAdapter(adapter);
		final Context screen = this;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Any position outside 0 to 3 falls to default and does nothing; with four icons
				// the grid offers no other position.
				switch (position) {
				case 0:
					Intent i = new Intent(screen, FotoActivity.class);
					startActivity(i);
					break;
				case 1:
					i = new Intent(screen, NameActivity.class);
					startActivity(i);
					break;
				case 2:
					i = new Intent(screen, GesangActivity.class);
					startActivity(i);
					break;
				case 3:
					i = new Intent(screen, InfoActivity.class);
					startActivity(i);
					break;

				default:
					break;
				}

			}
		});
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private final int[] icons;

		public ImageAdapter(Context context, int[] icons) {
			this.context = context;
			this.icons = icons;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View gridView;

			// New and recycled views alike get the icon of the position they show.
			if (convertView == null) {
				gridView = inflater.inflate(R.layout.gridview_home_layout, null);
				
			} else {
				gridView = convertView;
			}

			// set image based on position

			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.grid_item_image);

			// position runs from 0 to getCount()-1, so it stays inside icons.
			int icon = icons[position];

			imageView.setImageResource(icon);

			return gridView;
		}

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			// The click listener uses only the position, so items and ids carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

}
