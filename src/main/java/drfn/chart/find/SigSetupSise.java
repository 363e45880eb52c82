/*
 * Declares an Activity holding a static array of country names; its onCreate override has an empty
 * body.
 */
package drfn.chart.find;

import android.app.Activity;
import android.os.Bundle;

public class SigSetupSise extends Activity{

	static final String [] countries = new String [] {
		"Afghanistan","Albania","Algeria","American Samoa",
		"Andorra","Yemen","Yugoslavia","Zambia","Zimbabwe"
	};
	
	@Override
	public void onCreate(Bundle savedInstance){
	}
}
