/*
 * Forwards each text modification to an EventTimer, which runs the given runnable once after edits
 * pause rather than on every keystroke.
 */
package com.ibm.ast.ws.binding.config.ui.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

public class DelayedModifyListener implements ModifyListener {

	private EventTimer timer;
	private Runnable runnable;
	
	public DelayedModifyListener(EventTimer timer, Runnable runnable) {
		this.timer = timer;
		this.runnable = runnable;
	}
	
	public void modifyText(ModifyEvent e) {
		timer.add(runnable);
	}
}
