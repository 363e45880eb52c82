package com.norsania.mi.ocr

/**
 * One banner of the watch screen (E9342 OutBlock5): shown from startDate to endDate (yyyyMMdd)
 * on the cards listed in exposeCardList, offering to add the card addcardCode.
 */
data class WatchBanner(
    var seq: String,
    var name: String,
    var imageUrl: String,
    var exposeyn: String,
    var bannerType: String,
    var startDate: String,
    var endDate: String,
    var addcardCode: String,
    var directLink: String,
    var directLinkData: String,
    var exposeCardList: String
) {
    fun toString(CH: String): String {
        return "$seq$CH$name$CH$imageUrl$CH$exposeyn$CH$bannerType$CH$startDate$CH$endDate$CH$addcardCode$CH$directLink$CH$directLinkData$CH$exposeCardList"
    }
}
