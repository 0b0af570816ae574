/* Stand-in for the WTP interface of that name: a module that is a web application. */
package org.eclipse.jst.server.core;

public interface IWebModule {
	/** The context root the application is reached under. */
	String getContextRoot();
}
