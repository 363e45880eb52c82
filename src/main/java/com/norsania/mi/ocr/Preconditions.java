/*
 * Boolean check helpers that report a result instead of throwing, except checkNotNull when isThrow
 * is set.
 */
package com.norsania.mi.ocr;

public class Preconditions {
	public static void canNotHappen() {
	}

	/**
	 * True means i lies outside [min, max), and max comes before min in the arguments. For
	 * example, checkBoundary(5, 5, 0) is true and checkBoundary(0, 5, 0) is false.
	 */
	public static boolean checkBoundary(int i, int max, int min) {
		if (i >= max) {
			return true;
		} else if (i < min) {
			return true;
		}
		return false;
	}

	public static boolean checkInstanceOf(Object obj, Class<?> clazz) {
		return clazz.isInstance(obj);
	}

	public static boolean checkNotNull(Object reference) {

		return checkNotNull(reference, false);
	}

	public static boolean checkNotNull(Object reference, boolean isThrow) {
		boolean ret = true;

		if (reference != null) {

			ret = true;
		} else {

			ret = false;
		}

		if (ret == false) {
			if (isThrow) {
				throw new NullPointerException();
			}
		}
		return ret;
	}
	
	public static boolean checkTrue(boolean arg) {
		boolean ret = true;
		
		if (arg == false) {
			ret = false;
		}

		return ret;
		
	}


}
