package com.norsania.mi.ocr;

import android.graphics.Canvas;

//---------------------------------------------------------------------------
// 등락주선(ADL : Advance and Decline Line)
//---------------------------------------------------------------------------
public class AdlIndicator extends BaseIndicator
{
	double[] adlValues;

	public AdlIndicator(ChartContext param, IndicatorParams params)
	{
		super(param, params);

		definition = "등락주선. 주가가 상승추세인가 하락추세인가를 판단하는 데 활용하는 지표로, 상승 종목수는 가산하고, 하락 종목수는 차감해 계산된 수치를 도표에 그려 넣어 작성한다. 일반적으로 등락주선은 주가의 선행지표로 이해되고 있다.";
	}

	@Override
	public void FormulateData()
	{
		double[] jongga = _cdm.getSubPacketData("종가");
		if (jongga != null)
		{
			int size = jongga.length;

			double[] upjong_jongga = _cdm.getSubPacketData("상승종목");
			double[] downjong_jongga = _cdm.getSubPacketData("하락종목");

			if (upjong_jongga != null)
			{
				double[] x = new double[size];		// 계산주기 동안의 상승종목수 합계
				double[] y = new double[size];		// 계산주기 동안의 하락종목수 합계

				int start = interval[0] - 1;

				for (int i = start; i < size; i++)
				{
					for (int j = i; j > i - interval[0]; j--)
					{
						x[i] += upjong_jongga[j];
						y[i] += downjong_jongga[j];
					}
				}

				adlValues = new double[size];
				for (int i = start; i < size; i++)
				{
					if (upjong_jongga.length > i && i > 0)
						adlValues[i] = adlValues[i-1] + (x[i] - y[i]);
					else
						adlValues[i] = 0;
				}

				for (int j = 0; j < tool.size(); j++)
				{
					DrawTool st = tool.elementAt(j);
					switch (j)
					{
						case 0:
							_cdm.setSubPacketData(st.getPacketTitle(), adlValues);
							_cdm.setPacketFormat(st.getPacketTitle(), "× 1");
							break;
						default:
							break;
					}
				}
			}
		}
		formulated = true;
	}

	@Override
	public void drawGraph(Canvas cvs)
	{
		if (!formulated)
			FormulateData();

		for (int i = 0; i < tool.size(); i++)
		{
			DrawTool st = tool.elementAt(i);
			double[] data = _cdm.getSubPacketData(st.getPacketTitle());

			if (i == 0)
			{
				_cvm.useJipyoSign = true;
			}
			else
			{
				_cvm.useJipyoSign = false;
			}
			st.plot(cvs, data);
		}

		drawBaseLine(cvs);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas cvs)
	{
	}

	@Override
	public String getName()
	{
		return "ADL";
	}

	@Override
	public void reFormulateData()
	{
		FormulateData();
		formulated = true;
	}
}
