/*
 * Hands the Back key to an optional listener before the input method can handle it, so a screen
 * decides what Back does while this field is focused.
 */
package drfn.chart.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExEditText extends EditText {

    private OnBackButtonListener backButtonListener;

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only Back's key-down is consumed, even with no listener set; the key-up and all other
        // keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            if (backButtonListener != null)
                backButtonListener.onBackButtonClick(this);

            return true;
        } else return super.onKeyPreIme(keyCode, event);
    }

    public interface OnBackButtonListener {

        public void onBackButtonClick(EditText editText);
    }

    public void setOnBackButtonListener(OnBackButtonListener listener) {
        backButtonListener = listener;
    }
}
