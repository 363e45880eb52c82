package com.norsania.mi.ocr;

import android.text.TextUtils;

/**
 * Derives one field of its block by taking part of another block's field value: the property
 * string names the source as in MappedFieldProc (atom 3 "block,sourceBlock,sourceField") and the
 * part in atom 4 as "start,length" (characters; a missing length takes the rest).
 */
public class ExtractFieldProc extends BlockProcessor {

    int blockIndex;
    int sourceBlockIndex;
    int sourceFieldIndex;
    int start = 0;
    int length = -1;

    @Override
    public void calculate(DataProcessManager dataProcessv2, int scanIndex) {
        BlockDataProc srcBlockProc;
        try {
            if (mBlockProc == null || mBlockProc.getParent() == null
                    || mBlockProc.getParent().getMVBlockDataProcList() == null) {
                return;
            }
            srcBlockProc = mBlockProc.getParent().getMVBlockDataProcList().get(this.sourceBlockIndex);
        } catch (Exception e) {
            return;
        }
        if (srcBlockProc == null) {
            return;
        }
        FieldDescriptor srcFieldInfo = srcBlockProc.getFieldInfo(this.sourceFieldIndex);
        String srcValue = srcBlockProc.getFieldData(srcFieldInfo, scanIndex);
        String part = "";
        if (srcValue != null && start < srcValue.length()) {
            int end = length < 0 ? srcValue.length() : Math.min(srcValue.length(), start + length);
            part = srcValue.substring(start, end);
        }
        mBlockProc.setFieldData(mFieldInfo, scanIndex, part);
    }

    @Override
    public void setProperty(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] atoms = value.split("\\^");
        if (atoms.length < 5 || TextUtils.isEmpty(atoms[3])) {
            return;
        }
        String[] targets = atoms[3].split(",");
        String[] range = atoms[4].split(",");
        if (targets.length < 3) {
            return;
        }
        try {
            this.blockIndex = Integer.parseInt(targets[0].trim());
            this.sourceBlockIndex = Integer.parseInt(targets[1].trim());
            this.sourceFieldIndex = Integer.parseInt(targets[2].trim());
            this.start = Math.max(0, Integer.parseInt(range[0].trim()));
            if (range.length >= 2) {
                this.length = Integer.parseInt(range[1].trim());
            }
        } catch (NumberFormatException err) {
            return;
        }
    }
}
