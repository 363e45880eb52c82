/*
 * Parses a received push payload into display fields and formats notification text from them. The
 * constructor reads fixed-width fields in layout order through a PacketReader. Every payload
 * supplies a product code, an encoded id, a message and an alarm type, and UOM001 payloads also
 * carry store, price and place fields. getPushString and getPushTitleString branch on the same
 * product code, so they rely on the constructor having filled the UOM001 fields.
 */
package com.norsania.mi.ocr;

class PushPacket
{
	private class PlaceCode
	{
		String	prefix;
		String	middle;
		String	suffix;

		public PlaceCode()
		{
			prefix = "";
			middle = "";
			suffix = "";
		}

		/**
		 * Splits s into two 2-character parts and the remainder. A string shorter than 4
		 * characters throws StringIndexOutOfBoundsException.
		 */
		public PlaceCode(String s)
		{
			prefix = s.substring(0, 2);
			middle = s.substring(2, 4);
			suffix = s.substring(4);
		}
	}

	String		productCode;
	String		pushId;
	String		message;				// 메시지 내용
	String		alarmType;				// 통보타입
	String		storeCode;
	String		storeName;
	String		phone;
	String		flag;
	String		bizNo;
	String		regionCode;
	String		price;
	String		discount;
	String		total;
	PlaceCode	fromCode;
	PlaceCode	toCode;

	public PushPacket(byte[] data)
	{
		PacketReader reader = new PacketReader(data, data.length);
		reader.setAttrUse(false);

		this.productCode = reader.getStringNE(6);
		this.pushId = decodeId(reader.getStringNE(11));
		this.message = reader.getStringNE(128);
		this.alarmType = reader.getStringNE(2);
		// The two-digit code is replaced by a Korean label, and an unknown code becomes empty, so
		// the raw code is not kept.
		if (alarmType.equalsIgnoreCase("11"))
		{
			this.alarmType = "30분알림";
		}
		else if (alarmType.equalsIgnoreCase("12"))
		{
			this.alarmType = "동시호가알림";
		}
		else if (alarmType.equalsIgnoreCase("13"))
		{
			this.alarmType = "지정시간알림";
		}
		else if (alarmType.equalsIgnoreCase("21"))
		{
			this.alarmType = "역방향포착알림";
		}
		else if (alarmType.equalsIgnoreCase("22"))
		{
			this.alarmType = "급등락알림";
		}
		else if (alarmType.equalsIgnoreCase("23"))
		{
			this.alarmType = "이탈알림";
		}
		else
		{
			this.alarmType = "";
		}

		if (productCode.equalsIgnoreCase("UOM001"))
		{
			this.storeCode = reader.getStringNE(10).trim();
			this.storeName = reader.getStringNE(40).trim();
			this.phone = reader.getStringNE(12).trim();
			this.flag = reader.getStringNE(1);
			this.bizNo = reader.getStringNE(11).trim();
			this.regionCode = reader.getStringNE(10).trim();
			this.price = reader.getStringNE(11).trim();
			this.discount = reader.getStringNE(11).trim();
			this.total = reader.getStringNE(11).trim();
			this.fromCode = new PlaceCode(reader.getStringNE(9));
			this.toCode = new PlaceCode(reader.getStringNE(9));
		}
		else
		{
			// On this path every field gets an empty value or an empty PlaceCode instead of
			// staying null.
			this.storeCode = "";
			this.storeName = "";
			this.phone = "";
			this.flag = "";
			this.bizNo = "";
			this.regionCode = "";
			this.price = "";
			this.discount = "";
			this.total = "";
			this.fromCode = new PlaceCode();
			this.toCode = new PlaceCode();
		}
		reader.setBufferPos(0);
		reader.getStringNE();
	}

	// Reorders the 11 characters and maps the letter codes back to digits.
	private String decodeId(String str)
	{
		// Only the first 11 characters are used. For "abcdefghijk" the reorder gives "jkabcfghide"
		// before the letters are mapped to digits.
		if ((str == null) || (str.isEmpty()) || (str.length() < 11))
		{
			return "";
		}
		return (str.substring(9, 11) + str.substring(0, 3) + str.substring(5, 9) + str.substring(3, 5)).replace("b", "0").replace("i", "1")
				.replace("g", "2").replace("m", "3").replace("o", "4").replace("u", "5").replace("s", "6").replace("e", "7").replace("k", "8")
				.replace("c", "9");
	}

	public String getPushString()
	{
		if (productCode.equalsIgnoreCase("UOM001"))
		{
			// UOM001 payloads add price, discount and total after the store name and message.
			// Other payloads return only the message.
			return String.format("%s %s\n포착가 : %s원(%s원,%s) ", storeName, message, price, discount, total);
		}
		return message;
	}

	public String getPushTitleString()
	{
		String title = "";
		if (productCode.equalsIgnoreCase("UOM001"))
		{
			// pushId needs at least 7 characters: "12345678901" gives "[123-45-67****]". An empty
			// pushId throws StringIndexOutOfBoundsException.
			title = "[" + pushId.substring(0, 3) + "-" + pushId.substring(3, 5) + "-" + pushId.substring(5, 7) + "****]";
		}
		return title;
	}
}
