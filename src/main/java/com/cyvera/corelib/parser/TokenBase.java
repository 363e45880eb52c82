/*
 * Holds the state a token shares: a default flag, the opening-brace token, the last style type and
 * raw value, a defaults map and an own-attribute map.
 */
package com.cyvera.corelib.parser;

import com.norsania.mi.ocr.StyledType;

import java.util.concurrent.ConcurrentHashMap;

public class TokenBase {
    public boolean m_isDefault = false;
    public StyledToken m_openToken = null;  // { 기호
    public StyledType m_styledType = null;
    public String m_sRawValue = "";         // 원본 문자열.

    public ConcurrentHashMap<String, Object> m_defAttrDic = new ConcurrentHashMap<>();   // 기본 사전
    public ConcurrentHashMap<String, Object> m_attrDic = new ConcurrentHashMap<>();     // 속성 사전
}
