/*
 * Turns calls from a WebView page into NFC, OCR, vibration and speech commands for other parts of
 * the app, without doing any of that work itself. Every exposed method packs an NfcCommand ordinal
 * and its arguments under keys obtained from StringTable.StringDecoder. It then picks a transport
 * by platform level: on SDK 33 and later it fills a BundleEvent and submits it to the EventBus
 * singleton, and below that it builds an Intent and sends it through BroadcastDispatcher. The only
 * shared state is the Context given at construction, which only the broadcast path reads. The
 * class keeps no record of earlier calls, so no order between commands is enforced here.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;

public class NfcOcrJsBridge {
    /**
     * Read only by BroadcastDispatcher.getInstance on the pre-33 path; the event-bus path never
     * uses it.
     */
    private final Context context;

    /**
     * Stores the context as given with no null check.
     */
    public NfcOcrJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void backStartNFCTagEMV(String cardType, String clTradeNum, String clClientTrNo, String cardDate) {
        // The check against 33 is the only decision in each method. At 33 and above the message
        // goes to EventBus, and below 33 it goes out as a broadcast Intent; both branches carry
        // the same command and the same argument values.
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            // The command is stored as an int from ordinal(), not as the enum itself; if
            // backTagEMV were the third constant, the receiver would read 2.
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.backTagEMV.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), cardType);
            event.bundle.putString(StringTable.StringDecoder.decode(""), clTradeNum);
            event.bundle.putString(StringTable.StringDecoder.decode(""), clClientTrNo);
            event.bundle.putString(StringTable.StringDecoder.decode(""), cardDate);

            // Submitting last means the event is handed over only after its name and every bundle
            // entry have been set.
            EventBus.getInstance().submit(event);
        } else {
            // The Intent's action comes from the decoder, and its extras carry the same values as
            // the bundle entries in the branch above.
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.backTagEMV.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), cardType);
            intent.putExtra(StringTable.StringDecoder.decode(""), clTradeNum);
            intent.putExtra(StringTable.StringDecoder.decode(""), clClientTrNo);
            intent.putExtra(StringTable.StringDecoder.decode(""), cardDate);
            // getInstance is called with the stored context on every send rather than cached in a
            // field.
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sends the check command with one caller-supplied title string; a null title is stored as
     * null, since both Bundle and Intent extras accept null strings.
     */
    @JavascriptInterface
    public void checkNFC(String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.check.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.check.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Differs from checkNFC only in the constant, checkOCR, so the receiver dispatches on the int
     * alone while the title travels the same way.
     */
    @JavascriptInterface
    public void checkOCR(String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.checkOCR.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.checkOCR.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Takes no arguments, so the message holds just an event name or action plus the endVib int.
     */
    @JavascriptInterface
    public void endVibrator() {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.endVib.ordinal());

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.endVib.ordinal());
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sends the failure command with title and then message, each under its own decoded key;
     * swapping the arguments at the script call site swaps which field each value lands in.
     */
    @JavascriptInterface
    public void notifyFailure(String title, String message) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.failure.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.failure.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Same shape as notifyFailure without the message string, sent as the success command.
     */
    @JavascriptInterface
    public void notifySuccess(String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.success.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.success.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Carries a single message string with the setting command.
     */
    @JavascriptInterface
    public void requestNFCSetting(String message) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.setting.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);

            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.setting.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sends the tag command with message and type; requestNFCTagOnly adds a callback name and a
     * title and uses tagN instead.
     */
    @JavascriptInterface
    public void requestNFCTag(String message, String type) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.tag.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);
            event.bundle.putString(StringTable.StringDecoder.decode(""), type);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.tag.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            intent.putExtra(StringTable.StringDecoder.decode(""), type);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The callback argument is only the name of a script function, forwarded as a plain string;
     * nothing here invokes it, so any reply to the page must come from whichever component reads
     * this message.
     */
    @JavascriptInterface
    public void requestNFCTagOnly(String callBackFunction, String message, String title, String type) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.tagN.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), callBackFunction);
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            event.bundle.putString(StringTable.StringDecoder.decode(""), type);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            // Here the callback extra is added before the command int, unlike the bundle branch;
            // extras are looked up by key, so the order of putExtra calls does not change what a
            // reader gets.
            intent.putExtra(StringTable.StringDecoder.decode(""), callBackFunction);
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.tagN.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            intent.putExtra(StringTable.StringDecoder.decode(""), type);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Matches requestNFCTagOnly minus the type argument, sent as the tagNP command.
     */
    @JavascriptInterface
    public void requestNFCTagPayment(String callBackFunction, String message, String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.tagNP.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), callBackFunction);
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), callBackFunction);
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.tagNP.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Forwards jsonString under the tagP command without parsing or checking it, so malformed JSON
     * is sent on unchanged along with the two dialog strings.
     */
    @JavascriptInterface
    public void requestPaymentOnly(String jsonString, String dialogText, String alertDialogText) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.tagP.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), jsonString);
            event.bundle.putString(StringTable.StringDecoder.decode(""), dialogText);
            event.bundle.putString(StringTable.StringDecoder.decode(""), alertDialogText);
            EventBus.getInstance().submit(event);
        } else {
            // As in the other callback-carrying methods, this branch adds the first string before
            // the command int; the order has no effect because extras are keyed.
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), jsonString);
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.tagP.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), dialogText);
            intent.putExtra(StringTable.StringDecoder.decode(""), alertDialogText);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The only method with non-string data: an int, a long array, an int array and another int.
     * The bundle branch uses putInt, putLongArray and putIntArray, and the Intent branch relies on
     * putExtra's int, long[] and int[] overloads, so both keep the element types. The two arrays'
     * lengths are not compared, so a four-entry totalTimes with a three-entry amplitudes array is
     * passed on as is.
     */
    @JavascriptInterface
    public void requestVibrator(int total, long[] totalTimes, int[] amplitudes, int repeat) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.requestVib.ordinal());
            event.bundle.putInt(StringTable.StringDecoder.decode(""), total);
            event.bundle.putLongArray(StringTable.StringDecoder.decode(""), totalTimes);
            event.bundle.putIntArray(StringTable.StringDecoder.decode(""), amplitudes);
            event.bundle.putInt(StringTable.StringDecoder.decode(""), repeat);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.requestVib.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), total);
            // This call resolves to the long[] overload and the next one to the int[] overload;
            // changing a parameter's type would silently pick a different overload and change how
            // the receiver must read it.
            intent.putExtra(StringTable.StringDecoder.decode(""), totalTimes);
            intent.putExtra(StringTable.StringDecoder.decode(""), amplitudes);
            intent.putExtra(StringTable.StringDecoder.decode(""), repeat);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sends tagEMV with message, title, type and ccNum. Its counterpart backStartNFCTagEMV uses
     * the separate backTagEMV constant, and the two differ to a receiver only by ordinal.
     */
    @JavascriptInterface
    public void startNFCTagEMV(String message, String title, String type, String ccNum) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.tagEMV.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), message);
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            event.bundle.putString(StringTable.StringDecoder.decode(""), type);
            event.bundle.putString(StringTable.StringDecoder.decode(""), ccNum);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.tagEMV.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), message);
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            intent.putExtra(StringTable.StringDecoder.decode(""), type);
            intent.putExtra(StringTable.StringDecoder.decode(""), ccNum);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Same one-string shape as checkOCR, but sent under the startOCR constant.
     */
    @JavascriptInterface
    public void startOCR(String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.startOCR.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.startOCR.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Forwards the title string with the startTTS command.
     */
    @JavascriptInterface
    public void startTTS(String title) {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.startTTS.ordinal());
            event.bundle.putString(StringTable.StringDecoder.decode(""), title);
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.startTTS.ordinal());
            intent.putExtra(StringTable.StringDecoder.decode(""), title);
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Takes no arguments, like endVibrator; only the stopTTS ordinal is sent.
     */
    @JavascriptInterface
    public void stopTTS() {
        if (Build.VERSION.SDK_INT >= 33) {
            BundleEvent event = new BundleEvent();
            event.eventName = StringTable.StringDecoder.decode("");
            event.bundle.putInt(StringTable.StringDecoder.decode(""), NfcCommand.stopTTS.ordinal());
            EventBus.getInstance().submit(event);
        } else {
            Intent intent = new Intent(StringTable.StringDecoder.decode(""));
            intent.putExtra(StringTable.StringDecoder.decode(""), NfcCommand.stopTTS.ordinal());
            BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
        }
    }
}
