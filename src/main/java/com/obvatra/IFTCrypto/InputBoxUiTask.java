/*
 * Clears dialogResult on the UI thread, then shows the image dialog. For an "http" URL the image
 * is first downloaded with the shared client on a worker thread, and the dialog is shown through a
 * main-looper Handler; otherwise the image is empty.
 */
package com.obvatra.IFTCrypto;

import android.os.Handler;
import android.os.Looper;

class InputBoxUiTask implements Runnable{

	final InputBoxTask task; 

	InputBoxUiTask(InputBoxTask task){
		this.task = task;
	}
	
	public void run() {
		byte[] img = new byte[0];
		// The reset comes before the dialog exists, so InputBox only stops waiting on a value
		// written by this dialog.
		InfoTecJni.dialogResult = "";

		if(!task.url.equals("") && task.url.indexOf("http") > -1 ) {
			
			new Thread(new Runnable() {
				public void run() {
					final byte[] fetched = InfoTecJni.httpClient.getImage(task.url, "","utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							InfoTecJni.showImageDialog(fetched, task.text, task.url, task.sessionId);
						}
					});
				}
			}).start();
			return;

		}
		InfoTecJni.showImageDialog(img, task.text, task.url, task.sessionId);
	}
}
