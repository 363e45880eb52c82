/*
 * Shows a list of branches, each row giving the name with distance, the address, the phone number
 * and a call icon. setBranchList copies the given branches into the view's own list, sorted by
 * ascending distance and cut to 20, and the inner adapter serves rows from that list. Tapping a
 * row reports the branch's m_nIndex, stored as the row's view id, to the registered listener.
 * Tapping the icon starts a call to the number kept in its tag.
 */
package com.cyvera.mainlib.branch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.mainlib.branch.BranchManager.BranchInfo;

import java.util.ArrayList;
import java.util.List;

public class BranchListView extends ListView implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private BranchAdapter adapter;
	private List<BranchInfo> branchList;
	private OnClickBranchInfoListener clickListener;

	public interface OnClickBranchInfoListener
	{
		void onClickBranchInfo(int index);
	}

	/**
	 * Reads branchList from the enclosing view, so it reflects whatever setBranchList left there;
	 * a null list counts as empty.
	 */
	private class BranchAdapter extends BaseAdapter
	{
		public int getCount()
		{
			if (null != branchList)
			{
				return branchList.size();
			}
			else
			{
				return 0;
			}
		}

		public Object getItem(int position)
		{
			if (null != branchList)
			{
				if (position < branchList.size())
				{
					return branchList.get(position);

				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A reused row needs no clearing, since setInfo overwrites all three texts, the call
			// tag and the id.
			BranchItemView ret = (BranchItemView) convertView;
			if (null == ret)
			{
				ret = new BranchItemView(BranchListView.this.getContext());
			}

			ret.setInfo((BranchInfo) getItem(position));

			return ret;
		}
	}

	/**
	 * A weighted text column takes the width left beside a fixed 51-unit cell that holds the
	 * centred call icon.
	 */
	private class BranchItemView extends LinearLayout
	{
		private TextView nameView;
		private TextView addressView;
		private TextView phoneView;
		private ImageView callButton;

		public BranchItemView(Context context)
		{
			super(context);

			setOrientation(LinearLayout.HORIZONTAL);
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout branchLayout = new LinearLayout(context);
			branchLayout.setOrientation(LinearLayout.VERTICAL);
			branchLayout.setPadding(AppUtil2.calcResize(8, 1), 0, 0, 0);
			LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);

			FrameLayout callLayout = new FrameLayout(context);
			LinearLayout.LayoutParams call = new LinearLayout.LayoutParams(
					AppUtil2.calcResize(51, 1), FrameLayout.LayoutParams.WRAP_CONTENT);

			nameView = new TextView(context);
			nameView.setTypeface(ResourceManager.getFont());
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
			nameView.setTextColor(ResourceManager.getColor(67)); 
			addressView = new TextView(context);
			addressView.setTypeface(ResourceManager.getFont());
			addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
			addressView.setTextColor(ResourceManager.getColor(4));
			phoneView = new TextView(context);
			phoneView.setTypeface(ResourceManager.getFont());
			phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
			phoneView.setTextColor(ResourceManager.getColor(4));

			branchLayout.addView(nameView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			branchLayout.addView(addressView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			branchLayout.addView(phoneView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			callButton = new ImageView(context);
			FrameLayout.LayoutParams imageParent = new FrameLayout.LayoutParams(
					AppUtil2.calcResize(37, 1),
					AppUtil2.calcResize(37, 0));
			imageParent.gravity = Gravity.CENTER;
			callButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			callButton.setImageDrawable(ResourceManager.getImage("call_phone"));
			// The icon's clicks go to the list view's onClick, which reads the phone number from
			// the tag set in setInfo.
			callButton.setOnClickListener(BranchListView.this);
			callLayout.addView(callButton, imageParent);
			addView(branchLayout, parent);
			addView(callLayout, call);

			int defaultMargin = AppUtil2.calcResize(8, 1);
			setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
		}

		/**
		 * Distances above 1000 are shown in km with two decimals, others as whole metres with the
		 * fraction cut off: 1534 gives " (1.53Km)", 999.7 gives " (999m)", and exactly 1000 gives
		 * " (1000m)". The decimal mark follows the default locale.
		 */
		public void setInfo(BranchInfo info)
		{
			String strDistance;
			if (info.m_fDistance > 1000)
			{
				strDistance = String.format(" (%.2fKm)", info.m_fDistance / 1000);
			}
			else
			{
				strDistance = String.format(" (%dm)", (int) info.m_fDistance);
			}
			nameView.setText(info.m_strName + strDistance);
			addressView.setText(info.m_strAddress);
			phoneView.setText("☎ " + info.m_strTelNo);
			callButton.setTag(info.m_strTelNo);
			// The view id carries the branch's own index, not the list position, and it is what
			// onItemClick reports.
			setId(info.m_nIndex);
		}
	}

	public BranchListView(Context context)
	{
		super(context);
		initView(context);
	}

	public void initView(Context context)
	{
		// The list belongs to this view; setBranchList refills it rather than keeping the caller's
		// list.
		branchList = new ArrayList<BranchManager.BranchInfo>();
		adapter = new BranchAdapter();
		setAdapter(adapter);
		setClickable(true);
		setHorizontalScrollBarEnabled(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A zero cache colour hint stops the list from drawing a solid colour behind rows while
		// scrolling.
		setCacheColorHint(0);
		setDivider(new ColorDrawable(Color.GRAY));
		setDividerHeight(1);
		setBackgroundColor(ResourceManager.getColor(28));

		setOnItemClickListener(this);
	}

	/**
	 * Only a view with a String tag starts a call; setInfo gives the call icon such a tag.
	 */
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if (tag instanceof String)
		{
			callPhone((String) tag);
		}
	}

	/**
	 * Ignores the framework's position and id and reports the row's view id, which is the branch
	 * index from setInfo.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (view instanceof BranchItemView)
		{
			int eventIndex = view.getId();
			if (null != clickListener)
			{
				clickListener.onClickBranchInfo(eventIndex);
			}
		}
	}

	/**
	 * Empties and drops the list and detaches the adapter; after this, setBranchList returns at
	 * once because branchList is null.
	 */
	public void releaseView()
	{
		if (null != branchList)
		{
			branchList.clear();
			branchList = null;
		}
		setAdapter(null);
		adapter = null;
	}

	/**
	 * Does nothing when either list is null.
	 */
	public void setBranchList(List<BranchInfo> branches)
	{
		if (null != branchList && null != branches)
		{
			branchList.clear();
			// insertion sort by distance, keeping only the nearest 20
			for (int i = 0; i < branches.size(); i++)
			{
				// Finds the first kept entry strictly farther than this branch; because the test
				// is strict, equal distances go after earlier ones and ties keep input order, and
				// with no match the branch is appended.
				int index = -1;
				for (int j = 0; j < branchList.size(); j++)
				{
					if (branches.get(i).m_fDistance < branchList.get(j).m_fDistance)
					{
						index = j;
						break;
					}
				}
				if (index < 0)
				{
					branchList.add(branches.get(i));
				}
				else
				{
					branchList.add(index, branches.get(i));
				}
			}
			// Drops every entry past the 20 nearest; 25 branches leave entries 0 to 19.
			while (branchList.size() > 20)
			{
				branchList.remove(20);
			}
			// Runs only after sorting and trimming, so the list view is notified once, with the
			// final list.
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnClickBranchInfoListener(OnClickBranchInfoListener listener)
	{
		clickListener = listener;
	}

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission; a failure such as a missing
	 * permission or no activity to handle it is caught and only printed.
	 */
	private void callPhone(String phoneNum)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phoneNum));
			getContext().startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
