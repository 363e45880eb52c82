/*
 * Activity whose onCreate does only the base setup and shows no content.
 */
package drfn.chart.find;

import android.app.Activity;
import android.os.Bundle;

public class CellSigViewActivity extends Activity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
}
