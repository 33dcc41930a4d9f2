/*
 * Runs a timed slideshow of birds, playing each bird's first recording, with a seconds countdown
 * in the header. Two runnables share handler: runnable advances position, shows the next name and
 * picture, swaps in a new player and reposts itself after time ms; timerunner updates the
 * countdown every second. onResume posts both, onPause and onStop remove them and reset the
 * countdown, and the next button restarts both at once. Tapping the picture opens DetailActivity
 * at the current position.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.evvenix.vogelgesang.database.DatabaseHandler;
import de.evvenix.vogelgesang.database.Vogel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class GesangActivity extends Activity {

	Context context;
	Button btn_weiter;
	RelativeLayout relative;
	int width;
	int height;
	ImageView main;
	TextView tv_name;
	TextView header;
	MediaPlayer mp;
	List<Vogel> list;
	/**
	 * Six seconds per bird, matching the six countdown values from 5 down to 0.
	 */
	int time = 6000;
	int time_header = 5;
	ContextWrapper cw;
	Handler handler;
	Handler timehandler;
	/**
	 * Static, so the index outlives a single instance of this activity within the process; it
	 * always points into list.
	 */
	static int position;
	/**
	 * Shows the value, then counts down: 5, 4, 3, 2, 1, 0, then back to 5, one step per second.
	 */
	Runnable timerunner = new Runnable() {
		@Override
		public void run() {
			header.setText("Verbleibend: " + String.valueOf(time_header) + " Sekunden");
			if (time_header <= 0) {
				time_header = 5;
			} else {
				time_header--;
			}
			handler.postDelayed(this, 1000);
		}
	};
	Runnable runnable = new Runnable() {
		public void run() {
			// Wraps to the first bird after the last: with 10 birds, position 9 becomes 0. Since
			// position moves before anything is shown, the first bird shown is the one after the
			// random start.
			if (position >= list.size() - 1) {
				position = 0;
			} else {
				position++;
			}

			String imgpath = cw.getFilesDir().getPath() + "/" + list.get(position).getFile_name() + ".jpg";
			// Only the first recording, file name plus 1, is played on this screen.
			String soundpath = cw.getFilesDir().getPath() + "/" + list.get(position).getFile_name() + "1" + ".mp3";
			Log.d("CHIEF_BEEF", imgpath);
			Log.d("CHIEF_BEEF", soundpath);
			tv_name.setText(list.get(position).getName());
			Picasso.with(context).load(new File(imgpath))
			.into(main);
			// A player that is still playing is stopped, and every old player is released before a
			// new one replaces it.
			if (mp.isPlaying()) {
				mp.stop();
			}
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
			// The listener reads position at tap time, so it opens the bird the slideshow last
			// moved to.
			main.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Log.d("CHIEF_BEEF", String.valueOf(position));
					Intent i = new Intent(cw, DetailActivity.class);
					i.putExtra("position", position);
					startActivity(i);
				}
			});
			handler.postDelayed(this, time);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesangview);
		context = this;
		DatabaseHandler db = new DatabaseHandler(this);
		try {
			db.createDatabase();
			db.openDataBase();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		list = db.getAllBirds();
		relative = (RelativeLayout) findViewById(R.id.relativegesang);
		btn_weiter = (Button) findViewById(R.id.btn_weiter);
		header = (TextView) findViewById(R.id.headertv);
		tv_name = (TextView) findViewById(R.id.tv_name);
		cw = new ContextWrapper(this);
		mp = new MediaPlayer();
		// Random start index from 0 to size-1 inclusive.
		position = random_num(0, list.size()-1);
		main = (ImageView) findViewById(R.id.background_image);

		handler = new Handler();
		timehandler = new Handler();
		btn_weiter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == list.size()) {
					position = 0;
				}
				// The runnable moves on to the next bird. Both loops are removed before being posted
				// again, so a tap never leaves two copies of either running.
				handler.removeCallbacks(runnable);
				handler.removeCallbacks(timerunner);
				handler.post(timerunner);
				handler.post(runnable);
			}
		});
	}

	/**
	 * Returns a value from min to max inclusive: min 0 and max 9 give nextInt(10) plus 0, so 0 to
	 * 9; max must be at least min because nextInt needs a positive bound.
	 */
	public static int random_num(int min,int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	@Override
	protected void onStop() {
		if (mp != null) {
			mp.stop();
		}
		time_header = 5 ;
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(timerunner);
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		// Removing both loops and resetting the countdown lets onResume post them again without
		// doubling them; onStop repeats the same steps.
		if (mp != null) {
			mp.stop();
		}
		time_header = 5 ;
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(timerunner);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Posting both on resume shows the next bird at once and restarts the countdown at 5.
		handler.post(timerunner);
		handler.post(runnable);
		super.onResume();
	}
}
