/*
 * An empty implementation of PushListener that adds no members and keeps no state.
 */
package com.norsania.mi.ocr;

final class PushDefaultListener implements PushListener {
    public PushDefaultListener() {

    }
}
