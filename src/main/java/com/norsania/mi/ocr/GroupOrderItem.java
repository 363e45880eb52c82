package com.norsania.mi.ocr;

/**
 * One name in a GroupOrderPacket, under the name the condition tab uses; its field is in
 * {@link DataNameContainer}.
 */
public class GroupOrderItem extends DataNameContainer {
}
