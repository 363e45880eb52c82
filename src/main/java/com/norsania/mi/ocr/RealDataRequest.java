package com.norsania.mi.ocr;

/**
 * keyListData holds fixed-width keys of keyLength bytes each, stored back to back.
 */
public class RealDataRequest {

	private DataLink realDataLink;

	private String bcCode = "";
	private byte[] keyListData;
	private int keyLength;
	private boolean lastDataRequired;

	private boolean mainSession;
	
	public RealDataRequest() {
		this.realDataLink = null;
		this.keyListData = null;
		this.keyLength = 0;
		this.bcCode = "";
		this.lastDataRequired = false;
		this.mainSession = true;
	}
	
	/**
	 * keyLength and the flags are kept, and bcCode becomes null.
	 */
	public void close() {
		this.realDataLink = null;
		this.bcCode = null;
		this.keyListData = null;
	}
	
	
	public String getBcCode() {
		return this.bcCode;
	}
	
	public String getKeyData(int index) {
		int tempIdx = index * this.keyLength;

		String ret = null;
		
		// A null buffer or an out-of-range index returns null instead of throwing.
		try {
			ret = TextCodec.toString(keyListData, tempIdx, keyLength);
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e2) {
		}
		
		return ret;
	}
	
	public int getKeyDataCount() {
		// The codes tell the cases apart: -1 means no length set, -2 no data, 0 empty. Example: 30
		// bytes with keyLength 10 gives 3; a partial trailing key is not counted.
		if (this.keyLength<=0) {
			return -1;
		}
		if (this.keyListData == null) {
			return -2;
		}
		if (this.keyListData.length <=0) {
			return 0;
		}
		return this.keyListData.length/this.keyLength;
		
	}

	public int getKeyLength() {
		return this.keyLength;
	}
	
	public byte[] getKeyListData() {
		return this.keyListData;
	}
	
	public DataLink getRealDataLink() {
		return this.realDataLink;
	}
	
	public boolean isMainSession() {
		return mainSession;
	}

	public boolean isLastDataRequired() {
		return this.lastDataRequired;
	}
	
	public void setBcCode(String bcCode) {
		this.bcCode = bcCode;
	}
	
	public void setKeyData(String key, boolean lastData) {
		
		byte[] tempByteData = null;
		byte[] tempByteDataChange = null;
	
		
		// Does nothing until keyLength is set.
		if (this.keyLength <= 0) {
			return;
		}		
		// The space padding lets a short key fill a whole slot. Example: with keyLength 10, key
		// "AB" is stored as "AB" plus 8 spaces.
		key = key + "                               ";
		
		int changeByteLength;
		
		// A last key takes one byte beyond keyLength.
		if(lastData) {
			changeByteLength = keyLength + 1;
		}else { 
			changeByteLength = keyLength;
		}
		
		// The first key replaces the buffer; later keys are appended into a newly allocated copy.
		if (keyListData == null) {
			setKeyListData(key.substring(0, changeByteLength));
			return;
		}
		
		int leng = keyListData.length;
		leng += changeByteLength;
		
		tempByteData = new byte[leng];
		tempByteDataChange = key.getBytes();
		
		
        
		System.arraycopy(keyListData, 0, tempByteData,  0, keyListData.length);
		System.arraycopy(tempByteDataChange, 0, tempByteData, keyListData.length, changeByteLength);
		
		keyListData = tempByteData;
		
	}

	public void setKeyLength(int len) {
		this.keyLength = len;
	}
	
	public void setKeyListData(byte[] byteText) {
		this.keyListData = byteText;
	}
	
	public void setKeyListData(String text) {
		
		keyListData = text.getBytes();
	}	

	public void setLastDataRequired(boolean required) {
		this.lastDataRequired = required;
	}
	
	public void setMainSession(boolean mainSession) {
		this.mainSession = mainSession;
	}
	
	public void setRealDataLink(DataLink realDataLink) {
		this.realDataLink = realDataLink;
	}

	@Override
	public String toString() {
		
		if (this.keyLength <= 0 || this.keyListData == null) {
			return "[" + this.bcCode + "][" + this.keyLength + "]";
		} else {
			return "[" + this.bcCode + "][" + this.keyLength + "][" + TextCodec.toString(this.keyListData, 0, this.keyListData.length) + "]";
		}
	}

}
