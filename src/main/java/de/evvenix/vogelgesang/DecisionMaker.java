/*
 * Unpacks the bundled image and sound archive into the app's files directory on first start, then
 * opens the home screen. onCreate checks that directory: if it is empty it shows a progress bar
 * and runs Decompress in the background, otherwise it goes straight to HomeScreen. Decompress
 * writes each archive entry as a file, moves the bar as it goes and starts HomeScreen from
 * onPostExecute. On failure it clears the directory, shows a message and closes. Other screens
 * read the unpacked .jpg and .mp3 files by name from that directory.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecisionMaker extends Activity{
	ProgressBar bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AssetManager am=getAssets();
		ContextWrapper cw = new ContextWrapper(this);
		String destinationPath = cw.getFilesDir().getPath()+"/";
		File filedir=new File(destinationPath);

		// An empty files directory means nothing has been unpacked yet; any file already there
		// counts as unpacked and skips to the home screen.
		if(filedir.list().length <= 0){   
			setContentView(R.layout.decision_view);
			bar = (ProgressBar) findViewById(R.id.progressBar);
			new Decompress(this,am).execute();  
		} else {
			Intent i = new Intent(this,HomeScreen.class);
			startActivity(i);
			finish();
		} 
	}
	
	class Decompress extends AsyncTask<Integer, Integer, Integer> {
		int progress = 0;
	    private AssetManager _assets ;
	    Context c;
		
	    public Decompress(Context c, AssetManager assets) {
	       _assets=assets;
	       this.c=c;
	    }

	    @Override
	    protected Integer doInBackground(Integer... params) {
	        try   {
	        	InputStream input = _assets.open("vogelbilder.zip");
	        	
	        	AssetFileDescriptor fd = getAssets().openFd("vogelbilder.zip");
	        	long size = fd.getLength();
	        	fd.close();
			    // The bar's maximum is the archive's byte length, and each entry adds its
			    // compressed size to progress, so the bar fills in proportion to compressed bytes
			    // reached.
			    bar.setMax((int) size);
				
	        	ZipInputStream zin = new ZipInputStream( new BufferedInputStream(input));
            	ZipEntry ze = null;

            	while ((ze = zin.getNextEntry()) != null) {    	            
            		Log.v("Decompress", "Unzipping " + ze.getName());  
            		progress += (int) ze.getCompressedSize();
            		publishProgress(progress);
            		ByteArrayOutputStream baos = new ByteArrayOutputStream();
            		byte[] buffer = new byte[1024];
            		int count;
            		String filename = ze.getName();
            		// Each entry's name becomes the file name directly in the files directory,
            		// which is where the detail and song screens look for it.
            		FileOutputStream fout = c.openFileOutput(filename,Context.MODE_WORLD_READABLE);
            		while ((count = zin.read(buffer)) != -1){
            			baos.write(buffer, 0, count);
            			byte[] bytes = baos.toByteArray();
            			fout.write(bytes);             
            			baos.reset();
            		}
            		fout.close();
            		zin.closeEntry(); 
            	}
            	zin.close();
	        }   catch(Exception e)  {
	            Log.e("Decompress", "unzip", e);
	            // The files directory was empty before, so removing what was written lets the next
	            // start unpack again.
	            for (File f : c.getFilesDir().listFiles()) {
	            	f.delete();
	            }
	            return 1;
	        }
	        return 0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Reads the shared progress field, so a late update still shows the newest running
			// total.
			bar.setProgress(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A non-zero result comes only from the catch block, after the partly written files
			// were deleted.
			if (result != 0) {
				Toast.makeText(c, "Entpacken fehlgeschlagen", Toast.LENGTH_LONG).show();
				DecisionMaker.this.finish();
				return;
			}
			Intent i = new Intent(DecisionMaker.this,HomeScreen.class);
			c.startActivity(i);
			DecisionMaker.this.finish();
		}
	 }
}
