package com.obvatra.IFTCrypto;

import android.os.StrictMode;

class InputBoxUiTask implements Runnable{

	final InputBoxTask task; 

	InputBoxUiTask(InputBoxTask task){
		this.task = task;
	}
	
	public void run() {
		byte[] img = new byte[0];

		if(!task.url.equals("") && task.url.indexOf("http") > -1 ) {
			
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			img = InfoTecJni.httpClient.getImage(task.url, "","utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8");

		}
		InfoTecJni.dialogResult = "";
		InfoTecJni.showImageDialog(img, task.text, task.url, task.sessionId);
	}
}
