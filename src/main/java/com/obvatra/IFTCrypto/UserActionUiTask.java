/*
 * Clears dialogResult, then shows the HTML dialog on the UI thread.
 */
package com.obvatra.IFTCrypto;

class UserActionUiTask implements Runnable {
	
	final UserActionTask task; 
	
	UserActionUiTask(UserActionTask task){
		this.task = task;
	}
	
	public void run() {

		InfoTecJni.dialogResult = "";
		InfoTecJni.showHtmlDialog(task.html, task.baseUrl, task.sessionID);
	}
}
