/*
 * A list row with a single-line, end-ellipsized name, a small badge to the right of the text and
 * an arrow pinned to the right edge. Setting the row's tag drives its look: null clears it, and a
 * MenuNode that differs from the current tag triggers applyIndividualStyle. That method picks one
 * style for screen type 9, another for type 7, and a normal style for the rest. Normal rows set
 * their text and width limit in a posted runnable after layout, and only if the row still holds
 * the same node.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;

public class LastMenuListRowLayout extends RelativeLayout
{
	public TextView lastMenuTextView;
	public ImageView imageView;
	public ImageView imageViewArrow;

    private int textViewMaxWidth = 0;
    /**
     * Initial sizes; setTextMaxWidth recomputes both with horizontal spacing added.
     */
    private int imageViewWidth = ResizeUtil.calcSquareResize(5);
    private int imageViewArrowWidth = ResizeUtil.calcSquareResize(24);

	public LastMenuListRowLayout(Context context)
	{
		super(context);
		// The child views must exist before anything else runs, because setTag and the style
		// methods dereference them.
		prepareBasicStyle();
	}

	private void applyGroupMenuStyle()
	{
		setBackground(null);
		setPadding(0, ResizeUtil.calcVResize(26), 0, ResizeUtil.calcVResize(18));
		lastMenuTextView.setTypeface(FontUtil.getFontBold());
		lastMenuTextView.setTextColor(FontUtil.getColor(4));
	}

	private void applySubGroupMenuStyle()
	{
		setBackground(FontUtil.getSingleNineImage("ss_all_menu_group_lline"));
		setPadding(0, ResizeUtil.calcVResize(19), 0, ResizeUtil.calcVResize(14));
		lastMenuTextView.setTypeface(FontUtil.getFontBold());
		lastMenuTextView.setTextColor(FontUtil.getColor(245));
	}

	/**
	 * Used for padding rows (null tag): a flat background colour and only bottom padding.
	 */
	private void clearStyle()
	{
        setBackgroundColor(FontUtil.getColor(42));
        setPadding(0, 0, 0, ResizeUtil.calcVResize(28));
        lastMenuTextView.setTypeface(FontUtil.getFont());
	}

	private void prepareBasicStyle()
	{
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// The null checks keep repeated calls from adding the child views twice.
		if(lastMenuTextView == null){
			lastMenuTextView = new TextView(getContext());
			lastMenuTextView.setBackgroundColor(Color.TRANSPARENT);
			lastMenuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
			lastMenuTextView.setEllipsize(TextUtils.TruncateAt.END);
			lastMenuTextView.setSingleLine(true);

            // A generated id is needed so the badge's RIGHT_OF rule can refer to the text view.
            int tvLastMenuId = ViewCompat.generateViewId();
			lastMenuTextView.setId(tvLastMenuId);
			LayoutParams mp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mp.setMargins(0, ResizeUtil.calcVResize(9), 0, 0);
			lastMenuTextView.setLayoutParams(mp);

			addView(lastMenuTextView);
		}
		if(imageView == null){
			imageView = new ImageView(getContext());
			imageView.setImageDrawable(FontUtil.getSingleImage("ss_img_new02"));
			LayoutParams mp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mp.setMargins(ResizeUtil.calcHResize(1), ResizeUtil.calcVResize(6), 0, 0);
			// The badge sits right after the text, so the text's max width determines where it
			// lands.
			mp.addRule(RelativeLayout.RIGHT_OF, lastMenuTextView.getId());
			imageView.setLayoutParams(mp);
			addView(imageView);
		}
		if(imageViewArrow == null){
			imageViewArrow = new ImageView(getContext());
			imageViewArrow.setImageDrawable(FontUtil.getSingleImage("nds_icon_arrow05_r24"));
			LayoutParams mp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mp.setMargins(0, 0, ResizeUtil.calcHResize(10), 0);
            // The arrow is pinned to the right edge and centred vertically, independent of the
            // text.
            mp.addRule(RelativeLayout.ALIGN_PARENT_END);
			mp.addRule(RelativeLayout.CENTER_VERTICAL);
			imageViewArrow.setLayoutParams(mp);
			addView(imageViewArrow);
		}
	}

    private void setTextMaxWidth(final MenuNode screenMenuInfo){

        // Each width adds spacing to the image size; the arrow's 10 matches its right margin.
        imageViewWidth = ResizeUtil.calcSquareResize(5) + ResizeUtil.calcHResize(2);
        imageViewArrowWidth = ResizeUtil.calcSquareResize(24) + ResizeUtil.calcHResize(10);

        // Posted so the work runs after layout, when getWidth() returns the row's real width.
        this.post(new Runnable() {
            @Override
            public void run() {
                // A recycled row may have received another node before this runs; a mismatched tag
                // skips the update.
                if (lastMenuTextView != null && getTag() == screenMenuInfo) {
                    if (screenMenuInfo.m_infoMenu != null) {
                        if (screenMenuInfo.m_infoMenu.m_nIsSpecialMenu) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        if (screenMenuInfo.m_infoMenu.m_cScreenTag == 'B') {
                            imageViewArrow.setVisibility(View.VISIBLE);
                        }

                        // The layout's width is the width passed in, getWidth(), so the min below
                        // reduces to the row width minus the visible icons. Example: width 600,
                        // badge at 9 and arrow at 40, both visible, gives a max text width of 551.
                        StaticLayout  nameLayout = new StaticLayout(screenMenuInfo.m_infoMenu.m_strScreenName,
                                lastMenuTextView.getPaint(),
                                getWidth(),
                                Layout.Alignment.ALIGN_NORMAL, 1.0f,lastMenuTextView.getLineSpacingExtra(), false);

                        int maxTextWidth = Math.min(nameLayout.getWidth(), getWidth()
                                - (imageView.getVisibility() == View.VISIBLE ? imageViewWidth : 0)
                                - (imageViewArrow.getVisibility() == View.VISIBLE ? imageViewArrowWidth : 0));
                        lastMenuTextView.setMaxWidth(maxTextWidth);

                        lastMenuTextView.setText(screenMenuInfo.m_infoMenu.m_strScreenName);
                    }
                }
            }
        });
    }
	
	protected void applyIndividualStyle(MenuNode screenMenuInfo)
	{
		// Both icons are hidden first; only the posted runnable for normal rows can show them
		// again.
		imageView.setVisibility(View.GONE);
		imageViewArrow.setVisibility(View.GONE);
		if (screenMenuInfo == null || screenMenuInfo.m_infoMenu == null)
		{
			return;
		}
		
		int nType = screenMenuInfo.m_infoMenu.m_nScreenType;
		if(nType == 9)
		{
			applyGroupMenuStyle();
			if (lastMenuTextView != null)
			{
				// Clears any narrower limit left from an earlier normal-style use of this recycled
				// row.
				lastMenuTextView.setMaxWidth(Integer.MAX_VALUE);
				lastMenuTextView.setText(screenMenuInfo.m_infoMenu.m_strScreenName);
			}
		}
		else if(nType == 7)
		{
			applySubGroupMenuStyle();
			if (lastMenuTextView != null)
			{
				lastMenuTextView.setMaxWidth(Integer.MAX_VALUE);
				lastMenuTextView.setText(screenMenuInfo.m_infoMenu.m_strScreenName);
			}
		}
		else
		{
			// The text is not set synchronously here, so the row shows its previous text until the
			// posted runnable runs.
			applyNormalStyle();
			setTextMaxWidth(screenMenuInfo);

		}
	}
	
	protected void applyNormalStyle()
	{
		setBackground(FontUtil.getSingleNineImage("ss_all_menu_normal_lline"));
		setPadding(0, ResizeUtil.calcVResize(9), 0, ResizeUtil.calcVResize(17));
		lastMenuTextView.setTypeface(FontUtil.getFont());
		lastMenuTextView.setTextColor(FontUtil.getColor(40));
	}
	
	@Override
	public void setTag(Object object)
	{
		// Captured before super.setTag so the old and new tags can be compared.
		Object oldTag = getTag();
		super.setTag(object);
		
		if( object == null)
		{
			// The text and icons are emptied because padding rows have no node to show.
			clearStyle();
			lastMenuTextView.setText("");
			imageView.setVisibility(View.GONE);
			imageViewArrow.setVisibility(View.GONE);

		} else if( object instanceof MenuNode ) {
			// 기존에 tag가 달랐다면 변경됐으므로 style Update
			if( oldTag != object ) {
				// The comparison is by reference, so re-tagging with the same node leaves the
				// current style as it is.
				applyIndividualStyle((MenuNode)object);
			}
		}
	}

}
