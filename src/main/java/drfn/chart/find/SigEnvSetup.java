/*
 * Sets up the environment settings screen: it hides both header buttons, sets the title and fills
 * the ses_spinner1 spinner with the period strings using the platform's simple spinner layouts. No
 * selection listener is attached here, so this code never reads the chosen value.
 */
package drfn.chart.find;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class SigEnvSetup extends Activity{
	
	/**
	 * Listed in display order; a spinner starts on position 0, so 50 is shown first.
	 */
	private static final String[] periods = {"50","40","30","20"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Context context = this.getApplicationContext();
        
        setContentView(context.getResources().getIdentifier("sigenvsetup", "layout", context.getPackageName()));
        
		Button backButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnBack", "id", context.getPackageName()));
        Button functionButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
        TextView title = (TextView)findViewById(context.getResources().getIdentifier("frameaTitle", "id", context.getPackageName()));

        backButton.setVisibility(View.INVISIBLE);
        functionButton.setVisibility(View.INVISIBLE);
        title.setText("환경설정");
        
        Spinner spin = (Spinner)findViewById(context.getResources().getIdentifier("ses_spinner1", "id", context.getPackageName()));
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, periods);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        
	}
}
