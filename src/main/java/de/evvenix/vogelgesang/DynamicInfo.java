/*
 * Shows a bundled HTML page in a WebView, picked by the "mode" extra.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

@SuppressWarnings("deprecation")
public class DynamicInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_info);

		Intent i = getIntent();
		String mode = i.getStringExtra("mode");

		WebView webview = (WebView) findViewById(R.id.infoweb);

		// Only the exact value "impressum" loads the impressum page; any other mode loads the
		// datenschutz page.
		if (mode.equals("impressum")) {
			webview.loadUrl("file:///android_asset/impressum.html");
		} else {
			webview.loadUrl("file:///android_asset/datenschutz.html");
		}
	}
}
