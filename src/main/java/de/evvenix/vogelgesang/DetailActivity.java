/*
 * Shows one bird's names, description and picture, plus a grid of its song recordings that play on
 * tap. onCreate takes a list index from the "position" extra, reads that bird from the table,
 * loads its picture from the unpacked files and builds one grid cell per recording. The click
 * listener, the completion listener, onStop and SoundAdapter.getView share mp and mppos: clicks
 * swap players and icons, and getView redraws icons from mppos. onStop releases the player and
 * onRestart creates a new one, so taps after returning have a player to query.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.evvenix.vogelgesang.database.DatabaseHandler;
import de.evvenix.vogelgesang.database.Vogel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity {
	
	ViewHolder holder;
	MediaPlayer mp;
	int mppos;
	SoundAdapter adapter;
	Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailview);
		Intent i = getIntent(); 
		// -1 is the default when the extra is missing; with no row to show, the screen closes at
		// once.
		int position = i.getIntExtra("position", -1);
		if(position == -1){
			finish();
			return;
		}
		DatabaseHandler db = new DatabaseHandler(this);
		try {
			db.createDatabase();
			db.openDataBase();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// position is an index into getAllBirds; GesangActivity takes its position from the same
		// call, so both must see the rows in the same order.
		List<Vogel> list = db.getAllBirds();
		Vogel bird = list.get(position);
		String namede = bird.getName();
		String namelat = bird.getLat_name();
		String text = bird.getText();
		String filename = bird.getFile_name();
		TextView name_de = (TextView) findViewById(R.id.namede);
		TextView name_lat = (TextView) findViewById(R.id.latname);
		TextView tv_text = (TextView) findViewById(R.id.texttv);
		
		ImageView iv = (ImageView) findViewById(R.id.picture);
		
		name_de.setText(namede);
		name_lat.setText(namelat);
		tv_text.setText(text);
		ContextWrapper cw = new ContextWrapper(this);
		// Pictures were unpacked under the bird's file name plus .jpg; a file name x gives
		// <filesDir>/x.jpg.
		String filepath = cw.getFilesDir().getPath() + "/" + filename + ".jpg";
		Picasso.with(this)
		.load(new File(filepath))
		.into(iv);
		GridView gridview = (GridView) findViewById(R.id.soundview);
		
		// Recordings are numbered from 1: file name x with count 3 yields x1, x2 and x3, which the
		// click listener opens as .mp3 files.
		int count = bird.getAnzahl_gesang();
		List<String> sounds = new ArrayList<String>();
		for(int k = 1; k <= count; k++){
			sounds.add(bird.getFile_name()+k);
		}
		context = this;
		// mppos holds the grid position that is playing, or -1 when nothing plays. Every click
		// branch, the completion listener and onStop keep it in step with the cell icons.
		mppos = -1;
		adapter = new SoundAdapter(this, sounds);
		mp = new MediaPlayer();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View v, final int position,
					long id) {
				ContextWrapper cw = new ContextWrapper(context);
				String soundpath = cw.getFilesDir().getPath()+"/"+adapter.getItem(position)+".mp3";
				// Three cases: another cell while nothing plays starts it; another cell while one
				// plays switches players; the playing cell again stops it.
				if(mppos != position){
					ImageView button = ((DetailActivity.ViewHolder) v.getTag()).image;
					if(!mp.isPlaying()){
						// setDataSource needs a player in its idle state, so the old player is
						// released and a new one takes its place.
						mp.release();
						mp = new MediaPlayer();
						try {
							mp.setDataSource(soundpath);
							// Playback begins in the prepared listener, once the asynchronous
							// prepare has finished.
							mp.prepareAsync();
							mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer arg0) {
									arg0.start();
								}
							});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						button.setImageResource(R.drawable.ic_pause);	
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer arg0) {
								// When a sound ends by itself, the finished cell's icon goes back
								// to play and mppos marks nothing as playing.
								ImageView finishedbutton = ((DetailActivity.ViewHolder) parent.getChildAt(mppos).getTag()).image;
								finishedbutton.setImageResource(R.drawable.ic_play);
								mppos = -1;
							}
						});
						mppos = position;
					}else{
						// The previous cell is found through mppos and set back to play before its
						// player is stopped and released.
						ImageView button2 = ((ViewHolder)parent.getChildAt(mppos).getTag()).image;
						button2.setImageResource(R.drawable.ic_play);
						mp.stop();
						mp.release();
						mp = new MediaPlayer();
						try {
							mp.setDataSource(soundpath);
							mp.prepareAsync();
							mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer arg0) {
									arg0.start();
								}
							});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						button.setImageResource(R.drawable.ic_pause);
						mppos = position;
					}
				}else{
					// Tapping the playing cell resets its icon and stops the player; the stopped
					// player stays until the next tap releases it.
					ImageView button = ((DetailActivity.ViewHolder) parent.getChildAt(mppos).getTag()).image;
					button.setImageResource(R.drawable.ic_play);
					mppos = -1;
					mp.stop();
				}
			}
		});
	}

	
	/**
	 * Releasing the player here ends playback once the screen is hidden, so every cell shows play
	 * again and onRestart gives a new player.
	 */
	protected void onStop() {
		super.onStop();
		if(mp!=null){
			mp.stop();
			mp.release();
			mp = null;
			mppos = -1;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * onStop leaves mp null and the click listener calls mp.isPlaying(), so a new player must
	 * exist before taps resume.
	 */
	protected void onRestart() {
		super.onRestart();
		mp = new MediaPlayer();
	}

	/**
	 * Stored as each cell's tag, so the click listener and getView reach the cell's icon without
	 * searching the view again.
	 */
	public class ViewHolder {
		ImageView image;
	}

	/**
	 * Turns each recording name into a play/pause cell; getItem returns the base name that the
	 * click listener makes into a file path.
	 */
	public class SoundAdapter extends BaseAdapter {
		private Context context;
		private final List<String> list;
		MediaPlayer mp;
	    ViewGroup par;

		public SoundAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridView;

			// A recycled cell keeps its holder tag, so only new cells inflate the layout.
			if (convertView == null) {
				gridView = inflater.inflate(R.layout.gridview_sound, null);

				// holder is the activity's field, so after each call it refers to the cell bound
				// last.
				holder = new ViewHolder();
				holder.image = (ImageView) gridView.findViewById(R.id.soundimage);

				gridView.setTag(holder);
			} else {
				gridView = convertView;
				holder = (ViewHolder) gridView.getTag();
			}
			// Only the cell at mppos shows pause.
			holder.image.setImageResource(position == mppos ? R.drawable.ic_pause : R.drawable.ic_play);
			return gridView;
		}

		public int getCount() {
			return list.size();
		}

		public String getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Items carry no ids; the grid and the click listener work with positions only.
			return 0;
		}
	}
}
