/* Stand-in for the Services view model: its trace switch (the debug option com.ibm.ccl.ws.finder.core/debug). */
package com.ibm.ccl.ws.finder.core;

import org.eclipse.core.runtime.Platform;

public class FinderLogger {
	public static final boolean ENABLED = Platform.inDebugMode()
			&& "true".equals(Platform.getDebugOption("com.ibm.ccl.ws.finder.core/debug")); //$NON-NLS-1$ //$NON-NLS-2$
}
