/*
 * Runs a delegated BackWork_Type task in the background. doWork clears busy, runs the task, then
 * posts message 0, which doHandleMsg accepts without acting on. updateGUI forwards to the same
 * task.
 */
package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Message;

public class CMVPWork extends BackgroundWorker {
    /**
     * Null after the one-argument constructor, so setWork must be called before doWork or
     * updateGUI, because both dereference it.
     */
    BackWork_Type work = null;
    
    public Boolean busy = false;
    
    public CMVPWork(Context ctx) {
        super(ctx);
    }
     
    public  CMVPWork(Context ctx, BackWork_Type change_work) {
    	super(ctx);
    	work = change_work;
    }
    
    @Override
    public void StartWork(boolean wait_end){
        super.StartWork(wait_end);
    }

    @Override
    public void doHandleMsg(Message msg) {
    	int msg_type = msg.what;
    	switch (msg_type) {
    	case 0: // work 종료
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
    public void doWork() {
        busy = false;
        work.doWork();
    	handler.sendEmptyMessage(0);
    	return;
    }

    public void setWork(BackWork_Type change_work) {
    	work = change_work;
    }
    
    @Override
    public void updateGUI() {
        work.updateGUI();
    }     

}
