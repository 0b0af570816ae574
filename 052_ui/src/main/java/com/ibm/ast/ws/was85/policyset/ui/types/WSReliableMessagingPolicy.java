/*
 * Holds the bus name and messaging engine name of a reliable messaging binding, writes them to
 * bindings.xml through JAXB and reads them back. readBindingConfiguration first parses the policy
 * file to set the unmanaged flag. That flag then makes getConfigurationDialog return null and
 * makes validateConfiguration clear the bus settings and report them as not applicable. The JAXB
 * context, marshaller and unmarshaller are static, so they are created lazily once and shared by
 * every instance. While the context is created, the thread's context class loader is switched to
 * the JAXB implementation's loader and restored afterwards.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was85.policyset.ui.dialogs.WSRMBindingConfigurationDialog;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.rm.policyset.gen.BusConfiguration;
import com.ibm.ws.websvcs.rm.policyset.gen.ObjectFactory;
import com.ibm.ws.websvcs.rm.policyset.gen.policy.OperatorContentType;
import com.ibm.ws.websvcs.rm.policyset.gen.policy.Policy;
import com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1.RMAssertion;
import com.sun.xml.bind.v2.ContextFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class WSReliableMessagingPolicy extends PolicyType {

	/**
	 * Returned by getName and also passed to readExistingBindingConfiguration as the policy name
	 * when the bindings are read.
	 */
	public static String PolicyTypeName = "WSReliableMessaging";
	/**
	 * Colon-separated JAXB context path used to read the bindings file; it covers wsrm1_1, policy
	 * and the base gen package, but not wsrm1_0.
	 */
	public static String ContextPath = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1:com.ibm.ws.websvcs.rm.policyset.gen.policy:com.ibm.ws.websvcs.rm.policyset.gen";
	
	/**
	 * Starting as empty strings means validateConfiguration reports NOT_CONFIGURED until both
	 * values are set or read.
	 */
	private String busName = "";
	private String messagingEngineName = "";

	/**
	 * Static, so whichever getter runs first creates the context and all instances of this class
	 * then reuse it.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	/**
	 * Unlike ContextPath, this path also lists the wsrm1_0 package.
	 */
	protected String CONTEXT_PATH = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0:com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1:com.ibm.ws.websvcs.rm.policyset.gen.policy:com.ibm.ws.websvcs.rm.policyset.gen";
	
	/**
	 * Stays false until a policy read finds qualityOfService equal to unmanagedNonPersistent.
	 */
	private boolean unmanaged;
	
	@Override
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				// JAXB looks up its implementation through the context loader, so ContextFactory's
				// loader is installed here; the finally block restores the caller's loader even
				// when creation fails.
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				jc = JAXBContext.newInstance(
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.policy.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.ObjectFactory")
					);

			} catch (ClassNotFoundException cnfe) {
				// Wrapping keeps the method's only checked exception a JAXBException.
				throw new JAXBException("Failed to create JAXBContext as unable to find required classes", cnfe);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		// Created once and reused; formatted output makes the written XML indented.
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}
	@Override
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null) {
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				jc = JAXBContext.newInstance(
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.policy.ObjectFactory"),
						Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.ObjectFactory")
						);

			} catch (ClassNotFoundException cnfe) {
				throw new JAXBException("Failed to create JAXBContext as unable to find required classes", cnfe);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		if (u == null) {
			u = jc.createUnmarshaller();
		}
		return u;
	}
	
	@Override
	public IStatus saveBindingConfiguration(File bindingLocation) {
		try {

			// Any exception from building or writing, including file errors, becomes an ERROR
			// status that carries the exception.
			BusConfiguration config = rmBindings();
			writeRmBindings(config, bindingLocation);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.toString(), e);
		}
		// Reports OK only when written. Failures are printed and returned as an error status.
		return Status.OK_STATUS;
	}

	private BusConfiguration rmBindings()  {
		ObjectFactory bindingFactory = new ObjectFactory();
		BusConfiguration busConfigurations = bindingFactory.createBusConfiguration();
		busConfigurations.setBusName(busName);
		busConfigurations.setMessagingEngineName(messagingEngineName);
		
		return busConfigurations;
	}
		

	private void writeRmBindings(BusConfiguration rmBindings, File bindingLocation) throws Exception {	

		// bindingLocation is treated as a folder, and bindings.xml inside it is created or
		// overwritten.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
		ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
			// A context of its own, without the wsrm1_0 package; the shared static context that
			// the policy reads use keeps both RM versions.
			JAXBContext jc = JAXBContext.newInstance(	
					Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1.ObjectFactory"),
					Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.policy.ObjectFactory"),
					Class.forName("com.ibm.ws.websvcs.rm.policyset.gen.ObjectFactory")
					);
			// A new marshaller is made for each save, separate from the static one.
			Marshaller m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			
			OutputStream os = new FileOutputStream(fileLocation.toFile());		
			m.marshal(rmBindings, os);
			os.close();

		} catch (ClassNotFoundException cnfe) {
			throw new JAXBException("Failed to create JAXBContext as unable to find required classes", cnfe);
		} finally {
			Thread.currentThread().setContextClassLoader(currentClassLoader);
		}
	}

	@Override
	public void readBindingConfiguration(IPath location) {
		// Returning early skips the policy read as well, so unmanaged keeps its previous value.
		if (location == null) {
			return;
		}
		
		try {
			// we need to read the policy to determine if unmanaged is selected
			readReliableMessagingPolicy();
			// A null result leaves busName and messagingEngineName at their current values.
			Object bindingConfiguration = PolicyUtils.readExistingBindingConfiguration(location, getName(), ContextPath);
			if (bindingConfiguration == null) {
				return;
			}
			BusConfiguration busConfigurations = (BusConfiguration) bindingConfiguration;
			busName = busConfigurations.getBusName();
			messagingEngineName = busConfigurations.getMessagingEngineName();
		} catch (Exception e) {
			// A failure in either the policy read or the binding read is only printed; fields set
			// before the failure keep their new values.
			e.printStackTrace();
		}

	}

	private  void readReliableMessagingPolicy() throws JAXBException{
		Policy p = null;
		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());

		Iterator policyProps = null;

		p = (Policy) getUnmarshaller().unmarshal(new File(PolicyUtils.expandURL(pathname)));

		// Walks a fixed shape: the first child of Policy is ExactlyOne, its first child is All,
		// and the first child of All is taken as the RM assertion.
		JAXBElement<OperatorContentType> exactlyOneElem = (JAXBElement<OperatorContentType>) p.getPolicyOrAllOrExactlyOne().get(0);
		OperatorContentType exactlyOne = exactlyOneElem.getValue();

		JAXBElement<OperatorContentType> allElem = (JAXBElement<OperatorContentType>)exactlyOne.getPolicyOrAllOrExactlyOne().get(0);
		OperatorContentType all = allElem.getValue();
		
		Object abstractRMAssertion = all.getPolicyOrAllOrExactlyOne().get(0);

		// Both the 1.1 and 1.0 assertion types are accepted; their extra elements are scanned in
		// the same way.
		if(abstractRMAssertion instanceof RMAssertion){
			policyProps =  ((RMAssertion)abstractRMAssertion).getAny().iterator();
		} else if (abstractRMAssertion instanceof com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion){
			policyProps =  ((com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion)abstractRMAssertion).getAny().iterator();
		}		

		// Only JAXBElement entries whose local name is qualityOfService matter; if several appear,
		// the last one decides unmanaged.
		while (policyProps.hasNext()) {
			Object o = policyProps.next();
			if (o instanceof JAXBElement) {			
				JAXBElement currPolicyProp = (JAXBElement) o;
				String propName = currPolicyProp.getName().getLocalPart();

				if (propName.equals("qualityOfService")) {
					String qualityOfService = (String) currPolicyProp.getValue();
					// Exact comparison, so any other value sets unmanaged back to false.
					unmanaged = qualityOfService.equals("unmanagedNonPersistent");
				}
			}
		}
	}

	@Override
	public String getName() {
		return PolicyTypeName;
	}

	@Override
	public Dialog getConfigurationDialog(Shell parent) {
		// Unmanaged quality of service has no bus settings to edit, so no dialog is offered.
		if (unmanaged) {
			return null;
		}
		return new WSRMBindingConfigurationDialog(parent, this);
	}

	@Override
	public String validateConfiguration() {
		if (unmanaged) {
			// bus settings do not apply to an unmanaged quality of service
			busName = null;
			messagingEngineName = null;
			return Activator.getMessage("CONFIGURATION_NA");
		} else if (busName != null && !busName.equals("") && messagingEngineName != null && !messagingEngineName.equals("")) {
			return Activator.getMessage("CONFIGURED");
		}
		return Activator.getMessage("NOT_CONFIGURED");
	}

	public String getMessagingEngineName() {
		return messagingEngineName;
	}

	public void setMessagingEngineName(String messagingEngineName) {
		this.messagingEngineName = messagingEngineName;
	}

	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}
}
