package com.norsania.mi.ocr;

import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockInfo
{
	public static final byte BT_NONE = 0;
	public static final byte BT_INPUT = 1;
	public static final byte BT_OUTPUT = 2;
	public static final byte BT_OCCURS = 4;
	public String m_szBlockName = "";
	public byte m_nBlockType = BT_NONE;
	public int m_nRepeatCount = 0;
	public boolean m_bAttribute = false;
	public int m_nInOutType = 0;
	private int index;
	private List<FieldDescriptor> fieldInfoList;
	private Map<String, FieldDescriptor> fieldInfoMap;
	private TranInfo blockRegistry;
	
	private int recordFieldSize = 0;
	private int recordIOMemSize = 0;
	
	public BlockInfo( TranInfo blockRegistry )
	{
		this.blockRegistry = blockRegistry;
		
		this.fieldInfoList = new ArrayList<FieldDescriptor>();
		this.fieldInfoMap = new HashMap<String, FieldDescriptor>();
	}

	public void CreateFieldInfo( TBXML tbxml, TBXMLElement blockElement ){
		char[] xmlBuffer = tbxml.chars;
		int pos = blockElement.text;
		int leng = blockElement.len + blockElement.text;
		// Leading CR, LF and spaces are skipped before the first record and between records.
		while((xmlBuffer[pos]=='\r') || (xmlBuffer[pos]=='\n') || (xmlBuffer[pos]==' ')){ pos++; }
		while( xmlBuffer[pos]!='\0' && pos < leng )
		{
			// Find '^'. [field_name]
			int end = pos;
			while( xmlBuffer[end++] != '^' ); //array index out of bounds exception 발생 !!
			String stringName = new String(xmlBuffer, pos, end - pos - 1);

			// Skip the segment that follows the field name.
			while( xmlBuffer[end++] != '^' );

			// Find '^'. [field_length]
			pos = end;
			end = pos;
			while( xmlBuffer[end++] != '^' );
			int nLength = DataUtils.getInteger(xmlBuffer, pos, end-pos-1);

			// Find '^'. [field_offset]
			pos = end;
			end = pos;
			while( xmlBuffer[end] != '^' ) end++;
			int nOffset = DataUtils.getInteger(xmlBuffer, pos, end-pos);

			// Get field type. [type_code]
			int nTypeCode = xmlBuffer[end+1] - '0';
			// Skips the '^' and the single code character, leaving pos on the line break before
			// the next record.
			pos = end + 2;

			FieldDescriptor steFieldInfo = new FieldDescriptor( stringName, nLength, nOffset, nTypeCode );
			fieldInfoList.add(steFieldInfo);
			// Stops once the record's end reaches the element's text length, so a trailing line
			// break is never scanned.
			if( pos >= leng ) 
			{
				return;
			}
			// move point of next field
			while((xmlBuffer[pos]=='\r') || (xmlBuffer[pos]=='\n') || (xmlBuffer[pos]==' ')) pos++;
		}
	}
	
	public void close(){
		this.m_szBlockName = null;
		this.blockRegistry = null;
		
		if(this.fieldInfoList != null){
			this.fieldInfoList.clear();
			this.fieldInfoList = null;
		}
		if(this.fieldInfoMap != null){
			this.fieldInfoMap.clear();
			this.fieldInfoMap = null;
		}
	}
	
	/**
	 * Call once after all fields are added: the size totals are added to, not reset, so a second
	 * call doubles them.
	 */
	public void configFieldMap()
	{
		fieldInfoMap.clear();
		for( int i = 0; i < fieldInfoList.size(); i++ )
		{
			fieldInfoMap.put(fieldInfoList.get(i).szFieldName, fieldInfoList.get(i));
			
			// nDataPos is the field's start in the IO buffer, e.g. lengths 4 and 6 with attributes
			// give positions 0 and 5 and a total of 12.
			fieldInfoList.get(i).nDataPos = recordIOMemSize;
			recordFieldSize += fieldInfoList.get(i).nLength;
			recordIOMemSize += fieldInfoList.get(i).nLength;
			if( m_bAttribute ) recordIOMemSize++;			// Input/Output Type 위치가 추가 됨. (1-Byte)
		}
	}
	
	public int getFieldCount() {
		return fieldInfoList.size();
	}
	
	/**
	 * Get a field information by index of list.
	 * @param index
	 * @return
	 */
	public FieldDescriptor getFieldInfo( int index ) {
		if(index>=0 && fieldInfoList.size() > index) {
			return fieldInfoList.get(index);
		}
		return null;
	}
	
	public List<FieldDescriptor> getFieldInfoList() {
		return fieldInfoList;
	}
	public int getIndex() {
		return index;
	}
	
	public int getRecordFieldSize() {
		return recordFieldSize;
	}

	public int getRecordIOMemSize() {
		return recordIOMemSize;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Set a xml information of a block.
	 * @param tbxml
	 * @param blockElement
	 */
	public void setXmlInfo(TBXML tbxml, TBXMLElement blockElement){
		// Get data of block
		long time1 = System.currentTimeMillis();

		// A block named twice is registered twice; an "inout" value other than "in" or "out"
		// leaves m_nInOutType unchanged.
		for(TBXMLAttribute attribute = blockElement.firstAttribute; attribute!=null; attribute=attribute.next ){
			if(tbxml.isAttributeName(attribute, "name")){
				String value = tbxml.attributeValue(attribute);
				this.m_szBlockName = value;
				blockRegistry.setBlockInfoMap( value, this );
			} else if(tbxml.isAttributeName(attribute, "inout")){
				String value = tbxml.attributeValue(attribute);
				if("in".equals(value)){
					blockRegistry.setInBlockList(this);
					m_nInOutType = BlockInfo.BT_INPUT;
				} else if("out".equals(value)){
					blockRegistry.setOutBlockList(this);
					m_nInOutType = BlockInfo.BT_OUTPUT;
				}
			} else if(tbxml.isAttributeName(attribute, "occurs")){
				String value = tbxml.attributeValue(attribute);
				// Integer.parseInt throws NumberFormatException on a non-numeric "occurs" value.
				m_nRepeatCount = Integer.parseInt(value);
				if ( m_nRepeatCount == 0 ) {
					m_nBlockType = BlockInfo.BT_NONE;
				} else {
					m_nBlockType = BlockInfo.BT_OCCURS;
				}
			}
		}
		long time2 = System.currentTimeMillis();
		// Parse field and field count
		CreateFieldInfo( tbxml, blockElement );
		long time3 = System.currentTimeMillis();
	}

	/**
	 * Get a field information by field name.
	 * @param szFieldName
	 * @return
	 */
	public FieldDescriptor getFieldInfo( String szFieldName )
	{
		// The substring drops the dot, so "a.b" is looked up as "b"; a name whose only dot is at
		// the start is used as given.
		if( szFieldName.lastIndexOf(".") > 0 )
		{
			szFieldName = szFieldName.substring(szFieldName.lastIndexOf(".") + 1 );
		}
		
		if( fieldInfoMap.containsKey( szFieldName ) )
			return fieldInfoMap.get( szFieldName );
		else
			return null;
	}
	
	/**
	 * Line-based form: each non-blank line becomes one field. Errors are printed, not thrown, so
	 * the fields read before a failure stay in the list.
	 */
	public void CreateFieldInfo(String strXml){
		BufferedReader br = null;
		StringReader sr   = null;
		try{
			String line = null;
			sr = new StringReader(strXml);
			br = new BufferedReader(sr);
			
			while((line = br.readLine())!=null){
				if(line.trim().length()>0){
					FieldDescriptor fieldInfo = new FieldDescriptor();
					fieldInfo.setXmlInfo(line);
					fieldInfoList.add(fieldInfo);
				}
			}			
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			try {
				// If strXml is null, sr stays null and this close throws NullPointerException out
				// of finally.
				sr.close();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
}
