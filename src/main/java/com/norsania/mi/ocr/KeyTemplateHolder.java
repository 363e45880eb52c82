/*
 * Pairs a key template with an object identifier made from the bytes of its type URL, computed
 * once when the holder is built; both factories end in the private constructor.
 */
package com.norsania.mi.ocr;

public final class KeyTemplateHolder implements HasObjectIdentifier {
    private final KeyTemplate2 keyTemplate;
    private final ByteString2 objectIdentifier;

    private KeyTemplateHolder(KeyTemplate2 keyTemplate2) {
        this.keyTemplate = keyTemplate2;
        this.objectIdentifier = AsciiBytes.toBytesFromPrintableAscii(keyTemplate2.getTypeUrl());
    }

    /**
     * Builds the template from a type URL, an output prefix type and the message's serialized
     * bytes as its value.
     */
    public static KeyTemplateHolder create(String str, OutputPrefixType outputPrefixType, com.google.crypto.tink.shaded.protobuf.m0 message) {
        return create(KeyTemplate2.newBuilder().setTypeUrl(str).setOutputPrefixType(outputPrefixType).setValue(message.toByteString()).build());
    }

    public KeyTemplate2 getKeyTemplate() {
        return this.keyTemplate;
    }

    @Override
    public ByteString2 getObjectIdentifier() {
        return this.objectIdentifier;
    }

    public static KeyTemplateHolder create(KeyTemplate2 keyTemplate2) {
        return new KeyTemplateHolder(keyTemplate2);
    }
}
