package com.norsania.mi.ocr;

/**
 * Holder class for java base type float
 */
public class FloatHolder {

	/**
	 * Starts at 0 when the empty constructor is used.
	 */
	private float value = 0f;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public FloatHolder(float value) {
		setValue(value);
	}

	/**
	 * Empty constructor
	 */
	public FloatHolder() {
	}
}
