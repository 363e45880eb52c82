package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ItemMaster {
    public static Map<String, String> m_mapOptMon = null;
    public static ArrayList<String> m_arrOptMon = null;
    public static String m_OptATMCode = "";

    public static Map<String, String> m_mapMOptMon = null;
    public static ArrayList<String> m_arrMOptMon = null;

    public static Map<String, String> m_mapQOptMon = null;       // 월물 Map
    public static ArrayList<String> m_arrQOptMon = null;         // 월물 배열

    public static Map<String, String> m_mapWOptMon = null;       // 월물 Map
    public static ArrayList<String> m_arrWOptMon = null;         // 월물 배열

    public static Map<String, String> m_mapOverseaCoreSymbol = null; // coreSymbol -> innerSymbol 매핑용

    private static Map<String, String> extraMap = null;

    private MasterLoadListener listener;


    private static Context context;
    private static ItemMaster instance = null;

    /**
     * 콜백
     */
    public interface MasterLoadListener {
        void onLoadMasterCompleted(String msg);
    }

    private static void loadMasterList(char cMarketType, String strFileName, ArrayList<String> arrTemp) {
        BufferedReader masterFile = openReader(strFileName);
        if (masterFile == null) return;
        String szStr = "";

        arrTemp.ensureCapacity(3000);
        while (true) {
            try {
                szStr = masterFile.readLine();
                if (szStr == null) {
                    break;
                }
            } catch (IOException e) {
                // 읽기 오류 시에도 직전 값으로 계속 진행
                AppLogger.w("ItemMaster", "=== setItemInfoStockDecimal Exception [" + e + "]");
            }
            int nIndex = 0;
            // On an IOException, szStr keeps the previous line, so that line is parsed and added
            // again. The loop only ends when readLine returns null.
            nIndex = szStr.indexOf('A');
            String szName = "";
            // With no 'A' in the line, indexOf returns -1, so the whole line is kept as the name.
            szName = szStr.substring(nIndex + 1);
            arrTemp.add(szName);
        }
        arrTemp.trimToSize();
    }

    private static void loadStockItems(char cMarketType, String strFileName, int nIndexSize, int nNameSize, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrItem, ArrayList<StockItem2> arrTemp) {
        BufferedReader masterFile = openReader(strFileName);
        if (masterFile == null) return;
        String szStr = "";

        arrItem.ensureCapacity(100);
        arrTemp.ensureCapacity(100);

        while (true) {
            try {
                szStr = masterFile.readLine();
                if (szStr == null) {
                    break;
                }
            } catch (IOException e) {
                // 읽기 오류 시에도 직전 값으로 계속 진행
                AppLogger.w("ItemMaster", "=== setItemInfoStockSimple Exception [" + e + "]");
            }
            StockItem2 item = new DomesticStockItem(0);

            item.code = szStr.substring(0, nIndexSize);
            // The name runs from nIndexSize up to nNameSize characters short of the line end. A
            // line shorter than nIndexSize + nNameSize throws StringIndexOutOfBoundsException.
            item.korName = szStr.substring(nIndexSize, szStr.length() - nNameSize);

            item.cMarketType = cMarketType;
            arrItem.add(item);
            arrTemp.add(item);
            mapTemp.put(item.code, item);
        }

        arrItem.trimToSize();
        arrTemp.trimToSize();
        // Only arrTemp is sorted. arrItem keeps file order even though it holds the same items.
        Collections.sort(arrTemp);
    }


    /**
     * 코넥스 종목정보 파일을 읽어서 기본 가공,
     * 가공한 데이터는 마스터 맵, 종목이름 정렬된 리스트에 연계함.
     *
     * @param sFileName       : 파일경로 및 파일명
     * @param cType           : 시장타입
     * @param nCodeSize       : code 길이(종목코드)
     * @param nNameSize       : korName 길이(종목명)
     * @param nETPMarkSize    : 종목명 뒤에 건너뛸 길이
     * @param mapTemp         : 마스터 맵
     * @param arrMasterList    : 종목이름 정렬된 리스트
     */
    private static void loadKonexItems(final String sFileName, char cType, final int nCodeSize, final int nNameSize, final int nETPMarkSize, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrMasterList) {
        FileInputStream fis = null;

        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(sFileName);
        if (fis == null) {
            return;
        }
        int nReadPos = 0;
        int nFileSize = 0;
        byte[] bBuffer = null;

        try {
            // available() sets the buffer size, and a single read() fills it. The record loop
            // trusts nFileSize, not the count read() returns.
            nFileSize = fis.available();
            bBuffer = new byte[nFileSize];

            fis.read(bBuffer);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setKonexItemInfo Exception [" + e.getMessage() + "]");
        }

        // Records are fixed width: nCodeSize + nNameSize + nETPMarkSize bytes. For example, with
        // 6, 40 and 1, each record is 47 bytes long.
        while (nFileSize > nReadPos) {
            StockItem2 item = new StockItem2();

            item.code = TextCodec.toString_trim(bBuffer, nReadPos, nCodeSize);
            nReadPos += nCodeSize;

            item.korName = TextCodec.toString_trim(bBuffer, nReadPos, nNameSize);
            nReadPos += nNameSize + nETPMarkSize;

            item.cMarketType = cType;

            // Blank-code records are skipped only after nReadPos has advanced, so the next record
            // still starts at the right offset.
            if (item.code.length() <= 0) {
                continue;
            }

            arrMasterList.add(item);
            mapTemp.put(item.code, item);
        }

        Collections.sort(arrMasterList);
    }

    private static void loadNewUpJongItems(String strFileName, int nSpread, Map<String, StockItem2> kMap, ArrayList<StockItem2> kMaster, Map<String, StockItem2> qMap, ArrayList<StockItem2> qMaster) {
        FileInputStream fis = null;
        FileChannel channel = null;

        ByteBuffer buf = null;

        ArrayList<String> kori = new ArrayList<String>();
        ArrayList<String> dori = new ArrayList<String>();

        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(strFileName);
        if (fis == null) {
            return;
        }

        channel = fis.getChannel();

        try {
            int Filesize = 0;
            Filesize = fis.available();
            buf = ByteBuffer.allocate(Filesize);
            channel.read(buf);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setNewUpJongItemInfo Exception [" + e.getMessage() + "]");
        }

        // flip() turns the filled buffer from writing to reading. Without it remaining() would be
        // zero after a full read and no items would load.
        if (buf != null) {
            ((Buffer) buf).flip();
        }

        // Each record is 6 code bytes, 40 name bytes and nSpread trailing bytes. A short final
        // record makes get() throw BufferUnderflowException.
        byte[] sCode = new byte[6];
        byte[] sName = new byte[40];
        byte[] dSpread = new byte[nSpread];

        while (buf != null && buf.remaining() > 0) {
            // Codes that start with neither K nor Q are read and then dropped.
            StockItem2 item = new IndexMarketType();
            buf.get(sCode);            // 종목코드
            buf.get(sName);            // 종목명
            buf.get(dSpread);

            // 종목코드 및 종목명
            item.code = TextCodec.toString(sCode);
            item.korName = TextCodec.toString(sName);

            // 코스피는 K, 코스닥은 Q가 첫글자
            char charCode = item.code.charAt(0);
            item.cMarketType = charCode;
            item.DecimalPoint = "2";

            // Type 저장 및 리스트에 추가
            if (charCode == 'K') // KOSPI
            {
                item.cMarketType = 'I';
                kori.add(item.code.trim());
                kMap.put(item.code.trim(), item);
            } else if (charCode == 'Q') // KOSDAQ
            {
                item.cMarketType = 'K';
                dori.add(item.code.trim());
                qMap.put(item.code.trim(), item);
            }
        }

        kori.trimToSize();
        dori.trimToSize();

        // Items listed in AppConfig.kospiArr / kosdaqArr come first, in that order, and are
        // removed from kori/dori. The leftover codes follow in file order, so no item is added
        // twice.
        String nTmp = "";
        String pkTmp = "";
        int idx = 0;
        // 코스피
        if (AppConfig.kospiArr != null) {
            for (idx = 0; idx < AppConfig.kospiArr.size(); idx++) {
                nTmp = AppConfig.kospiArr.get(idx);

                if (nTmp != null && !nTmp.isEmpty()) {
                    if (kMap.containsKey(nTmp)) {
                        kMaster.add(kMap.get(nTmp));
                        // remove(Object) drops only the first equal entry, so a duplicate code in
                        // the file would still be appended later.
                        kori.remove(nTmp);
                    }
                }
            }

            for (idx = 0; idx < kori.size(); idx++) {
                pkTmp = kori.get(idx);

                if (pkTmp != null && !pkTmp.isEmpty()) {
                    if (kMap.containsKey(pkTmp)) {
                        kMaster.add(kMap.get(pkTmp));
                    }
                }
            }
        }

        // 코스닥
        if (AppConfig.kosdaqArr != null) {
            for (idx = 0; idx < AppConfig.kosdaqArr.size(); idx++) {
                nTmp = AppConfig.kosdaqArr.get(idx);

                if (nTmp != null && !nTmp.isEmpty()) {
                    if (qMap.containsKey(nTmp)) {
                        qMaster.add(qMap.get(nTmp));

                        dori.remove(nTmp);
                    }
                }
            }

            for (idx = 0; idx < dori.size(); idx++) {
                pkTmp = dori.get(idx);

                if (pkTmp != null && !pkTmp.isEmpty()) {
                    if (qMap.containsKey(pkTmp)) {
                        qMaster.add(qMap.get(pkTmp));
                    }
                }
            }
        }

        kMaster.trimToSize();
        qMaster.trimToSize();
    }

    private static void loadOptionItems(String strFileName, char cMarketType, int nIndexSize, int nPointSize, int nATMSize, int nHTS_GUBUN_SIZE, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrTemp) {
        // The target list is cleared, but mapTemp and the static month maps are not. Entries from
        // an earlier load stay and block re-adding the same month key.
        arrTemp.clear();
        arrTemp.ensureCapacity(800);

        FileInputStream fis = null;
        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(strFileName);
        if (fis == null) {
            return;
        }

        int nReadPos = 0;
        int nFileSize = 0;
        byte[] bBuffer = null;
        byte[] bCode = null;
        byte[] bPoint = null;
        byte[] bOptPrice = null;

        try {
            nFileSize = fis.available();
            bBuffer = new byte[nFileSize];

            fis.read(bBuffer);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setOptionItemInfo Exception [" + e.getMessage() + "]");
        }

        // AllocateBuffer
        bCode = new byte[nIndexSize];
        bPoint = new byte[nPointSize];
        bOptPrice = new byte[nATMSize];
        byte[] bETFMark = new byte[nHTS_GUBUN_SIZE];

        // Scratch buffer for the display name. It is zeroed before each record so bytes from a
        // longer earlier name cannot leak through; trailing zeros are removed by toString_trim.
        byte[] bMongPaddingName = new byte[30];

        // If the file is shorter than a single code field there is nothing to parse. Otherwise the
        // loop reads whole records of nIndexSize + nPointSize + nATMSize + nHTS_GUBUN_SIZE bytes.
        if (nFileSize < nIndexSize) {
            return;
        }

        // 이전 종목의 값이 다음 종목으로 이어질 수 있도록 루프 밖에서 선언
        String strMonthvalue = "";

        while (nFileSize > nReadPos) {
            StockItem2 item = new StockItem2();

            ByteCharUtils.copy(bCode, 0, bBuffer, nReadPos, nIndexSize);
            nReadPos += nIndexSize;

            ByteCharUtils.copy(bPoint, 0, bBuffer, nReadPos, nPointSize);
            nReadPos += nPointSize;

            ByteCharUtils.copy(bOptPrice, 0, bBuffer, nReadPos, nATMSize);
            nReadPos += nATMSize;

            ByteCharUtils.copy(bETFMark, 0, bBuffer, nReadPos, nHTS_GUBUN_SIZE);
            nReadPos += nHTS_GUBUN_SIZE;

            // 월물별 종목명 생성
            String krName = "";
            // Name layout for 'M': point bytes 0-3, '.', point bytes 4-5, then price bytes 0-3,
            // '.', price byte 4, "kq". This needs nPointSize >= 6 and nATMSize >= 5.
            if (cMarketType == 'M') {
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);
                ByteCharUtils.copy(bMongPaddingName, 7, bOptPrice, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 11, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 12, bOptPrice, 4, 1);
                ByteCharUtils.copy(bMongPaddingName, 13, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 14, 1, "q".getBytes());
            } else if (cMarketType == 'A') {
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);
                ByteCharUtils.copy(bMongPaddingName, 7, bPoint, 7, 1);
                ByteCharUtils.copy(bMongPaddingName, 8, 1, " ".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 9, bOptPrice, 0, 3);
                ByteCharUtils.copy(bMongPaddingName, 12, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 13, bOptPrice, 3, 1);
                ByteCharUtils.copy(bMongPaddingName, 14, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 15, 1, "p".getBytes());
            } else {
                // Default layout: point bytes 0-3, '.', 4-5, price bytes 0-2, '.', price byte 3,
                // "kp". This needs nATMSize >= 4.
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);

                ByteCharUtils.copy(bMongPaddingName, 7, bOptPrice, 0, 3);
                ByteCharUtils.copy(bMongPaddingName, 10, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 11, bOptPrice, 3, 1);
                ByteCharUtils.copy(bMongPaddingName, 12, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 13, 1, "p".getBytes());
            }

            if (cMarketType == 'Y') {
                krName = "미니 " + TextCodec.toString_trim(bMongPaddingName);
            } else {
                krName = TextCodec.toString_trim(bMongPaddingName);
            }

            // 종목명, 종목코드, 행사가, ATM 저장
            item.korName = krName;
            item.code = TextCodec.toString(bCode);
            item.OptPrice = TextCodec.toString(bOptPrice);
            item.ATMGubun = TextCodec.toString_trim(bETFMark);

            item.cMarketType = cMarketType;

            // The second character of the code picks the type: '2' or 'B' means 2 and '3' or 'C'
            // means 3. Any other value leaves CallPutType at its default.
            String strTemp = TextCodec.toString(bCode, 1, 1);

            // Put/Call 구분
            if (strTemp.equalsIgnoreCase("2") || strTemp.equalsIgnoreCase("B")) {
                item.CallPutType = 2;
            } else if (strTemp.equalsIgnoreCase("3") || strTemp.equalsIgnoreCase("C")) {
                item.CallPutType = 3;
            }

            item.DecimalPoint = "2";

            // 주별 종목명
            String strWeekTemp = "W";

            if (cMarketType == 'Y') {
                if (item.korName.length() >= 9) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    // For 'Y' the marker goes at index 9 because the name carries the 3-character
                    // "미니 " prefix. For the other types it goes at index 6, after the point/month
                    // part.
                    String strTemp2 = strbKorName.insert(9, "월").toString();
                    item.korName = strTemp2;
                }
            } else if (cMarketType == 'A') {
                if (item.korName.length() >= 6) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    String strTemp2 = strbKorName.insert(6, strWeekTemp).toString();
                    item.korName = strTemp2;
                }

                // substring(2, 4) only needs length >= 4. The >= 5 check is stricter than that.
                // When it matches, strWeekTemp switches to "M", which later rewrites the month
                // key.
                if (item.code.length() >= 5 && item.code.substring(2, 4).equalsIgnoreCase("AF")) {
                    strWeekTemp = "M";
                    if (item.korName.length() >= 6) {
                        StringBuffer strbKorName = new StringBuffer(item.korName);
                        String strTemp2 = strbKorName.insert(0, "M").toString();
                        item.korName = strTemp2;
                    }
                }
            } else {
                if (item.korName.length() >= 6) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    String strTemp2 = strbKorName.insert(6, "월").toString();
                    item.korName = strTemp2;
                }
            }

            // 전체 옵션 종목중에서 ATM 옵션종목 찾기
            if (m_OptATMCode.length() <= 0) {
                if (item.ATMGubun.equals("01")) {
                    m_OptATMCode = item.code.substring(2, 9);
                }
            }

            // 월물용 Map에도 추가
            String strMonthKey = TextCodec.toString_trim(bPoint);
            String strMonth = "";

            // 종목정보 인덱스 생성
            strMonth = splitOptionMonth(strMonthKey, cMarketType);

            // strMonthvalue is the code from index 2, capped at index 6. For example, a
            // 9-character code gives characters 2 to 5. If the code is too short, the previous
            // record's value is carried over.
            if (item.code != null && item.code.length() > 2) {
                int nLengthIndex = 6;
                if (item.code != null && item.code.length() > nLengthIndex) {
                    nLengthIndex = 6;
                } else {
                    nLengthIndex = item.code.length();
                }

                // '월물(키)' 인덱스 생성: key = 월물, value = item.code.substring(2, ...)
                strMonthvalue = item.code.substring(2, nLengthIndex);
            }

            // The first code seen for each month key becomes that month's value, and later records
            // of the same month are ignored. These static maps must be non-null before loading or
            // this throws NullPointerException.
            if (cMarketType == 'O')
            {
                if (!m_mapOptMon.containsKey(strMonth)) {
                    m_mapOptMon.put(strMonth, strMonthvalue);
                    m_arrOptMon.add(strMonth);
                }

            } else if (cMarketType == 'Y')//미니 포함
            {
                if (!m_mapMOptMon.containsKey(strMonth)) {
                    m_mapMOptMon.put(strMonth, strMonthvalue);
                    m_arrMOptMon.add(strMonth);
                }
            } else if (cMarketType == 'M')
            {
                if (!m_mapQOptMon.containsKey(strMonth)) {
                    m_mapQOptMon.put(strMonth, strMonthvalue);
                    m_arrQOptMon.add(strMonth);
                }
            }
            else if (cMarketType == 'A')//주별 상장물 포함
            {
                if (strWeekTemp.equalsIgnoreCase("M") && !TextUtils.isEmpty(strMonth) && strMonth.length() >= 5) {
                    // Replaces the fifth character of the month key with 'M' so that these series
                    // get their own key apart from the weekly ones.
                    strMonth = strMonth.substring(0, 4) + "M" + strMonth.substring(5);
                }

                if (!m_mapWOptMon.containsKey(strMonth)) {
                    m_mapWOptMon.put(strMonth, strMonthvalue);
                    m_arrWOptMon.add(strMonth);
                }
            }

            arrTemp.add(item);
            mapTemp.put(item.code, item);
        }

        // The 'A' month list is not sorted here, so it keeps first-seen order.
        if (cMarketType == 'O')
        {
            Collections.sort(m_arrOptMon);
        } else if (cMarketType == 'Y')//미니 포함
        {
            Collections.sort(m_arrMOptMon);
        } else if (cMarketType == 'M')
        {
            Collections.sort(m_arrQOptMon);
        }

        arrTemp.trimToSize();
    }

    private static void loadOverseaFutureItems(String strFileName, char cMarketType, Map<String, FuturesSymbolInfo> mapTemp, ArrayList<FuturesSymbolInfo> arrTemp) {
        // try-with-resources closes the reader. A null resource is allowed and simply not closed.
        try (BufferedReader masterFile = openReader(strFileName)) { // openReader 메서드 사용
            if (masterFile == null) {
                AppLogger.w("ItemMaster", "=== BufferedReader is null. Cannot read file: " + strFileName);
                return;
            }

            String szStr = "";
            while ((szStr = masterFile.readLine()) != null) {
                try {
                    String[] splitArr = szStr.split("\\|"); // "|"로 구분된 데이터 분리

                    // 컬럼 개수 체크 (마지막 인덱스 18을 사용하기 위해)
                    if (splitArr.length <= 18) {
                        AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo Skipping malformed line (not enough fields): " + szStr);
                        continue;
                    }
                    FuturesSymbolInfo item = new FuturesSymbolInfo();

                    // splitArr 파라미터를 이용해 요청 필드 매핑
                    item.symbol = splitArr[0];       // 종목코드
                    item.innerSymbol = splitArr[1];  // 통합 종목코드
                    item.coreSymbol = splitArr[2];   // 그룹 종목코드
                    item.interestRate = splitArr[3]; // 금리 종목 구분
                    item.exchName = splitArr[4];     // 거래소명
                    item.label = splitArr[5];        // 레이블(종목명)
                    item.exchId = splitArr[6];       // 마켓 코드
                    item.symbolType = splitArr[7];   // 선물/스프레드 구분
                    item.section = splitArr[8];      // 섹션 구분
                    item.pind = splitArr[9];         // Focus Pind
                    item.tradable = splitArr[10];    // 거래 가능 여부
                    item.onoff = splitArr[11];       // 정규장 시간 외 여부
                    item.tickSize = splitArr[12];    // 틱의 크기
                    item.expiryDate = splitArr[13];  // 최종거래일
                    item.leadMonth = splitArr[14];   // 리드 개월 수
                    item.monthYear = splitArr[15];   // 만기월
                    item.currency = splitArr[16];    // 기준통화
                    item.lotSize = splitArr[17];     // 계약 크기
                    item.settleType = splitArr[18];  // 결제 유형

                    // 추가 필드 설정
                    item.marketType = cMarketType;
                    item.cMarketType = cMarketType;
                    item.engName = splitArr[5];
                    item.korName = item.engName; // 이름 설정

                    item.code = splitArr[1];

                    arrTemp.add(item);
                    // Items are keyed by innerSymbol. A duplicate innerSymbol replaces the map
                    // entry but still adds a second list entry.
                    mapTemp.put(item.innerSymbol, item);

                    if (!TextUtils.isEmpty(item.coreSymbol) && item.innerSymbol != null) {
                        // Several lines with the same coreSymbol leave the last innerSymbol in the
                        // map.
                        m_mapOverseaCoreSymbol.put((item.coreSymbol), item.innerSymbol);
                    }

                } catch (Exception e) {
                    AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo Failed to parse line: " + szStr + "[" + e + "]");
                    // 개별 라인 파싱 실패 시 로그를 남기고 다음 라인으로 넘어감
                    continue;
                }
            }
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo IOException [" + e + "]");
        } finally {
            // Runs even after an IOException, so whatever was read before the failure is kept and
            // trimmed.
            if (arrTemp != null) {
                arrTemp.trimToSize();
            }
        }
    }

    /**
     * Release steps run first, then instance is cleared, so the next getInstance call builds a new
     * master.
     */
    public static void releaseItemMaster() {
        releaseUnderInit();
        releaseResource();
        instance = null;
    }
}
