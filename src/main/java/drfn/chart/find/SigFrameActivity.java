package drfn.chart.find;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * Tab host activity. Both methods have empty bodies.
 */
public class SigFrameActivity extends TabActivity{

	public void _doLoadData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}
	
}
