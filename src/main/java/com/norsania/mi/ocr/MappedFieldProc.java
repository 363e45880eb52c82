/*
 * Fills one field of its block, per scan index, by looking up a field of another block under the
 * same parent in a string-to-string table. setProperty must run first: it parses a caret-separated
 * property string whose fourth part holds the indices and whose fifth part holds the table
 * entries. calculate then reads the source value, maps it and writes the result into mBlockProc at
 * mFieldInfo.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;

import java.util.HashMap;

public class MappedFieldProc extends BlockProcessor {

    int blockIndex;
    int sourceBlockIndex;
    int sourceFieldIndex;
    boolean enabled = false;
    HashMap<String, String> valueMap = new HashMap<>();
    @Override
    public void calculate(DataProcessManager dataProcessv2, int scanIndex) {
        BlockDataProc srcBlockProc;
        // Any exception while reaching the source block, such as an index outside the parent's
        // list, ends the call without writing a value.
        try {
            if (mBlockProc == null || mBlockProc.getParent() == null
                    || mBlockProc.getParent().getMVBlockDataProcList() == null) {
                return;
            }
            srcBlockProc = mBlockProc.getParent().getMVBlockDataProcList().get(this.sourceBlockIndex);
        } catch (Exception e) {
            return;
        }
        if (srcBlockProc == null || valueMap == null) {
            return;
        }
        FieldDescriptor srcFieldInfo = srcBlockProc.getFieldInfo(this.sourceFieldIndex);
        String srcValue = srcBlockProc.getFieldData(srcFieldInfo, scanIndex);
        String mappedValue = valueMap.get(srcValue);
        // A source value that is not in the table maps to an empty string, so the target field is
        // overwritten on every call that gets this far.
        if (mappedValue == null) {
            mappedValue = "";
        }
        mBlockProc.setFieldData(mFieldInfo, scanIndex, mappedValue);
    }

    @Override
    public void setProperty(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Example: "a^b^c^1,2,3^A=x;B=y" gives blockIndex 1, source block 2, source field 3
            // and the entries A to x and B to y. With fewer than five parts nothing is changed.
            String[] atoms = value.split("\\^");
            int length = atoms.length;

            if (length >= 5) {
                String attrTarget = atoms[3];
                if (!TextUtils.isEmpty(attrTarget)) {
                    String[] targets = attrTarget.split(",");

                    if (targets.length >= 3) {
                        // 참조할 Block Index
                        try {
                            this.blockIndex = Integer.parseInt(targets[0].trim());
                            this.sourceBlockIndex = Integer.parseInt(targets[1].trim());
                            this.sourceFieldIndex = Integer.parseInt(targets[2].trim());
                        } catch (NumberFormatException err) {
                            return;
                        }

                        String map = atoms[4];
                        if (map != null) {
                            String[] mapItems = map.split(";");
                            for (String mapItem : mapItems) {
                                if (mapItem != null && !mapItem.isEmpty()) {
                                    // Only the first two pieces are used, so "k=v=w" maps k to v,
                                    // while "k=" or an item without '=' gives one piece and is
                                    // skipped. A later duplicate key replaces the earlier entry,
                                    // and entries from earlier calls are kept.
                                    String[] item = mapItem.split("=");
                                    if (item.length >= 2) {
                                        String from = item[0];
                                        String to = item[1];
                                        if (!TextUtils.isEmpty(from)) {
                                            valueMap.put(from, to);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
