/*
 * Result bean whose public result and description fields ResultBean fills by matching parsed map
 * keys.
 */
package com.fenvevia.ocrlib;

import com.selberia.network.bean.ResultBean;

public class OcrBean extends ResultBean {

	public long result = 0;

	public String description = "";

	@Override
	public String toString() {
		return "result : " + this.result + " // description : "
				+ this.description;
	}

}
