/*
 * Data-binding mapper that declares no layouts of its own. It delegates to the androidx base
 * adapters mapper through collectDependencies, maps only binding id 0, and returns no binding for
 * any layout. Its lookup tables sit in nested holder classes, which Java initializes only on first
 * use.
 */
package com.cyvera.mainlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norsania.mi.ocr.DataBinderMapperBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapperBase
{
	@Override
	public List<DataBinderMapperBase> collectDependencies() {
		ArrayList<DataBinderMapperBase> result = new ArrayList<DataBinderMapperBase>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}
	/**
	 * Empty, so get returns the SparseIntArray default of 0 for every layout id and neither tag
	 * check below ever throws.
	 */
	private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

	@Override
	public String convertBrIdToString(int brId)
	{
		// Only id 0 maps, to "_all"; SparseArray.get returns null for any other id.
		return BrIdHolder.brIds.get(brId);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
	{
		int tagId = tagRequiredIds.get(layoutId);
		if (tagId > 0 && view.getTag() == null)
		{
			throw new RuntimeException("view must have a tag");
		}
		return null;
	}

	@Override
	public int getLayoutId( String viewTag)
	{
		// With an empty table every tag, null included, yields 0.
		if (viewTag == null)
		{
			return 0;
		}
		Integer layoutId = LayoutIdHolder.layoutIds.get(viewTag);
		if (layoutId == null)
		{
			return 0;
		}
		return layoutId;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId)
	{
		// Null or empty arrays return null before view[0] is read.
		if(view == null || view.length == 0)
		{
			return null;
		}

		int tagId = tagRequiredIds.get(layoutId);
		if (tagId > 0 && view[0].getTag() == null)
		{
			throw new RuntimeException("view must have a tag");
		}

		return null;
	}

	private static class LayoutIdHolder
	{
		static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
	}

	private static class BrIdHolder {
		static final SparseArray<String> brIds = new SparseArray<String>(1);

		static {
			brIds.put(0, "_all");

		}
	}
}
