/*
 * Extracts every entry of the asset archive "vogelbilder.zip" into the app's files directory,
 * using each entry's name as the file name. It shows a toast and returns true once all entries are
 * written, or returns false after an IOException.
 */
package de.evvenix.vogelgesang.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {

	public static boolean unpackZip(Context context,AssetManager assetman) {

	
		try {
			InputStream is = assetman.open("vogelbilder.zip");
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(is));
			ZipEntry ze;
			ContextWrapper cw = new ContextWrapper(context);
			String inapppath = cw.getFilesDir().getPath()+"/";
			while ((ze = zis.getNextEntry()) != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				String filename = ze.getName();
				FileOutputStream fout = new FileOutputStream(inapppath+filename);
				// reading and writing
				while ((count = zis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					byte[] bytes = baos.toByteArray();
					fout.write(bytes);
					baos.reset();
				}
				fout.close();
				zis.closeEntry();
			}
			// Reached only after every entry has been extracted.
			Toast.makeText(context, "finished unzipping", Toast.LENGTH_LONG).show();
			zis.close();
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}return false;
		
	}

	}
