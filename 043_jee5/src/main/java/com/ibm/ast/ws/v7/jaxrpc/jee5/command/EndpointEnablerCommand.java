/*
 * Runs the endpoint-enabling stub through the inherited loader machinery, with an
 * EndpointEnablerInput as emitter data and an EndpointEnablerOutput read back from the stub after
 * it runs. Unlike the parent, it reports every non-OK status, ignores a rejected report and picks
 * the runtime only by runtime type id.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.command;

import com.ibm.ast.ws.v7.emitterdata.jee5.JavaWSDLParameter;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerInput;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerOutput;
import com.ibm.etools.webservice.was.utils.ServerUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.lang.reflect.Method;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.server.core.IRuntime;

public class EndpointEnablerCommand extends AbstractEmitterAdapterCommand {

	private EndpointEnablerOutput output_ = null;

	public EndpointEnablerCommand() {
		super("com.ibm.ast.ws.v7.jee5.stub.EndpointEnablerStub");
	}

	/**
	 * Ignored so that a JavaWSDLParameter cannot replace the EndpointEnablerInput, which must be
	 * set through setEmitterData.
	 */
	public void setJavaWSDLParam(JavaWSDLParameter emitterParam) {
		//no-op
	}
	
	/**
	 * Null until an execute call reaches getOutput; a later failed run leaves the previous value
	 * in place.
	 */
	public EndpointEnablerOutput getOutput() {
		return output_;
	}

	protected IProject getProject() {
		// Requires the emitter data to be an EndpointEnablerInput, because loadStubClass calls
		// this to find the runtime.
		EndpointEnablerInput in = (EndpointEnablerInput) emitterData_;
		return in.getProject();
	}
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		IStatus status = Status.OK_STATUS;
		IEnvironment env = super.getEnvironment();

		try {
			stubClass_ = loadStubClass();
			stub_ = stubClass_.newInstance();

			Method m = stubClass_.getMethod("setEmitterData", Object.class);
			m.invoke(stub_, emitterData_);
			m = stubClass_.getMethod("setEnvironment", IEnvironment.class);
			m.invoke(stub_, env);

			m = stubClass_.getMethod("execute", IProgressMonitor.class, IAdaptable.class);
			status = (IStatus) m.invoke(stub_, monitor, adaptable);

			// getOutput is called only after the stub's execute has returned.
			m  = stubClass_.getMethod("getOutput", (Class[])null);
			output_ = (EndpointEnablerOutput)m.invoke(stub_, (Object[])null);
			
		} catch (Exception e) {
			// Any loading, reflection or stub failure becomes an error status built from the
			// exception.
			status = StatusUtils.errorStatus(e);
		}

		if (status.getSeverity() != IStatus.OK) {
			try {
				env.getStatusHandler().report(status);
			} catch (StatusException e) {
				// ignore
			}
		}
		return status;
	}	
	
	/**
	 * Does no thin-client class path check. A null runtime or one whose type id is not
	 * "com.ibm.ws.ast.st.runtime.v7" falls back to the v7 stub runtime.
	 */
	protected IRuntime getPrimaryRuntime(IFacetedProject fproject) {
		IRuntime runtime = FacetUtil.getRuntime(fproject.getPrimaryRuntime());
		if(runtime != null && runtime.getRuntimeType().getId().equals("com.ibm.ws.ast.st.runtime.v7")) {
			return runtime;
		} else {
			return ServerUtils.getWebSphereV7StubRuntime();
		}
	}

}
