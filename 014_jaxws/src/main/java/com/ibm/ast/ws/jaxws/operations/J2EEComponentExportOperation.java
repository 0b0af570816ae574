/*
 * When a web or EJB component is exported, runs a JAXWSWebServiceAPInvoker over the component's
 * project and passes back its status only if that status is an error.
 */
package com.ibm.ast.ws.jaxws.operations;

import com.ibm.ast.ws.jaxws.deployer.JAXWSWebServiceAPInvoker;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class J2EEComponentExportOperation extends AbstractDataModelOperation{

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// A missing property, or one that is not an IVirtualComponent, skips all work and yields
		// OK.
		Object compObj = model.getProperty("IJ2EEComponentExportDataModelProperties.COMPONENT");
		//exported component
		if(compObj != null && compObj instanceof IVirtualComponent) {
			IVirtualComponent component = (IVirtualComponent)compObj;
			//only for web project and ejb external project
			if(J2EEUtil.isWebComponent(component) || J2EEUtil.isEJBComponent(component)) {
				JAXWSWebServiceAPInvoker invoker = new JAXWSWebServiceAPInvoker(component.getProject());
				IStatus retStatus = invoker.executeWSAPForProject();
				// Only ERROR severity is propagated; warning or info results from the invoker are
				// dropped and OK is returned.
				if (retStatus.getSeverity() == IStatus.ERROR) return retStatus;
			}
		}
		return Status.OK_STATUS;
	}
}
