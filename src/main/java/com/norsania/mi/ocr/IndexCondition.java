package com.norsania.mi.ocr;

/**
 * One indicator condition held as public string fields. Numeric values are kept as text, so the
 * defaults are string literals such as "0" and "0.00", never numbers.
 */
public class IndexCondition {
    public String szCond_Tag = "";      // 조건 태그
    // Attribute Value
    public String szIndexNo = "0";        //   지표순번
    public String szGroupNo = "0";        //   그룹번호
    public String szGroupIdxCnt = "0";        //   그룹의 총 지표수
    /**
     * Only the three codes listed in the trailing note are described here; the default "0" is the
     * general case.
     */
    public String szTargetBase = "0";        //   0 - 일반, 1 - 종합기술세트, 2 - 지표검색
    public String szType = "361";            //   지표
    public String szType1 = "0";        //   분류
    public String szType2 = "0";            //   종류
    public String szSTerm = "0";                //   1,5,10,20,60,120
    public String szETerm = "1";                //   1,5,10,20,60,120
    public String szRank = "100";            //   비중
    public String szTrend = "2";                //   방향성
    public String szSignalCnt1 = "1";                //   반영횟수
    public String szSignalCnt2 = "1";                //   반영횟수 Interval
    public String szResultViewNum = "0";                //   결과화면번호 (ex. 1 - 지표탭, 2 - 분봉탭, 7 - 조건식탭)
    // Parameter Value
    public String szIndexType = "";        //   지표별 단순분류 (MA = 0, RSI = 1...)
    public String szSearchType = "";        //   지표별 세부분류 (1:RSI / 2:StochasticSlow / 3:Stochastic RSI / 4:Stochastic Fast)
    public String szOperator = "";        //   연산자
    public String szReverse = "";        //   역방향
    public String szIdxContiGubun = "0";        //   0 - 특정시점, 1 - 시점전이, 2 - 구간
    public String szElement = "";        //   선번호
    public String szCode = "";        //   지표값 코드
    // 파라미터
    public String szParam1 = "0.00";
    public String szParam2 = "0.00";
    public String szParam3 = "0.00";
    public String szParam4 = "0.00";
    public String szParam5 = "0.00";
    public String szParam6 = "0.00";
    // 조건식
    public String szCondition1 = "0.00";
    public String szCondition2 = "0.00";
    public String szCondition3 = "0.00";
    public String szCondition4 = "0.00";
    public String szCondition5 = "0.00";
    public String szCondition6 = "0.00";
    public String szCondition7 = "0.00";
    public String szCondition8 = "0.00";
    public String szCondition9 = "0.00";
    public String szCondition10 = "0.00";
    public String szCondition11 = "0.00";
    public String szCondition12 = "0.00";

}
