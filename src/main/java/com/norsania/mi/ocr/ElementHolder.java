/*
 * Immutable wrapper that keeps one CharMatcher in a final field.
 */
package com.norsania.mi.ocr;

final class ElementHolder {
  final CharMatcher value;

  ElementHolder(CharMatcher charMatcher) {
    this.value = charMatcher;
  }
}
