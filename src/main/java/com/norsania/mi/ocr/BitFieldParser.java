/*
 * Fills the fields of a subclass instance from a packed byte array. The field specs come from a
 * registry keyed by the runtime class name. If tag/length pairs are given, each pair becomes a
 * registered entry or a skip entry, with its size set in bits; otherwise the class's default spec
 * collection is used. parse then walks the specs in order over one BitReader. Skipped entries
 * advance the bit position, and the rest are decoded and assigned to this instance by reflection.
 */
package com.norsania.mi.ocr;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class BitFieldParser<T> extends ReflectionStringBase implements RegisteredModule {
    /**
     * The result keeps the order of the input pairs; for example, a pair with length 3 yields an
     * entry of 24 bits. A registered entry is the object held in the registry map, so its new size
     * stays there after this call.
     */
    private Collection<FieldEntry> resolveFieldSpecs(Collection<TagLength> collection) {
        if (collection != null) {
            Map map2 = (Map) AnnotatedFieldRegistry.getInstance().getMap().get(getClass().getName());
            Collection arrayList = new ArrayList(map2.size());
            for (TagLength tagLength : collection) {
                FieldEntry fieldEntry = (FieldEntry) map2.get(tagLength.getTag());
                if (fieldEntry != null) {
                    fieldEntry.setSize(tagLength.getLength() * 8);
                } else {
                    // Unknown tags are skipped by their length in bits
                    fieldEntry = new FieldEntry();
                    fieldEntry.setSkip(true);
                    fieldEntry.setSize(tagLength.getLength() * 8);
                }
                arrayList.add(fieldEntry);
            }
            return arrayList;
        }
        // Without pairs, the class's registered spec collection is returned as it is.
        return (Collection) AnnotatedFieldRegistry.getInstance().getMapSet().get(getClass().getName());
    }

    @Override
    public void parse(byte[] bArr, Collection<TagLength> collection) {
        Collection<FieldEntry> fieldEntries = resolveFieldSpecs(collection);
        BitReader bitReader = new BitReader(bArr);
        // Entries are consumed in collection order, so each decode starts at the bit where the
        // previous entry ended.
        for (FieldEntry fieldEntry : fieldEntries) {
            if (fieldEntry.isSkip()) {
                bitReader.addCurrentBitIndex(fieldEntry.getSize());
            } else {
                Object object = FieldValueDecoder.getObject(fieldEntry, bitReader);
                setField(fieldEntry.getField(), this, object);
            }
        }
    }

    /**
     * A null field is ignored, and reflection failures are logged rather than thrown, so parsing
     * goes on with the next entry.
     */
    public void setField(Field field, RegisteredModule registeredModule, Object obj) {
        if (field != null) {
            try {
                field.set(registeredModule, obj);
            } catch (IllegalArgumentException e) {
                Logger.e(StringTable.StringDecoder.decode(""), e.getMessage());
            } catch (IllegalAccessException e2) {
                Logger.e(StringTable.StringDecoder.decode(""), e2.getMessage());
            }
        }
    }
}
