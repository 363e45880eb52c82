/*
 * Builds and parses one fixed-width transaction packet. getPacketBuilder writes the INPUT fields
 * in in0fields order, then every ItemInfo in list using in1fields. setPacketBuilder applies
 * hasAttr to the reply buffer and hands it to OUTPUT, which fills its fields in outfields order.
 * The companion arrays alone decide field order and widths, so they must stay in step with the
 * property declarations.
 */
package com.cyvera.corelib.data.transaction

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

import java.util.ArrayList

class E9324 : TrBase() {

        /**
         * Fixed request part, 605 wide by its in0fields sizes (1+1+560+2+2+1+1+2+20+15).
         */
        inner class INPUT : TrBase.Input() {
            var work_gbz1: String = ""                    // 처리구분    S
            var reg_no_engbz1: String = ""
            var jumin_no: String = ""
            var g_orderz2: String = ""                    // ORDER      S
            var com_gbz2: String = ""
            var tx_gbz1: String = ""
            var nation_gbz1: String = ""                  // 내외국인     S
            var g_noz2: String = ""
            var g_namez20: String = ""                    // 성명       S
            var ip_addrz15: String = ""                   // IP      S
            var list: ArrayList<ItemInfo> = ArrayList()   // 반복부 LIST
       }

        /**
         * One repeated request entry, 240 wide by in1fields (3+1+1+15+200+12+8), so two items add
         * 480 after the fixed part.
         */
        data class ItemInfo(
            var g_s_noz3: String = "",
            var blank_gbz1: String = "",                 // 공백       S
            var item_gbz1: String = "",
            var issue_cdz15: String = "",
            var blank_memoz200: String = "",
            var avg_pricez12: String = "",
            var balance_amtz8: String = ""
        )

        inner class OUTPUT : TrBase.Output() {
            var messagez5: String = ""                // 메시지      S
            var ins_ymdz8: String = ""
            var ins_ymdz9: String = ""
            var g_noz2: String = ""

          /**
           * Values are consumed back to back, 24 in total (5+8+9+2), so reordering outfields
           * shifts every later value.
           */
          fun setPacketBuilder(pb: PacketBuffer2) : OUTPUT {

			for(e in outfields)
			{
				e.variable.set(this, pb.getTrim(e.size))
			}

            return this
		}

		// Joins the output values with the given separator
		fun toString(CH: String) : String {
			return 	messagez5 + CH +
									ins_ymdz8 + CH +
									ins_ymdz9 + CH +
									g_noz2 
        }
}

	/**
	 * These set inherited TrBase state for every instance; nothing in this class reads them.
	 */
	init 
	{
		headerType = 3
		encrypt = true
		apZip = true
	}

    override fun getPacketBuilder(): PacketBuffer2 {
			// If input is not this class's INPUT, the cast throws ClassCastException.
			val inData = input as INPUT
			val xp = PacketWriter(hasAttr)
			for(e in in0fields)
			{
				xp.add(e.variable.get(inData), FieldType.STRING, e.size)
			}

			// Each list item is written after the fixed input fields
			val list = inData.list
			for(test in list)
			{
				for(e in in1fields)
				{
					// Every in1fields size is nonzero, so this guard skips nothing now; a
					// zero-size entry would be left out of the packet.
					if(e.size != 0)
					{
						xp.add(e.variable.get(test), FieldType.STRING, e.size)
					}
				}

			}
			return PacketBuffer2(xp)
		}

	override fun setPacketBuilder(pb: PacketBuffer2, ret: Int, blockName: String) 
	{
		// hasAttr is applied before OUTPUT reads, matching the flag the request writer was built
		// with.
		pb.setAttr(hasAttr)
    	(output as OUTPUT).setPacketBuilder(pb)
	}

	companion object 
	{
		// Field accessors paired with their fixed lengths
		var in0fields = arrayOf<TrBase.Field<INPUT>>(  
			TrBase.Field(INPUT::work_gbz1, 1),            // 처리구분   	   S
			TrBase.Field(INPUT::reg_no_engbz1, 1),
			TrBase.Field(INPUT::jumin_no, 560),
			TrBase.Field(INPUT::g_orderz2, 2),        // ORDER         S 
			TrBase.Field(INPUT::com_gbz2, 2),
			TrBase.Field(INPUT::tx_gbz1, 1),
			TrBase.Field(INPUT::nation_gbz1, 1),       // 내/외국인    S    
			TrBase.Field(INPUT::g_noz2, 2),
			TrBase.Field(INPUT::g_namez20, 20),       // 성명       S  
			TrBase.Field(INPUT::ip_addrz15, 15)           // IP        S
		)

		var in1fields = arrayOf<TrBase.Field<ItemInfo>>(  
			TrBase.Field(ItemInfo::g_s_noz3, 3),
			TrBase.Field(ItemInfo::blank_gbz1, 1),     // 공백         S
			TrBase.Field(ItemInfo::item_gbz1, 1),
			TrBase.Field(ItemInfo::issue_cdz15, 15),
			TrBase.Field(ItemInfo::blank_memoz200, 200),
			TrBase.Field(ItemInfo::avg_pricez12, 12),
			TrBase.Field(ItemInfo::balance_amtz8, 8)
		)

		// The order here is the reply layout: messagez5 at offset 0, ins_ymdz8 at 5, ins_ymdz9 at
		// 13, g_noz2 at 22.
		var outfields = arrayOf<TrBase.Field<OUTPUT>>(  
			TrBase.Field(OUTPUT::messagez5, 5),               // 메시지     S
			TrBase.Field(OUTPUT::ins_ymdz8, 8),
			TrBase.Field(OUTPUT::ins_ymdz9, 9),
			TrBase.Field(OUTPUT::g_noz2, 2)
		)
    }
}
