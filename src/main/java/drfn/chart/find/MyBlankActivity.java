/*
 * Empty activity shown as the content of the exit tab; its onCreate does nothing.
 */
package drfn.chart.find;

import android.app.Activity;
import android.os.Bundle;

public class MyBlankActivity extends  Activity {
    public void onCreate(Bundle savedInstanceState) {
         
    }
}
