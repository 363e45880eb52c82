package com.quarira.transkey.pattern;

/** Clear the pattern in the pattern view. */
class ClearPatternTask implements Runnable {
	final TransKeyPatternManager manager;
	
	ClearPatternTask(TransKeyPatternManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.patternInProgress) {
			manager.patternView.clearPattern();
		}
	}
}
