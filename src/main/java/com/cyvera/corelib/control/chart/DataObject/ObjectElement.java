/*
 * Holds one drawable series of a chart object: its PacketMemory data buffer, a logic name, an
 * indicator type, a title rectangle, up/down/off colors and line color, weight and style. The
 * packet is not created by the constructor. CreateElementPacket must run before any data call that
 * ObjectIndex forwards to GetElementPacket. ClearElementPacket empties the packet but keeps it,
 * while DeleteElementPacket empties it and then drops it.
 */
package com.cyvera.corelib.control.chart.DataObject;

import com.norsania.mi.ocr.FontUtil;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectIndicaType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketStructType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.PacketMemory;

public class ObjectElement {
	/**
	 * Null until CreateElementPacket runs, and null again after DeleteElementPacket; callers that
	 * dereference GetElementPacket need it set.
	 */
	private PacketMemory	m_pPacketElement;
	
	private String			m_strElmLogicName;
	/**
	 * Never given a value here, so it stays null until SetElmIndicaType is called.
	 */
	private ENObjectIndicaType	m_enElmIndica;					// 지표,패턴 아닐 경우 NONE
	private GlobalRect		m_rcTitleRegion;
	
	//옵션 속성
	private int				m_crUpSide;
	private int				m_crDnSide;
	private int				m_crOffSide;
	
	private int				m_crLine;
	private int				m_nLineWeight;
	private int				m_nLineStyle;
	
	public ObjectElement(){
		m_pPacketElement = null;
		
		m_rcTitleRegion = new GlobalRect();
		m_crUpSide = FontUtil.getColor(1);
		m_crDnSide = FontUtil.getColor(2);
		m_crOffSide = FontUtil.getColor(3);
		
		m_crLine = FontUtil.getColor(4);
		m_nLineWeight = 1;
		m_nLineStyle = 0;// solid
	}
	
	public void ClearElementPacket(){
		if(m_pPacketElement != null) {
			m_pPacketElement.ClearPacket();
		}
	}
	
	/**
	 * An existing packet is reused: its struct type is changed first and then it is cleared, so no
	 * old rows survive in the new layout. A new packet only needs the type set.
	 */
	public void CreateElementPacket(ENPacketStructType enPacketstruct){
		if(m_pPacketElement != null){
			m_pPacketElement.SetPacketStructType(enPacketstruct);
			m_pPacketElement.ClearPacket();
		}else{
			m_pPacketElement = new PacketMemory();
			m_pPacketElement.SetPacketStructType(enPacketstruct);
		}
	}

	/**
	 * After this, GetElementPacket returns null until CreateElementPacket is called again.
	 */
	public void DeleteElementPacket(){
		if(m_pPacketElement == null) {
			return;
		}
		m_pPacketElement.ClearPacket();
		m_pPacketElement = null;
	}

	public int GetDnSideColor(){
		return m_crDnSide;
	}
	
	public PacketMemory GetElementPacket(){
		return m_pPacketElement;
	}
	
	public ENObjectIndicaType GetElmIndicaType(){
		return m_enElmIndica;
	}

	public String GetElmLogicName(){
		return m_strElmLogicName;
	}

	public GlobalRect GetElmTitleRect(){
		return m_rcTitleRegion;
	}

	public int GetLineColor(){
		return m_crLine;
	}

	public int GetLineStyle(){
		return m_nLineStyle;
	}

	public int GetLineWeight(){
		return m_nLineWeight;
	}

	public int GetOffSideColor(){
		return m_crOffSide;
	}

	public int GetUpSideColor(){
		return m_crUpSide;
	}

	public void SetDnSideColor(int crColor) {
		m_crDnSide = crColor;
	}
	public void SetElmIndicaType(ENObjectIndicaType enIndicaType) {
		m_enElmIndica = enIndicaType;
	}

	public void SetElmLogicName(String logicName) {
		m_strElmLogicName = logicName;
	}

	/**
	 * Stores the caller's reference rather than a copy, so later edits to rcTitle show up here.
	 */
	public void SetElmTitleRect(GlobalRect rcTitle) {
		m_rcTitleRegion = rcTitle;
	}

	public void SetLineColor(int crPen) {
		m_crLine = crPen;
	}

	public void SetLineStyle(int nStyle) {
		m_nLineStyle = nStyle;		
	}

	public void SetLineWeight(int nWeight) {
		m_nLineWeight = nWeight;
	}

	public void SetOffInSideColor(int crColor) {
		m_crOffSide = crColor;
	}

	public void SetUpSideColor(int crColor) {
		m_crUpSide = crColor;
	}
	
}
