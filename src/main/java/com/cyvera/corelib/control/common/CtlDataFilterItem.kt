/*
 * Holds one filter's rows and searches them in one of two ways: a consonant search through
 * ChoSungSearch that yields SearchResult entries, or an exact-string match that yields Booleans,
 * both kept in _itemResult. initData supplies the rows and type, and doFilterString stores the
 * text and reruns the search. The container then calls setFilterResult or gatherFilterResult to
 * turn those results into visibility flags. The item counts as valid only once both data and a
 * search result exist. trimmingResult and copyTrimmingResult fill a SearchResult list used by
 * getFilterRangeValueAt.
 */
package com.cyvera.corelib.control.common

import com.norsania.mi.ocr.ChoSungSearch
import com.norsania.mi.ocr.SearchResult

class CtlDataFilterItem(name: String) {
    private var _sourceData: ArrayList<String>? = null
    /**
     * Holds SearchResult entries for CONSONANT or Boolean entries for EQUALSTRING, one per source
     * row.
     */
    private var _itemResult: ArrayList<*>? = null
    /**
     * Consonant results left after trimming, looked up by their index field.
     */
    private var _trimmedItemResult = ArrayList<SearchResult>()
    private var filterName = ""
    private var filterString = ""
    private var filterType = FILTER_TYPE.NONE
    private var bgColor = ""
    private var fgColor = ""

    init {
        filterName = name
        filterString = ""
        filterType = FILTER_TYPE.NONE
    }

    /**
     * Dropping the search results makes the item invalid until the next search.
     */
    fun clearFilterResult() {
        if (_itemResult != null) {
            _itemResult?.clear()
        }

        _itemResult = null
        _trimmedItemResult.clear()
    }

    /**
     * Resets data, type and colours but keeps the name and the filter string.
     */
    fun clearFiltering() {
        removeFilterData()
        filterType = FILTER_TYPE.NONE
        bgColor = ""
        fgColor = ""
    }

    fun copyTrimmingResult(result: ArrayList<Boolean>) {
        if (_itemResult == null) {
            return
        }
        _trimmedItemResult.clear()
        _trimmedItemResult.addAll(_itemResult as List<SearchResult>)
    }

    fun debug() {
        if (filterType == FILTER_TYPE.CONSONANT) {
            if (_sourceData != null) {
                if (_sourceData!!.isNotEmpty() && _itemResult != null) {
                    var index = 0
                    for (str in _sourceData!!) {
                        var res = _itemResult!![index] as SearchResult?
                        var start = -1
                        if (res!!.start != -1) {
                            start = res.start
                        }
                        val length = str.length
                        index++
                    }
                }
            }
        }
    }

    fun doFilterString(filter: String) {
        filterString = filter
        refiltering()
    }

    /**
     * clearFilterResult runs first, so with no source data _itemResult stays null and the item
     * stays invalid.
     */
    private fun filterConsonantSearch() {
        clearFilterResult()

        if (_sourceData != null) {
            _itemResult =
                ChoSungSearch.search(_sourceData!!, filterString, bgColor, fgColor)
        }
    }

    /**
     * Marks a row true only when it equals the filter text exactly.
     */
    private fun filterEqualStringSearch() {
        clearFilterResult()

        val tList: ArrayList<Boolean> = ArrayList<Boolean>()
        if (_sourceData != null) {
            for (str in _sourceData!!) {
                tList.add(str == filterString)
            }
        }

        _itemResult = tList
    }

    /**
     * A SearchResult whose start is -1, or a false Boolean, hides the row. An index past the
     * results, or an entry of the other kind, does not hide it.
     */
    private fun filterResultHide(index: Int): Boolean {
        if (_itemResult != null && (index < _itemResult!!.size)) {
            val result = _itemResult!![index]

            if (filterType == FILTER_TYPE.CONSONANT) {
                if (result is SearchResult) {
                    return result.start == -1
                }
            } else if (filterType == FILTER_TYPE.EQUALSTRING) {
                if (result is Boolean) {
                    return !result
                }
            }
        }

        return false
    }

