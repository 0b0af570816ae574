package com.ibm.ast.ws.policyset.ui.command;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Finds what the service reference policy attachment wizard was opened on: a Java type (a servlet or a JAX-WS
 * handler; a compilation unit gives its primary type) or the model of a web.xml. The other one stays null.
 */
public class ServiceRefClassTypeLaunchPointCommand extends AbstractDataModelOperation {
	private IStructuredSelection selection;
	private IJavaElement javaElement;
	private WebApp selectedWebApp;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		Object element = selection == null ? null : selection.getFirstElement();
		// A compilation unit stands for its primary type. When it has none, findPrimaryType gives
		// null and both results stay null.
		if (element instanceof ICompilationUnit)
			element = ((ICompilationUnit) element).findPrimaryType();
		// Both fields are set on every run, so at most one is non-null and nothing from an earlier
		// selection lingers.
		javaElement = element instanceof IJavaElement ? (IJavaElement) element : null;
		selectedWebApp = element instanceof WebApp ? (WebApp) element : null;
		return Status.OK_STATUS;
	}

	public void setInitialSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public IJavaElement getJavaElement() {
		return javaElement;
	}

	public WebApp getSelectedWebApp() {
		return selectedWebApp;
	}
}
