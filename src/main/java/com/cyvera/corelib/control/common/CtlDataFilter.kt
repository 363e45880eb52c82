/*
 * Combines several named filters over the same rows into one visibility list. Each
 * CtlDataFilterItem holds its own rows and search results. doFilterString or refiltering runs the
 * item searches, and gatherResult then merges every valid item's results into _result, where a row
 * stays true only if no valid item hides it. Items are created on first use by name, so initData
 * and doFilterString may come in either order. An item only counts once it has both data and a
 * non-empty filter string.
 */
package com.cyvera.corelib.control.common

import com.norsania.mi.ocr.SearchResult

class CtlDataFilter {
	/**
	 * Items in insertion order. The first valid one sets the base of the combined result, and name
	 * lookups return the first match.
	 */
	private val _filterItem: ArrayList<CtlDataFilterItem> = ArrayList<CtlDataFilterItem>()
	/**
	 * One entry per row, where true means visible. It is null until the first gatherResult and
	 * after any clear or reset.
	 */
	private var _result: ArrayList<Boolean>? = null

	fun clearFilterResult() {
		if (_result != null) {
			_result?.clear()
		}

		_result = null
		for (filterItem in _filterItem) {
			filterItem.clearFilterResult()
		}
	}

	fun clearFiltering() {
		if (_result != null) {
			_result?.clear()
		}

		_result = null
		for (filterItem in _filterItem) {
			filterItem.clearFiltering()
		}
	}

	fun copyTrimmingResult(filterName: String) {
		if (_result != null) {
			val filterItem = getFilterItem(filterName)
			// Applies only to consonant items and only while at least one row is visible.
			if (filterItem != null && filterItem.getFilterType() == FILTER_TYPE.CONSONANT &&
				getRemainCount() > 0
			) {
				filterItem.copyTrimmingResult(_result!!)
			}
		}
	}

	/**
	 * Merges the valid items' results into _result and returns the number of visible rows.
	 */
	private fun gatherResult(): Int {
		val validItem = validItems
		val remainCount = itemMinDataCount

		if (_result == null) {
			_result = ArrayList<Boolean>()
		}

		// A longer list is cut to the shortest valid data count and a shorter one is emptied. The
		// first item's setFilterResult then rebuilds the list whenever its own result count
		// differs.
		if (_result!!.size > remainCount) {
			_result!!.subList(remainCount, _result!!.size).clear()
		} else if (_result!!.size < remainCount) {
			_result!!.clear()
		}

		// The first valid item builds the visibility list, the others only hide entries in it.
		for (i in validItem.indices) {
			val filterItem = validItem[i]

			if (i == 0) {
				filterItem.setFilterResult(_result!!)
			} else {
				filterItem.gatherFilterResult(_result!!)
			}
		}

		return getRemainCount()
	}

	private fun getFilterItem(name: String): CtlDataFilterItem? {
		for (filterItem in _filterItem) {
			if (filterItem.getFilterName() == name) {
				return filterItem
			}
		}
		return null
	}

	/**
	 * Smallest data count among valid items, so items with 5 and 3 rows give 3. It is 0 when no
	 * item is valid.
	 */
	private val itemMinDataCount: Int
		private get() {
			var remainCount = Int.MAX_VALUE

			for (filterItem in _filterItem) {
				val c = filterItem.getDataCount()
				if (filterItem.isValid() && c < remainCount) {
					remainCount = c
				}
			}

			if (remainCount == Int.MAX_VALUE) {
				remainCount = 0
			}

			return remainCount
		}

	/**
	 * Returns the named item, creating and appending one with type NONE when none exists.
	 */
	private fun getSafeFilterItem(name: String): CtlDataFilterItem {
		var retItem = getFilterItem(name)

		if (retItem == null) {
			retItem = CtlDataFilterItem(name)
			_filterItem.add(retItem)
		}

		return retItem
	}

	private val validItems: ArrayList<CtlDataFilterItem>
		private get() {
			var retItem: ArrayList<CtlDataFilterItem> = ArrayList<CtlDataFilterItem>()

			for (filterItem in _filterItem) {
				if (filterItem.isValid()) {
					retItem.add(filterItem)
				}
			}

			return retItem
		}

