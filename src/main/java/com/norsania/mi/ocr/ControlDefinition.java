/*
 * A plain holder for one screen control's attributes, all kept as strings without parsing; unset
 * fields stay null.
 */
package com.norsania.mi.ocr;

/** Attributes of a single screen control. */
public class ControlDefinition {
  public String ctlComboLoadData, ctlSpinIncrease, ctlRadioGroup, ctlRadioValue, ctlImageName, ctlType, ctlAttrType,
		ctlMinusNotUse, ctlPacketID, ctlDefaultValue, ctlComboLoadType,
            ctlComboItem, ctlComboIndex, ctlStaticCaption, ctlSpinHide, ctlEditLength, ctlTopLine, ctlID, ctlWidth,
		ctlLeft, ctlHeight, ctlChecked;
}
