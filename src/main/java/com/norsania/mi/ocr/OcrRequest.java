/*
 * Immutable holder of one RecognitionRequest, created via builder(), which returns
 * AutoValue_OcrRequest's Builder; set the request, then call build.
 */
package com.norsania.mi.ocr;

public abstract class OcrRequest {
    public abstract RecognitionRequest getPrequest();

    public static Builder builder() {
        return new AutoValue_OcrRequest.Builder();
    }

    public abstract static class Builder {
        public abstract OcrRequest build();
        public abstract Builder setPrequest(RecognitionRequest prequest);
    }
}
