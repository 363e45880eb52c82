/*
 * Base class for chart requests. It supplies today's date and normalizes two-digit-year dates, and
 * its INPUT and OUTPUT classes hold defaults that subclasses override: 80 points at period unit 5,
 * plus a ChartData list.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.NetContext
import com.cyvera.mainlib.view.widget.vm.ChartData
import java.text.SimpleDateFormat
import java.util.Calendar

open class ChartNetContext:WidgetNetContext() {
    override var hasAttr: Boolean = true

    open fun getToday():String{
        return SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time)
    }

    /**
     * A six-character yyMMdd value gets a "20" prefix so it matches getToday's yyyyMMdd form. Any
     * other length is returned unchanged.
     */
    fun validDate(date:String):String{
        return if(date.length == 6) "20"+date else date
    }

    open class INPUT:NetContext.Input(){
        open var count:Int = 80
        open var code:String = ""
        open var periodUnit = 5 // 1= 1분, 2= 3분, 3= 5분, 4= 10분, 5= 30분, 6= 1시간, 7= 2시간
    }

    open class OUTPUT:NetContext.Output(){
        open var list = ArrayList<ChartData>()
    }
}
