package com.norsania.mi.ocr;

import android.os.Message;

/**
 * Hands the token of a CodeGuardTokenTask to the handler given to getTokenByHandler: it waits on
 * its own thread until the task's background work has ended, then sends the token with the what
 * value given there.
 */
class TokenThread extends Thread {

    private final CodeGuardTokenTask task;

    TokenThread(CodeGuardTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.get();
        } catch (Exception e) {
            Logger2.d("TokenThread: " + e);
        }
        if (task.tokenHandler == null)
            return;
        Message msg = Message.obtain();
        msg.what = task.messageArg;
        msg.obj = task.getToken();
        task.tokenHandler.sendMessage(msg);
    }
}
