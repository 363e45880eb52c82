/*
 * Builds macro field processors from XML elements. newMacroItem picks a subclass by macro type, or
 * the base class, whose setProperty and calculate do nothing. newMacroItemFromXML reads the
 * macroinfo and fieldinfo attributes, sets the owner, type and field descriptor, and only then
 * passes the raw macroinfo to setProperty.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.parser.TBXML;

public class BlockProcessor {
	public static final int MACRO_EMPTY = 0;
	public static final int MACRO_REPLACE = 1;
	public static final int MACRO_EXTRACT = 2;
	
	public BlockDataProc mBlockProc;
	public FieldDescriptor mFieldInfo;
	public int mMacroType;
	
	public static BlockProcessor newMacroItem(int macroType) {
		switch (macroType) {
		case MACRO_REPLACE: return new MappedFieldProc();			
		case MACRO_EXTRACT: return new ExtractFieldProc();
		default: return new BlockProcessor();
		}
	}
	
	public static BlockProcessor newMacroItemFromXML(BlockDataProc blockProc, TBXML tbxml, TBXML.TBXMLElement child) {
		String macroInfo = tbxml.valueOfAttributeForElement("macroinfo", child);
		String fieldInfo = tbxml.valueOfAttributeForElement("fieldinfo", child);
						
		// Only the first character of macroinfo is read, as a digit. For example "2..." gives 2,
		// an extract processor, while a non-digit such as 'a' gives 49 and falls to the default.
		int macroIndex = macroInfo.charAt(0) - '0';
		BlockProcessor fp = newMacroItem(macroIndex);
		fp.mBlockProc = blockProc;
		fp.mMacroType = macroIndex;
		// fieldinfo is split on '^'. Token 1 is skipped and tokens 2 to 4 must parse as ints, so
		// fewer than five tokens throws.
		String[] tokens = fieldInfo.split("\\^");
		fp.mFieldInfo = new FieldDescriptor(tokens[0], 
				Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]), Integer.parseInt(tokens[4]));
		fp.setProperty(macroInfo);
		return fp;
	}

	public void setProperty(String macroInfo) {	}

	public void calculate(DataProcessManager dpman, int index) {	}
}
