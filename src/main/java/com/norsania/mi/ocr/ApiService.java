package com.norsania.mi.ocr;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** A named Firebase app, through which the app reaches Firebase services such as messaging. */
public final class ApiService {

    private final FirebaseApp app;

    private ApiService(FirebaseApp app) {
        this.app = app;
    }

    /** The app of that name; throws IllegalStateException when none was created. */
    public static ApiService getInstance(String name) {
        return new ApiService(FirebaseApp.getInstance(name));
    }

    public static ApiService initializeApp(Context context, AppOptions options, String name) {
        return new ApiService(FirebaseApp.initializeApp(context, options.getFirebaseOptions(), name));
    }

    public <T> T get(Class<T> component) {
        return app.get(component);
    }
}