	fun doFilterString(filter: String?, filterName: String): Int {
		var filter = filter
		// A null filter becomes empty, which clears that item's results and drops it from the
		// merge.
		if (filter == null) {
			filter = ""
		}

		val filterItem = getSafeFilterItem(filterName)

		filterItem.doFilterString(filter)

		return gatherResult()
	}

	fun getFilterItemNames(): ArrayList<String> {
		val result = ArrayList<String>()

		for (filterItem in _filterItem) {
			result.add(filterItem.getFilterName())
		}

		return result
	}

	fun getFilterRangeValueAt(index: Int, filterName: String): SearchResult? {
		val filterItem = getFilterItem(filterName)
		return filterItem?.getFilterRangeValueAt(index)
	}

	val filterResult: ArrayList<Boolean>?
		get() = _result

	fun isUseFilterRangeColor(filterName: String): Boolean {
		val filterItem = getFilterItem(filterName)
		if (filterItem != null && filterItem.getFilterType() == FILTER_TYPE.CONSONANT) {
			return true
		}
		return false
	}

	/**
	 * Counts the true entries, and is 0 while _result is null or empty.
	 */
	fun getRemainCount(): Int {
		var result = 0
		if (_result != null) {
			if (_result!!.isEmpty()) {
				return 0
			} else {
				for (b in _result!!) {
					if (b == true) {
						result++
					}
				}
			}
		}

		return result
	}

	fun initData(
		data: ArrayList<String>, filterName: String,
		type: FILTER_TYPE, bgcolor: String, fgcolor: String
	) {
		val filterItem = getSafeFilterItem(filterName)
		filterItem.initData(data, type, bgcolor, fgcolor)
	}

	fun initData(data: ArrayList<String>, filterName: String, type: FILTER_TYPE) {
		val filterItem = getSafeFilterItem(filterName)
		filterItem.initData(data, type)
	}

	fun isDataInitialized(filterName: String): Boolean {
		val filterItem = getFilterItem(filterName)
		return filterItem?.isDataInitialized() ?: false
	}

	val isValidFilter: Boolean
		get() {
			for (filterItem in _filterItem) {
				if (filterItem.isValid()) {
					return true
				}
			}
			return false
		}

	fun isValidFilterItem(filterName: String): Boolean {
		val filterItem = getFilterItem(filterName)
		return filterItem?.isValid() ?: false
	}

	/**
	 * Drops the named item's data and results but keeps its type and colours, so initData must run
	 * again before the item counts.
	 */
	fun modifiedFilterData(filterName: String) {
		val filterItem = getFilterItem(filterName)
		if (filterItem != null) {
			filterItem.removeFilterData()
		}
	}

	/**
	 * Reruns each item's search with its stored filter string, then merges the results.
	 */
	fun refiltering(): Int {
		for (filterItem in _filterItem) {
			filterItem.refiltering()
		}

		return gatherResult()
	}

	fun removeFilterData() {
		for (filterItem in _filterItem) {
			filterItem.removeFilterData()
		}
	}

	/**
	 * _result is not rebuilt here and keeps its old entries until the next doFilterString or
	 * refiltering.
	 */
	fun removeFilterItem(filterName: String) {
		val filterItem = getFilterItem(filterName)
		if (filterItem != null) {
			_filterItem.remove(filterItem)
			filterItem.removeFilterData()
		}
	}

	/**
	 * Empties all data and results but keeps the items, their names and their filter strings in
	 * _filterItem.
	 */
	fun reset() {
		if (_result != null) {
			_result?.clear()
		}
		_result = null

		for (filterItem in _filterItem) {
			filterItem.clearFiltering()
			filterItem.clearFilterResult()
		}

		removeFilterData()
	}

	fun trimmingResult(filterName: String) {
		if (_result != null) {
			val filterItem = getFilterItem(filterName)
			if (filterItem != null && filterItem.getFilterType() == FILTER_TYPE.CONSONANT && getRemainCount() > 0) {
				filterItem.trimmingResult(_result!!)
			}
		}
	}
}
