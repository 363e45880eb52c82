/*
 * Draws a translucent rounded panel listing key/value rows on top of the chart.
 * setProcessPresentData only stores the row vector; each dispatchDraw then hands it to drawRows,
 * which paints the background, an optional close icon, and one line per entry with the name
 * left-aligned and the value right-aligned. setBounds must run before any draw, because drawRows
 * reads bounds for the panel's size and for the close icon's position. The alpha and the
 * trade/compare flags are shared state read on each draw, changing the fill colour and where the
 * value column ends.
 */
package drfn.chart.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.ChartLocaleStrings;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class ViewPanel extends View
{
	/**
	 * Opacity 0–255 applied to the background fill only; row text is reset to full opacity before
	 * it is drawn.
	 */
	private int alpha = 200;
    public float fTopMargin = ChartUtils.getPixel(7);
    /**
     * Row i's text baseline is fRowHeight*(i+1) + fTopMargin, raised by the text margin in
     * drawRows.
     */
    public float fRowHeight = ChartUtils.getPixel(15.5f);

    public boolean bCompareChart = false;
    public boolean bTradeData = false;

    private Bitmap closeIcon = null;

    /**
     * Each hashtable holds one row; only the first key its enumeration returns is read.
     */
    Vector<Hashtable<String, String>> data;
	
	/**
	 * Set by setBounds; drawRows reads its width and height with no null check, so it must be set
	 * first.
	 */
	private Rect bounds;
	
	int closeSize = (int)ChartUtils.getPixel(18.f);
    int closeTop = (int)ChartUtils.getPixel(2.f);
    int margin = (int)ChartUtils.getPixel(5);

	private Paint paint = new Paint();
	
	public ViewPanel(Context context, RelativeLayout layout)
    {
        super(context);
        
        // Finds the close icon's resource id by name at runtime and decodes it once, so every draw
        // reuses the same bitmap.
        int id = context.getResources().getIdentifier("jipyo_close", "drawable", context.getPackageName());
        closeIcon = BitmapFactory.decodeResource(ChartUtils.apiView.getContext().getResources(), id);
    }
	
	private void drawRows(Canvas canvas, Vector<Hashtable<String, String>> data)
    {
        if (bTradeData)
        {
            paint.setColor(Color.parseColor("#333333"));
            paint.setAlpha(alpha);
        }
        else
        {
            paint.setColor(Color.parseColor("#080e47"));
            paint.setAlpha(alpha);
        }
        
        // TX mode overrides whichever fill colour was chosen above.
        if (ChartUtils.isTX)
        {
            paint.setColor(Color.parseColor("#333333"));
            paint.setAlpha(alpha);
        }

        canvas.drawRoundRect(0, 0, bounds.width(), bounds.height(), ChartUtils.getPixel(5), ChartUtils.getPixel(5), paint);
        
        if (data != null)
        {
            // The close icon is drawn only for non-trade panels, inset by margin from the right
            // edge and by closeTop from the top.
            if(!bTradeData)
            {
                Rect dstRect = new Rect(bounds.width() - closeSize - margin, closeTop, bounds.width() - margin, closeTop + closeSize);
                canvas.drawBitmap(closeIcon, null, dstRect, null);
            }

            String key = "", value = "";
            float fx = 0, fy = 0;

            float fLeftMargin = ChartUtils.getPixel(8);
            float fTextMargin = ChartUtils.getPixel(6.5f);
            float fValueAreaWidth = ChartUtils.getPixel(140);
            
            // Value column width grows with nTradeMulti: 7 or more gives getPixel(160), 5 or 6
            // gives getPixel(150), otherwise getPixel(140).
            int mc = ChartUtils._neoChart._cdm.nTradeMulti;
            if (mc > 6) fValueAreaWidth = ChartUtils.getPixel(160);
            else if (mc > 4) fValueAreaWidth = ChartUtils.getPixel(150);

            for (int i = 0; i < data.size(); i++)
            {
                Hashtable<String, String> ht = data.get(i);
                key = ((String)ht.keys().nextElement()).toString();
                value = ht.get(key);

                // These three keys get a percent sign; LC also gets a plus when positive after
                // commas are removed, e.g. "1,234.5" becomes "+1,234.5%". A non-numeric LC value
                // makes parseDouble throw.
                if (key.equals("HC") || key.equals("LC") || key.equals("LH"))
                {
                    if (key.startsWith("LC"))
                    {
                        double dv = Double.parseDouble(value.replaceAll(",", ""));
                        if (dv > 0) value = "+" + value;
                    }
                    value += "%";
                }

                fx = 0;
                fx += fLeftMargin;	//이름영역의 x값
                // Example: row 0 sits at fRowHeight + fTopMargin - fTextMargin, and each later row
                // is one fRowHeight lower.
                fy = fRowHeight * (i+1) + fTopMargin;
                fy -= fTextMargin;

                // The first row and any key containing "[" are drawn as headers, in bold and
                // #ffa800 (white in TX mode), with brackets stripped; other keys are white in the
                // regular face.
                if (i != 0 && key.contains("[") == false)
                {
                    paint.setColor(Color.parseColor("#ffffff"));

                    if (ChartUtils.containsUnicode(key))
                    {
                        paint.setTypeface(ChartUtils.typeface);
                    }
                    else
                    {
                        paint.setTypeface(ChartUtils.numericTypeface);
                    }
                }
                else
                {
                    paint.setColor(Color.parseColor("#ffa800"));
                    if (ChartUtils.isTX) paint.setColor(Color.parseColor("#ffffff"));

                    key = key.replace("[", "").replace("]", "");

                    if (ChartUtils.containsUnicode(key))
                    {
                        paint.setTypeface(ChartUtils.typefaceBold);
                    }
                    else
                    {
                        paint.setTypeface(ChartUtils.numericTypefaceBold);
                    }
                }

                paint.setAntiAlias(true);
                // Text is always drawn opaque, whatever the panel alpha.
                paint.setAlpha(255);
                paint.setTextAlign(Paint.Align.LEFT);

                paint.setTextSize(ChartUtils.getPixel(10));

                if (ChartLocaleStrings.locale.equals("eng"))
                {
                    key = ChartLocaleStrings.convertViewPanelNameEngFromKor(key);
                }

                // Names longer than 15 characters are cut to 15 plus "..." only when a value
                // shares the row; rows with an empty value keep the full name.
                if (key.length() > 15 && !value.equals(""))
                {
                    key = key.substring(0, 15) + "...";
                }

                canvas.drawText(key, fx, fy, paint);

                float fValueX = fx;

                paint.setTextSize(ChartUtils.getPixel(10));

                if (ChartUtils.containsUnicode(value))
                {
                    paint.setTypeface(ChartUtils.typeface);
                }
                else
                {
                    paint.setTypeface(ChartUtils.numericTypeface);
                }

                // Right alignment puts each value's right edge at fValueX plus the column width.
                paint.setTextAlign(Paint.Align.RIGHT);

                // Trade panels use a fixed getPixel(150) column; compare and ordinary panels both
                // end at fValueAreaWidth.
                if (bTradeData)
                {
                    canvas.drawText(value, fValueX + ChartUtils.getPixel(150), fy, paint);
                }
                else if (bCompareChart)
                {
                    canvas.drawText(value, fValueX + fValueAreaWidth, fy, paint);
                }
                else
                {
                    canvas.drawText(value, fValueX + fValueAreaWidth, fy, paint);
                }

            }
        }
    }
	
	@Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // Rows are repainted on every dispatch, after the superclass pass, so they sit on top.
        drawRows(canvas, data);
    }
	
	public int getViewPanelAlpha()
    {
        return alpha;
    }
	
	public void setBounds(Rect _bounds)
    {
		bounds = _bounds;
		
		// Layout params are applied on the UI thread; run() reads the bounds field when it
		// executes, so a later setBounds that lands before it runs decides the placement.
		ChartUtils._chartMain.runOnUiThread(new Runnable() 
		{
			@Override
            public void run()
            {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(bounds.width(), bounds.height());
				param.leftMargin = bounds.left;
				param.topMargin = bounds.top;
				setLayoutParams(param);
            }
		});
    }
	
	/**
	 * Stores the reference without copying or invalidating, so the new rows appear only on the
	 * next draw.
	 */
	public void setProcessPresentData(GL10 gl, Vector<Hashtable<String, String>> _data)
    {
		data = _data;
    }
	
	/**
	 * Takes effect at the next drawRows, where it goes straight to Paint.setAlpha.
	 */
	public void setViewPanelAlpha(int _alpha)
    {
        alpha = _alpha;
    }
}
