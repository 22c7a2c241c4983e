/*
 * Posted 400 ms after a recording stops; it releases the recorder if present and then reports
 * completion with a null item.
 */
package com.bratevel.media.capture;

final class ResetRunnable implements Runnable {
	final RecordProgressHandler owner;
	ResetRunnable(RecordProgressHandler owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		if(owner.owner.recorder!=null){
			owner.owner.recorder.release();
		}
		owner.owner.onItemChosen(null);
	}
}
