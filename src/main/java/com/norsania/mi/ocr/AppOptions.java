package com.norsania.mi.ocr;

import com.google.firebase.FirebaseOptions;

/** The settings of a Firebase app that the app creates by name; built with {@link Builder}. */
public final class AppOptions {

    private final FirebaseOptions options;

    private AppOptions(FirebaseOptions options) {
        this.options = options;
    }

    FirebaseOptions getFirebaseOptions() {
        return options;
    }

    public static final class Builder {
        private final FirebaseOptions.Builder builder = new FirebaseOptions.Builder();

        public Builder setProjectId(String projectId) {
            builder.setProjectId(projectId);
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            builder.setApplicationId(applicationId);
            return this;
        }

        public Builder setApiKey(String apiKey) {
            builder.setApiKey(apiKey);
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            builder.setDatabaseUrl(databaseUrl);
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            builder.setStorageBucket(storageBucket);
            return this;
        }

        public AppOptions build() {
            return new AppOptions(builder.build());
        }
    }
}
