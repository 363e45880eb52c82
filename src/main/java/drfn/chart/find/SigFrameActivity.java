package drfn.chart.find;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * Tab host activity. The data loading method has an empty body.
 */
public class SigFrameActivity extends TabActivity{

	public void _doLoadData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
