package com.norsania.mi.ocr;

import android.graphics.Color;

/**
 * 신분증 촬영 화면의 설정: 가이드 색과, 얼굴 점수/빛 반사 판정의 기준값.
 */
public class OcrConfig {
    /** 안내 글자와 가이드 선의 색 */
    public int guideColor = Color.WHITE;
    /** 네 변을 다 찾기 전의 바깥 영역 색 */
    public int guideBackgroundColorDefault = Color.argb(153, 0, 0, 0);
    /** 네 변을 다 찾은 뒤의 바깥 영역 색 */
    public int guideBackgroundColorDetect = Color.argb(153, 0, 0, 0);
    /** 얼굴 점수가 이보다 낮으면 촬영 상태를 확인하게 한다 */
    public double faceScoreThreshold = 0.5;
    /** 빛 반사 값이 이보다 크면 반사를 피하게 한다 */
    public double specularThreshold = 0.5;
}
