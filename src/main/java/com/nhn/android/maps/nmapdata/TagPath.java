package com.nhn.android.maps.nmapdata;

import java.util.ArrayList;

/**
 * The names of the elements open at a point of a SAX parse, outermost first.
 */
class TagPath
{
	private final ArrayList<String> tags = new ArrayList<String>();

	public void push(String tag)
	{
		tags.add(tag);
	}

	public void pop()
	{
		if (!tags.isEmpty())
			tags.remove(tags.size() - 1);
	}

	/**
	 * The innermost element with its depth ancestors, joined with '/': for open elements a, b, c
	 * depth 1 gives "b/c". Null when fewer elements are open.
	 */
	public String joinPath(int depth)
	{
		int size = tags.size();
		if (depth < 0 || depth >= size)
			return null;
		StringBuilder path = new StringBuilder();
		for (int i = size - 1 - depth; i < size; i++) {
			if (path.length() > 0)
				path.append('/');
			path.append(tags.get(i));
		}
		return path.toString();
	}
}
