/*
 * Data holder for a tradable item whose public fields are read through CodeItem getters and which
 * sorts by name. Several getters return fixed empty strings rather than fields. getMarketTypeText
 * maps the one-character market type to a label, handing off to OptionContract or
 * FuturesSymbolInfo2 when this object is one of those types. compareTo orders items
 * case-insensitively by korName.
 */
package com.norsania.mi.ocr;

public class StockItem2 implements CodeItem, Comparable<StockItem2> {
    /**
     * Counter returned by getEventCountGA; it starts at zero and nothing here changes it.
     */
    public int nEventCountGA = 0;

    public String code = null; // 종목코드
    public String korName = null; // 종목 한글명
    public String engName = null; // 종목 영문명
    public char cCodeType; // 코드 구분(주식, 상품)
    public char cMarketType; // 마켓 구분(KOSPI, KOSDAQ)
    public String DecimalPoint = null;	//소숫점자리수
    public String OptPrice;			// 옵션행사가
    public String ATMGubun;			// ATM 구분
    public int CallPutType;				// 콜 풋 구분

    public StockItem2() {
    }

    public StockItem2(String code, String korName, char cMarketType) {
        this.code = code;
        this.korName = korName;
        this.cMarketType = cMarketType;
    }

    public int getCallPutType() {
		return CallPutType;
	}

	@Override
    public String getCode() {
        return code;
    }

	@Override
	public char getCodeType() {
		return cCodeType;
	}

    @Override
    public String getDecimalPoint() {
    	// Can be null, since DecimalPoint starts null and neither constructor sets it.
    	return DecimalPoint;
    }

    @Override
    public String getDivName() {
        // getDivName and getName both return korName.
        return korName;
    }

    @Override
    public String getEngName() {
        return engName;
    }

	@Override
	public int getEventCountGA() {
		return nEventCountGA;
	}

    /**
     * The exchange code, Reuters code, sequence names, symbol and TOPIX100 getters all return an
     * empty string, never null.
     */
    @Override
    public String getExchangeCode() {
        return "";
    }

    @Override
    public String getIndustryReuterCode() {
        return "";
    }

    @Override
    public char getMarketType() {
        return cMarketType;
    }

    @Override
    public String getMarketTypeText() {
        String market = "";

        switch (cMarketType) {
            default:
            case '3':
				market = "";
				break;
            case '4':       //OverSea 선물종목
                market = "OSFUTURE";
                break;
            case '5':       //OverSea CALL 옵션 종목
            case '6':       //OverSea PUT 옵션 종목
                market = "OSOPTION";
                break;
            case '7':       //PUT
            case '2':       //CALL
                // For '2' or '7' only an OptionContract supplies a label, from its own
                // getMarketTypeTextOption; a plain StockItem2 with '7' yields an empty string.
                if (this instanceof OptionContract) {
                    market = ((OptionContract)this).getMarketTypeTextOption();
                } else {
                    market = "";
                }
                break;
            case '1':       //선물
                // The futures type is checked before the option type; any other object gets an
                // empty label.
                if (this instanceof FuturesSymbolInfo2) {
                    market = ((FuturesSymbolInfo2)this).getMarketTypeTextFuture();
                } else if (this instanceof OptionContract) {
                    market = ((OptionContract)this).getMarketTypeTextOption();
                } else {
                    market = "";
                }
                break;
            case 'J':
                market = "KOSPI";
                break;
            case 'I':
                market = "KSPINDEX";
                break;
            case 'X':
                market = "KONEX";
                break;
            case 'K':
                market = "KSDINDEX";
                break;
            case 'O':
                market = "OPTION";
                break;
            case 'Q':
                market = "";
                break;
            case 'P':
                market = "";
                break;
            case 'M':
                market = "Q-OPT";
                break;
            case 'Y':
                market = "M-OPT";
                break;
            case 'H':
                market = "";
                break;
            case 'L':
                market = "";
                break;
            case 'Z':
                market = "";
                break;
            case 'R':
                market = "";
                break;
            case 'W':
                market = "";
                break;
            case 'F':
                market = "FUTURE";
                break;
            case 'A':
                market = "W-OPT";
                break;
            case '9':
				market = "";
				break;
            case ' ':
                market = "";
                break;
        }
        return market;
    }

    @Override
    public String getName() {
        return korName;
    }

	@Override
	public String getOtpATMGubun() {
		return ATMGubun;
	}

	public String getOtpPrice() {
		return OptPrice;
	}

    @Override
    public String getSeqName1() {
        return "";
    }

    @Override
    public String getSeqName2() {
        return "";
    }

    @Override
    public String getSeqName3() {
        return "";
    }

    @Override
    public String getSymbol() {
        return "";
    }

    @Override
    public String getTOPIX100() {
        return "";
    }

    @Override
    public int compareTo(StockItem2 another) {
        // Compares korName through getName ignoring case; a null korName on either item throws
        // NullPointerException.
        return this.getName().compareToIgnoreCase(another.getName());
    }
}
