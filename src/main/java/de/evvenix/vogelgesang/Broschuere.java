/*
 * Shows the fixed brochure layout; the activity does nothing beyond setting its content view.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.os.Bundle;

@SuppressWarnings("deprecation")
public class Broschuere extends Activity{
       
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broschuere);
	}
}
