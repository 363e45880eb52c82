package com.norsania.mi.ocr;

/**
 * 마스터 파일 목록의 한 줄: 파일 이름, 날짜, 크기.
 */
public class MasterFileInfo {
	public String fileName = "";
	public String fileDate = "";
	public String fileSize = "";
}
