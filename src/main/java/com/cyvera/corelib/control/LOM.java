/*
 * Five non-final, package-private static int codes, numbered 0 through 4.
 */
package com.cyvera.corelib.control;

class LOM {
	static int PLAYONCE = 0;
	static int LOOP = 1;
	static int AUTOREVERSE = 2;
	static int REPEAT_CNT = 3;
	static int REPEATBACKWARDS_CNT = 4;
	
}
