/* Stand-in for the Services view model: an entry (the source, a WSInfo) was added, changed or removed. */
package com.ibm.ccl.ws.finder.core.event;

import java.util.EventObject;

public class WebServiceChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	public static final int ADDED = 1;
	public static final int CHANGED = 2;
	public static final int REMOVED = 3;
	private final int kind;

	public WebServiceChangeEvent(Object source, int kind) {
		super(source);
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}
}
