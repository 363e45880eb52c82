/*
 * Wraps a single TextView inflated from a named layout into this RelativeLayout and forwards text,
 * color, size, gravity and typeface calls to it, starting at size 9 with left gravity.
 */
package drfn.chart.comp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Text_View extends RelativeLayout {
    Context context;
    RelativeLayout root;
    TextView textView;
    LayoutParams layoutParams = null;
    public Text_View(Context cContext) {
        super(cContext);
        context = cContext;

        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as parent attaches the layout's children here and returns this view,
        // so root is this same object.
        root = (RelativeLayout) inflater.inflate(context.getResources().getIdentifier("textview", "layout", context.getPackageName()), this);

        int fp = context.getResources().getIdentifier("textview", "id", context.getPackageName());
        textView = (TextView) root.findViewById(fp);

        setTextSize(9);
        setGravity(Gravity.LEFT);

    }
    /**
     * Returns an empty string when the inner TextView was not found.
     */
    public String getText() {
    	if (textView == null)
    		return "";
    	return textView.getText().toString();
    }
    public int getTextWidth() {
        // Reports 0 until the inner view has been laid out.
        return textView.getWidth();
    }
    /**
     * Colors the inner TextView rather than this container.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (textView == null) return;
        textView.setBackgroundColor(color);
    }
    public void setColor(int color) {
    	if (textView == null) return;
    	textView.setTextColor(color);
    }
    @Override
    public void setGravity(int gravity) {
        if (textView == null) return;
        textView.setGravity(gravity);
    }
    /**
     * Reuses one WRAP_CONTENT params object, so each call replaces any params the parent had set;
     * right and bottom margins stay 0.
     */
    public void setMargins(int left, int top) {
    	layoutParams.leftMargin = left;
    	layoutParams.topMargin = top;
    	setLayoutParams(layoutParams);
    }
    public void setText(CharSequence text) {
        if (textView == null) return;
        textView.setText(text);
    }
    /**
     * The size is in scaled pixels, the TextView default unit.
     */
    public void setTextSize(float size) {
        if (textView == null) return;
        textView.setTextSize(size);
    }
    public void setTypeface(Typeface typeface) {
        if (textView == null) return;
        textView.setTypeface(typeface);
    }
}
