package com.lanvifen.flyparents.viewmodel.found

import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.viewmodel.footprint.FootprintRepository

/**
 * The Found page's data, the same as the footprint page's: FootprintRepository does the work
 * under these names.
 */
class FoundRepository {
    private val footprint = FootprintRepository()

    /**
     * The child's usage on this day as six digits (hh mm ss). loadingCallback gets true when the
     * day's usage reaches one hour and false otherwise.
     */
    fun fetchDates(date: String, callBack: ResultCallBack<List<String>>, loadingCallback: (Boolean) -> Unit) {
        footprint.requestUsageDetail(date, callBack, loadingCallback)
    }

    /**
     * Whether the page's guide is still to be shown.
     */
    fun fetchStatus(): Boolean = footprint.isGuideNeeded()

    /**
     * Marks the guide as shown.
     */
    fun clear() {
        footprint.dismissGuide()
    }

    fun loadPage(page: String, pageNum: String, callBack: ResultCallBack<String>) {
        footprint.requestNewList(page, pageNum, callBack)
    }

    /**
     * The address of the web page of this type.
     */
    fun loadByType(type: String, callBack: ResultCallBack<String>) {
        footprint.loadUrl(type, callBack)
    }
}
