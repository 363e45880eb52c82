/*
 * Serializes and parses a tag-length-value request message on top of BinaryBuffer. write() lays
 * out an outer tag and length, then the attestation-type and authenticator-index entries, then
 * app-id and username entries only when their byte arrays are non-empty. It backfills the outer
 * length last. read() takes the outer header, then dispatches on each following tag until getTag()
 * returns -1, and fails on any tag it does not know. The public field objects are shared by both
 * directions: write() reads them and sets their Length values, and read() fills them.
 */
package com.norsania.mi.ocr;

public class TlvRequestMessage extends BinaryBuffer {


	/** 헤더 */
	@Override
	public int write() {
		if (initWrite() < 0)
			return -1;


		// nMarker is both the write offset and the running size, advanced by the byte count each
		// put call returns.
		int nMarker = 0;




		nMarker += getValueShort(nMarker,(short)15877);

		// Placeholder for the outer length, overwritten at the end of write() once the total size
		// is known.
		nMarker += getValueShort(nMarker,(short)0x00);

		nMarker += getValueShort(nMarker,(short)10247);
		nMarker += getValueShort(nMarker,ATTESTATION_TYPE.Length);
		nMarker += getValueShort(nMarker,ATTESTATION_TYPE.AttestationType);




		// The index is written with setValueChar as a single value, so its declared length is
		// forced to 1 regardless of what the caller left in the field.
		AUTHENTICATOR_INDEX.Length= 1;
		nMarker += getValueShort(nMarker,(short)10253);
		nMarker += getValueShort(nMarker,AUTHENTICATOR_INDEX.Length);
		nMarker += setValueChar(nMarker,AUTHENTICATOR_INDEX.AuthenticatorIndex);

		// Optional entry: a null or empty array writes neither tag, length nor value.
		if(APPID.AppID != null && APPID.AppID.length > 0)
		{

			APPID.Length = (short)APPID.AppID.length;
			nMarker += getValueShort(nMarker,(short)10244);
			nMarker += getValueShort(nMarker,APPID.Length);
			nMarker += setValueBytes(nMarker,APPID.AppID ,0);
		}

		if(USERNAME.Username != null && USERNAME.Username.length > 0)
		{

			USERNAME.Length = (short)USERNAME.Username.length;
			nMarker += getValueShort(nMarker,(short)10246);
			nMarker += getValueShort(nMarker,USERNAME.Length);
			nMarker += setValueBytes(nMarker,USERNAME.Username ,0);
		}

		// Backfills offset 2 with the size minus 4, so the outer length excludes the outer tag and
		// length shorts themselves.
		int nTag = 0x0002;
		getValueShort(nTag,(short)(nMarker-4));

		
		return nMarker;
	}

	/** 헤더 해석 */
	@Override
	public int read(byte[] szBuf) {
		// Parsing starts at offset 0 and returns -1 if the buffer cannot be opened.
		if (initRead(szBuf, 0) < 0)
			return -1;

		Tag = getValueShort();
		Length = getValueShort();

		short TLV_TAG = getTag();
		// Entries may arrive in any order; a repeated tag overwrites the earlier values, and each
		// case consumes tag, length and value in that order.
		while(TLV_TAG!=-1) {
			switch (TLV_TAG) {
				case 10247:
					ATTESTATION_TYPE.Tag = getValueShort();
					ATTESTATION_TYPE.Length = getValueShort();
					ATTESTATION_TYPE.AttestationType = getValueShort();
					break;
				case 10253:
					AUTHENTICATOR_INDEX.Tag = getValueShort();
					AUTHENTICATOR_INDEX.Length = getValueShort();
					AUTHENTICATOR_INDEX.AuthenticatorIndex = getValueChar();
					break;
				case 10246:
					USERNAME.Tag = getValueShort();
					USERNAME.Length = getValueShort();
					USERNAME.Username = getValueByte(USERNAME.Length);
					break;
				case 10244:
					APPID.Tag = getValueShort();
					APPID.Length = getValueShort();
					APPID.AppID = getValueByte(APPID.Length);
					break;
				default:
					// An unknown tag aborts the whole parse with -1, discarding the position
					// reached.
					return -1;
			}
			TLV_TAG=getTag();
		}

		// On success the result is the number of bytes consumed.
		return getCurrentPos();
	}


	/**
	 * Outer message tag and length, filled only by read().
	 */
	public short Tag;
	public short Length;
	public AttestationTypeField ATTESTATION_TYPE = new AttestationTypeField();
	public PacketHeader AUTHENTICATOR_INDEX = new PacketHeader();
	public AppIdField APPID = new AppIdField();
	public UsernameField USERNAME = new UsernameField();

}
