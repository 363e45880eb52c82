/*
 * Computes floor pivot levels from the high, low and close series and stores them as chart packets
 * for drawing. FormulateData walks consecutive bars, folding each period's high, low and last
 * close into bongData through makeBongData. When the date changes between bar i and bar i+1, it
 * turns the folded period into R2, R1, P, S1 and S2 and clears it. The levels are written from
 * column i+1 until the next change. drawGraph formulates once, guarded by the formulated flag, and
 * reFormulateData clears that flag to force recomputation.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class PivotChart extends BaseIndicator {
    private String[] bongData;
    int dataCount;


    public PivotChart(ChartContext ct, IndicatorParams p) {
        super(ct, p);
        dataCount = 0;
    }

    public void FormulateData() {
        double[] data = null, data2 = null, data3 = null;
        String[] result2 = null;
        double[][] resultArray = null;
        ChartPacket packet = null;
        boolean bDateChanged = false;

        if (this.formulated == false) {
            // Date type 4 with pivot data labels the five pivot series. Otherwise the labels are
            // the three source series.
            if (_cdm.getDateType() == 4 && _cdm.hasPivotData()) {
                this.setDatakind(new String[]{"피봇2차저항", "피봇1차저항",
                        "피봇가", "피봇1차지지", "피봇2차지지"});
            } else {
                this.setDatakind(new String[]{"고가", "저가", "종가"});
            }
            data = _cdm.getSubPacketData("고가");
            data2 = _cdm.getSubPacketData("저가");
            data3 = _cdm.getSubPacketData("종가");

            result2 = _cdm.getStringData("자료일자");
            packet = _cdm.getChartPacket("자료일자");

            // Returning here leaves formulated false, so each later drawGraph tries again.
            if (data3 == null) {
                return;
            }
            dataCount = data3.length;
            // Rows hold R2, R1, P, S1 and S2, in that order, with one column per bar. The final
            // loop stores row i under the i-th tool's packet title.
            resultArray = new double[5][dataCount];

            double t = 0.0;
            double p = 0.0;
            double r = 0.0;
            double s = 0.0;
            double pd = 0.0;
            double fh = 0.0;
            double fl = 0.0;
            double fc = 0.0;

            // The loop stops at dataCount - 1 because each step compares bar i with bar i+1 and
            // writes column i+1. Column 0 stays 0. With a single bar the loop never runs and every
            // level is 0.
            for (int i = 0; i < dataCount - 1; i++) {
                bDateChanged = false;
                if (i == 0) {
                    for (int j = 0; j < 5; j++) {
                        resultArray[j][i] = 0;
                    }
                }

                // Without a date packet no change is ever detected, so every level stays 0.0.
                if (packet != null) {
                    String date = packet.getDate(result2[i + 1]);
                    String prevDate = packet.getDate(result2[i]);
                    // 분/틱 계열은 원본 일자 문자열을 그대로 비교
                    if (_cdm.getDateType() == 1 || _cdm.getDateType() == 2 || _cdm.getDateType() == 3) {
                        date = result2[i + 1];
                        prevDate = result2[i];
                    }
                    if (!date.equals(prevDate))
                        bDateChanged = true;
                }

                // Bar i is folded in before the change check, so the period that closes here
                // includes bar i.
                makeBongData(String.valueOf(data[i]), String.valueOf(data2[i]), String.valueOf(data3[i]));

                // Example: a period with high 110, low 90 and close 100 gives P 100, R1 110, S1
                // 90, R2 120 and S2 80. These values repeat until the next date change.
                if (bDateChanged) {
                    if (bongData != null) {
                        fh = Double.parseDouble(this.bongData[0]);
                        fl = Double.parseDouble(this.bongData[1]);
                        fc = Double.parseDouble(this.bongData[2]);
                    }

                    // P Pivot값
                    p = (fh + fl + fc) / 3;
                    // R1
                    r = (2 * p) - fl;
                    // S1
                    s = (2 * p) - fh;
                    // R2
                    pd = p + (fh - fl);
                    // S2
                    t = p - (fh - fl);

                    // Clearing bongData makes the next makeBongData call start a new period at bar
                    // i+1.
                    bongData = null;
                }

                resultArray[0][i + 1] = pd;
                resultArray[1][i + 1] = r;
                resultArray[2][i + 1] = p;
                resultArray[3][i + 1] = s;
                resultArray[4][i + 1] = t;
            }
        }

        for (int i = 0; i < tool.size(); i++) {
            DrawTool tl = (DrawTool) tool.elementAt(i);
            _cdm.setSubPacketData(tl.getPacketTitle(), resultArray[i]);

            if (_cdm.nTradeMulti > 0) {
                _cdm.setSyncPriceFormat(tl.getPacketTitle());
            } else {
                _cdm.setPacketFormat(tl.getPacketTitle(), "× 0.01");
            }
        }
        this.formulated = true;
    }

    /**
     * The first call after a reset copies the bar as given. Later calls keep the larger high and
     * the smaller low, comparing parsed doubles, and always take the newest close. For example,
     * (10, 8, 9) followed by (12, 9, 11) gives (12, 8, 11).
     */
    synchronized public void makeBongData(String high, String low, String close) {
        if (bongData == null) {
            bongData = new String[3];
            bongData[0] = high;
            bongData[1] = low;
            bongData[2] = close;
        } else {
            if (Double.parseDouble(bongData[0]) < Double.parseDouble(high)) {
                bongData[0] = high;
            }
            if (Double.parseDouble(bongData[1]) > Double.parseDouble(low)) {
                bongData[1] = low;
            }
            bongData[2] = close;
        }
    }

    public void reFormulateData() {
        this.formulated = false;
        FormulateData();
    }

    public void drawGraph(Canvas g) {
        if (this.formulated == false)
            FormulateData();

        for (int i = 0; i < tool.size(); i++) {
            DrawTool tl = (DrawTool) tool.elementAt(i);
            double[] data;
            // A failed lookup stops drawing for this tool and for all remaining tools.
            try {
                data = _cdm.getSubPacketData(tl.getPacketTitle());
            } catch (ArrayIndexOutOfBoundsException e) {
                return;
            } catch (NullPointerException e) {
                return;
            }

            tl.plot(g, data);
        }
    }

    public void drawGraph_withSellPoint(Canvas g) {

    }

    public String getName() {
        return "Pivot";
    }
}
