/*
 * Shows every bird's picture in a grid and opens the detail screen for the tapped bird. onCreate
 * copies and opens the bundled database through DatabaseHandler, reads all birds once, and hands
 * that list to FotoAdapter. FotoAdapter loads each cell's picture from the app's files directory
 * by the bird's file_name. The tap position is passed on as the "position" extra, so the grid must
 * keep the order that getAllBirds() returns.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.evvenix.vogelgesang.database.DatabaseHandler;
import de.evvenix.vogelgesang.database.Vogel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Grid of every bird's picture. A tap opens the detail screen for that bird.
 */
public class FotoActivity extends Activity {

	FotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foto_activity);
		// createDatabase has to run before openDataBase, because the open is read-only and expects
		// the copy to exist already; both kinds of failure are printed, not rethrown.
		DatabaseHandler db = new DatabaseHandler(this);
		try {
			db.createDatabase();
			db.openDataBase();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<Vogel> list = db.getAllBirds();
		adapter = new FotoAdapter(this, list);
		GridView gridview = (GridView) findViewById(R.id.foto_gridview);
		gridview.setAdapter(adapter);
		// Inside the anonymous listener, this is the listener rather than a Context, so the
		// activity is captured here for building the Intent.
		final Context context = this;
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid shows the full list, so its position is the index in getAllBirds().
				Intent i = new Intent(context, DetailActivity.class);
				i.putExtra("position", position);
				startActivity(i);
			}
		});
	}

	/**
	 * Adapter over the bird list, whose item ids equal positions and so match indexes in that
	 * list.
	 */
	public class FotoAdapter extends BaseAdapter {
		private Context context;
		private final List<Vogel> list;

		public FotoAdapter(Context context, List<Vogel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a new cell only when the grid offers none to reuse; the picture is loaded
			// in both cases, so a recycled cell shows this position's bird instead of the one it
			// held before.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_foto_layout, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
			ContextWrapper cw = new ContextWrapper(context);
			// For example, a bird with file_name "amsel" gives <filesDir>/amsel.jpg; nothing here
			// creates that file, so it must already be in place.
			String imgpath = cw.getFilesDir().getPath() + "/" + getItem(position).getFile_name() + ".jpg";
			Picasso.with(context).load(new File(imgpath)).into(imageView);
			return convertView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Vogel getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, the same number the click listener forwards as "position".
			return position;
		}
	}
}
