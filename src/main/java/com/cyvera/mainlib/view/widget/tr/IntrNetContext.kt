/*
 * Base request and response shapes for widget queries that send count and code as strings and get
 * back a list of PriceData.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.NetContext
import com.cyvera.mainlib.view.widget.vm.PriceData

open class IntrNetContext : WidgetNetContext() {

    open class INPUT : NetContext.Input() {
        open var count:String = ""//최대건수
        open var code:String = ""//종목코드
        open var blank: String = ""
    }
    open class OUTPUT : NetContext.Output() {
        open var list:ArrayList<PriceData> = arrayListOf()
    }


}
