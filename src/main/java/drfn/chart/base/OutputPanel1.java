/*
 * A plain View that keeps only its context; init does nothing.
 */
package drfn.chart.base;

import android.content.Context;
import android.view.View;

public class OutputPanel1 extends View {

    public OutputPanel1(Context context) {
        super(context);
    }

    public void init() {
    }

}
