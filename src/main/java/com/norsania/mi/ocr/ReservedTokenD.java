/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.norsania.mi.ocr;

class ReservedTokenD {
}