    /**
     * Only clears flags and never sets them, so a row stays visible only if every earlier item
     * kept it. With 4 visible flags and 3 results, only the first three are checked and the fourth
     * is left as it is.
     */
    fun gatherFilterResult(visible: ArrayList<Boolean>) {
        if (isValid()) {
            val visibleSize = visible.size
            val itemSize =
                if (_itemResult == null) 0 else _itemResult!!.size
            val loopCount = visibleSize.coerceAtMost(itemSize)

            var j = 0
            while (j < loopCount) {
                if (filterResultHide(j)) {
                    visible[j] = false
                }
                j++
            }
        }
    }

    fun getBgColor(): String {
        return bgColor
    }

    fun getDataCount(): Int {
        if (_sourceData != null) {
            return _sourceData!!.size
        }

        return 0
    }

    fun getFgColor(): String {
        return fgColor
    }

    fun getFilterName(): String {
        return filterName
    }

    /**
     * Returns null unless the type is CONSONANT and trimmed results exist. single needs exactly
     * one entry with that index and throws otherwise.
     */
    fun getFilterRangeValueAt(index: Int): SearchResult? {
        if (filterType == FILTER_TYPE.CONSONANT) {
            if ((_trimmedItemResult.size) != 0) {
                return _trimmedItemResult.single { x -> x.index == index }
            }
        }

        return null
    }

    fun getFilterType(): FILTER_TYPE {
        return filterType
    }

    /**
     * Copies the rows into its own list, so later changes to data do not reach this item.
     */
    fun initData(data: java.util.ArrayList<String>, type: FILTER_TYPE) {
        filterType = type

        if (_sourceData != null) {
            _sourceData!!.clear()
        } else {
            _sourceData = ArrayList()
        }

        _sourceData!!.addAll(data)
    }

    fun initData(
        data: java.util.ArrayList<String>,
        type: FILTER_TYPE,
        bgcolor: String,
        fgcolor: String
    ) {
        this.initData(data, type)
        this.bgColor = bgcolor
        this.fgColor = fgcolor
    }

    /**
     * True once data and a type are set, even before any search has run.
     */
    fun isDataInitialized(): Boolean {
        return ((_sourceData != null) && (filterType !== FILTER_TYPE.NONE))
    }

    fun isValid(): Boolean {
        return ((_sourceData != null) && (_itemResult != null))
    }

    fun refiltering() {
        // An empty filter text clears the results. A NONE type with text leaves the previous
        // results as they are.
        if (filterString.length == 0) {
            clearFilterResult()
            return
        }

        if (filterType == FILTER_TYPE.CONSONANT) {
            filterConsonantSearch()
        } else if (filterType == FILTER_TYPE.EQUALSTRING) {
            filterEqualStringSearch()
        }
    }

    fun removeFilterData() {
        if (_sourceData != null) {
            _sourceData!!.clear()
        }

        _sourceData = null

        if (_itemResult != null) {
            _itemResult!!.clear()
        }

        _itemResult = null
    }

    fun setBgColor(bgcolor: String) {
        bgColor = bgcolor
    }

    fun setFgColor(fgcolor: String) {
        fgColor = fgcolor
    }

    fun setFilterName(filterName: String) {
        this.filterName = filterName
    }

    fun setFilterResult(visible: ArrayList<Boolean>) {
        // A list of matching size is overwritten in place. Otherwise it is cleared and refilled by
        // appending, so it ends with this item's result count, or stays empty when there are no
        // results.
        if (_itemResult == null || visible.size != _itemResult!!.size) {
            visible.clear()
        }
        if (isValid()) {
            val bSet = visible.size == 0
            var j = 0
            while (j < (_itemResult?.size ?: 0)) {
                if (bSet) {
                    visible.add(!filterResultHide(j))
                } else {
                    visible[j] = !filterResultHide(j)
                }
                j++
            }
        }
    }

    fun setFilterType(filterType: FILTER_TYPE) {
        this.filterType = filterType
    }

    fun trimmingResult(result: ArrayList<Boolean>) {
        if (_itemResult != null) {
            _trimmedItemResult.clear()
            _trimmedItemResult.addAll(_itemResult as Collection<SearchResult>)

            // Walks backward so removals do not shift indices still to visit, so result
            // [true,false,true] keeps entries 0 and 2. result must not be longer than the item's
            // results, or removeAt throws.
            for (i in result.size - 1 downTo 0) {
                if (!result[i]) {
                    _trimmedItemResult.removeAt(i)
                }
            }
        }
    }
}
