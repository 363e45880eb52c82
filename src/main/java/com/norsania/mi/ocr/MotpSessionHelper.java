/*
 * A final SessionHelperBase subclass that adds no members of its own.
 */
package com.norsania.mi.ocr;

public final class MotpSessionHelper extends SessionHelperBase {

}
