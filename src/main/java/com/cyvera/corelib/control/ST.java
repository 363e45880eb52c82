package com.cyvera.corelib.control;

/**
 * Image source type constants.
 */
class ST
{
	static int ASSET = 0;
	static int URL = 1;		// 이미지의 타입이 url 일 경우
}
