/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.norsania.mi.ocr;

class PlaceholderHolder2 {}
