package com.norsania.mi.ocr;

import android.os.Bundle;

public class ApiKey implements com.google.android.gms.common.api.a.d.c, com.google.android.gms.common.api.a.d {
    public static final ApiKey DEFAULT_KEY = builder().build();

    private final String apiName;

    /**
     * Returns a new builder for constructing instances of {@link ApiKey}.
     */
    public static Builder builder() {
        return new Builder();
    }

    private ApiKey(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) object;
        return Objects.equal(this.apiName, apiKey.apiName);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(apiName);
    }

    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();

        if (apiName != null) {
            bundle.putString("api", apiName);
        }

        return bundle;
    }

    /**
     * Builder for {@link ApiKey}.
     */
    public static class Builder {
        private String apiName;

        private Builder() {}

        /**
         * Optional. Sets the API name for the ApiKey created to the provided String.
         * See: {@link ApiKey#apiName}
         *
         * @return this builder instance
         */
        public Builder setApi(String apiName) {
            this.apiName = apiName;
            return this;
        }

        /**
         * Builds and returns a new instance of {@link ApiKey}.
         *
         * @return a configured instance of {@link ApiKey}
         */
        public ApiKey build() {
            return new ApiKey(apiName);
        }
    }
}
