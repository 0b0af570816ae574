/*
 * Workbench action delegate that forwards its calls to a LaunchGSCAction instance loaded on demand
 * from the "com.ibm.etools.webservice.discovery.ui" bundle. Each entry point except dispose first
 * calls checkIfLoaded. It then invokes the same-named method on the loaded object through
 * reflection. If the bundle or class cannot be loaded, launchAction stays null and the call does
 * nothing; loading is tried again on the next call. Exceptions thrown during forwarding are
 * swallowed.
 */
package com.ibm.etools.webservice.discovery.ui.gsc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.osgi.framework.Bundle;

public class LaunchGSCActionWrapper extends WorkspaceModifyOperation implements IWorkbenchWindowActionDelegate {
	private Object launchAction;
	private Class<?> clazz;

	public void init(IWorkbenchWindow window) {
		checkIfLoaded();
	}

	public void run(IAction action) {
		checkIfLoaded();
		if (launchAction != null) {
			try {
				// The method is looked up by exact name and parameter types on every call; a
				// mismatch throws and is caught below.
				Method m = clazz.getMethod("run", new Class<?>[] { IAction.class });
				m.invoke(launchAction, new Object[] { action });
			} catch (Exception e) {
				// Trap and continue
			}
		}
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		checkIfLoaded();
		if (launchAction != null) {
			try {
				Method m = clazz.getMethod("execute", new Class<?>[] { IProgressMonitor.class });
				m.invoke(launchAction, new Object[] { monitor });
			} catch (Exception e) {
				// Trap and continue
			}
		}
	}

	public void dispose() {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		checkIfLoaded();
		if (launchAction != null) {
			try {
				Method m = clazz.getMethod("selectionChanged", new Class<?>[] { IAction.class, ISelection.class });
				m.invoke(launchAction, new Object[] { action, selection });
			} catch (Exception e) {
				// Trap and continue
			}
		}
	}

	private void checkIfLoaded() {
		// Loading happens only while no instance exists, so after one success the same object
		// receives every forwarded call.
		if (launchAction == null) {
			Bundle myBundle = Platform.getBundle("com.ibm.etools.webservice.discovery.ui");
			if (myBundle != null) {
				try {
					clazz = myBundle.loadClass("com.ibm.etools.webservice.discovery.ui.gsc.LaunchGSCAction");
					if (clazz != null) {
						// The class needs an accessible no-argument constructor; otherwise an
						// exception leaves launchAction null.
						launchAction = clazz.newInstance();
					}
				} catch (Exception e) {

				}
			}
		}
	}

}
