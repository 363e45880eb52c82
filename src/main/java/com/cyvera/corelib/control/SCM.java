/*
 * Integer codes for three image scaling modes and top-left placement.
 */
package com.cyvera.corelib.control;

class SCM
{
	static int SCALE_TOFILL = 0;
	static int SCALE_ASPECTFIT = 1;
	static int SCALE_ASPECTFILL = 2;
	static int TOPLEFT =3;
}
