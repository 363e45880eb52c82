/*
 * Obtains a push messaging token on a worker thread and hands the result to a completion listener.
 * A caller runs init with a context, a token and a handler, then starts the thread. run calls
 * registrationFirebaseToken, which looks up a named ApiService instance, creates it from built
 * AppOptions if the lookup throws, and asks its FirebaseMessaging component for a token. The
 * listener receives this thread, and the static getContext, getHandler and getToken accessors
 * expose what init stored. Without a prior init the context stays null and no request is made.
 */
package com.pririra.launcher;

import android.content.Context;
import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norsania.mi.ocr.AppOptions;
import com.norsania.mi.ocr.ApiService;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.Logger;

import app.bridge.PushTokenCompleteListener;
import app.bridge.PushTokenHolder;
import app.bridge.StringDecoder;

/**
 * Extends Thread so that calling start, rather than run directly, performs the registration off
 * the caller's thread.
 */
public class PushTokenThread extends Thread
{
    /**
     * Each constant is decoded once, when the class is initialised.
     */
    private static final String TAG_LOG = StringDecoder.decode("");
    private static final String PROJECT_ID_KEY = StringDecoder.decode("");
    private static final String APP_ID_KEY = StringDecoder.decode("");
    private static final String API_KEY_VALUE = StringDecoder.decode("");
    private static final String DATABASE_URL_KEY = StringDecoder.decode("");
    private static final String STORAGE_BUCKET_KEY = StringDecoder.decode("");

    private Context context = null;
    private String  token   = null;
    private Handler handler = null;

    /**
     * Lets other classes read the stored context from a given instance; it is null until init has
     * run with a non-null context.
     */
    public static Context getContext(PushTokenThread pushTokenThread)
    {
        return pushTokenThread.context;
    }

    /**
     * The shared instance is owned by PushTokenHolder, and this method only forwards to it.
     */
    public static PushTokenThread getInstance()
    {
        return PushTokenHolder.getPushThread();
    }

    /**
     * A null context leaves all three fields as they were, including values from an earlier call.
     * A null token or handler is stored as given, and the stored token is logged.
     */
    public void init(Context val_context, String val_token, Handler val_handler)
    {
        if (val_context == null)
            return;

        context = val_context;
        token = val_token;
        handler = val_handler;

        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + this.token);
    }

    /**
     * Requires init first, because with a null context it returns without requesting anything. A
     * failure to create the instance is logged, reported through FeedbackSender, and ends the
     * call. A successful path ends with an asynchronous token request whose outcome arrives in
     * PushTokenCompleteListener, not in this method.
     */
    public void registrationFirebaseToken()
    {
        if (context == null)
            return;

        ApiService firebaseApp = null;

        try
        {
            // If getInstance throws, the instance is treated as not yet created, and control
            // passes to the creation branch below.
            firebaseApp = ApiService.getInstance(StringDecoder.decode(""));
        }
        catch(Exception exception)
        {
            // The named app is not available yet, so it is created with explicit options
            try
            {
                AppOptions appOptions =
                        new AppOptions.Builder()
                                .setProjectId(StringDecoder.decode(""))
                                .setApplicationId(StringDecoder.decode(""))
                                .setApiKey(StringDecoder.decode(""))
                                .setDatabaseUrl(StringDecoder.decode(""))
                                .setStorageBucket(StringDecoder.decode(""))
                                .build();

                // Uses the same decoded name as the lookup above.
                firebaseApp = ApiService.initializeApp(context, appOptions, StringDecoder.decode(""));
            }
            catch(Exception ex)
            {
                Logger.printStackTrace(ex);

                FeedbackSender.sendFeedback(context, StringDecoder.decode(""),
                        StringDecoder.decode("") + ex.getMessage(), StringDecoder.decode(""));

                return;
            }
        }

       // Reached only with an instance obtained from one of the two branches above.
       FirebaseMessaging firebaseMessaging = firebaseApp.get(FirebaseMessaging.class);

       // getToken returns a Task. The listener, built with this thread as its argument, runs when
       // that task completes, whether it succeeded or failed.
       firebaseMessaging.getToken().addOnCompleteListener(new PushTokenCompleteListener(this));
    }

    @Override
    public void run()
    {
        // The token is not available when this returns; it arrives later through the listener.
        registrationFirebaseToken();
    }

    public static Handler getHandler(PushTokenThread pushTokenThread) { return pushTokenThread.handler; }

    public static String getToken(PushTokenThread pushTokenThread) { return pushTokenThread.token; }
}
