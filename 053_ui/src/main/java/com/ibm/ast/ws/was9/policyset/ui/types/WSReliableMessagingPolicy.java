/*
 * Reliable-messaging policy type that reads the RM policy file to learn whether its quality of
 * service is unmanagedNonPersistent. It reads and writes the bus name and messaging engine name as
 * a BusConfiguration in bindings.xml, and reports the configuration state. Only
 * readBindingConfiguration sets the unmanaged flag, which starts false, so getConfigurationDialog
 * and validateConfiguration give their unmanaged answers only after it has run.
 * saveBindingConfiguration writes whatever names the fields hold at that moment, whether they came
 * from reading or from the setters.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.WSRMBindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.rm.policyset.gen.BusConfiguration;
import com.ibm.ws.websvcs.rm.policyset.gen.ObjectFactory;
import com.ibm.ws.websvcs.rm.policyset.gen.policy.OperatorContentType;
import com.ibm.ws.websvcs.rm.policyset.gen.policy.Policy;
import com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1.RMAssertion;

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

public class WSReliableMessagingPolicy extends PolicyType{

	public static String PolicyTypeName = "WSReliableMessaging"; //$NON-NLS-1$
	/**
	 * JAXB packages for reading and writing bindings.xml; unlike CONTEXT_PATH, it leaves out the
	 * wsrm1_0 package, which the policy unmarshaller includes so that 1.0 assertions can be
	 * parsed.
	 */
	public static String ContextPath = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1:"+  //$NON-NLS-1$
	"com.ibm.ws.websvcs.rm.policyset.gen.policy:"+ //$NON-NLS-1$
	"com.ibm.ws.websvcs.rm.policyset.gen"; //$NON-NLS-1$

	/**
	 * Start as empty strings, so a fresh object validates as not configured; validateConfiguration
	 * sets them to null for an unmanaged policy.
	 */
	private String busName = ""; //$NON-NLS-1$
	private String messagingEngineName = ""; //$NON-NLS-1$
	/**
	 * Static, so the first instance to call getMarshaller or getUnmarshaller builds the context
	 * from its CONTEXT_PATH, and every later instance of this class reuses that context and those
	 * marshallers.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	protected String CONTEXT_PATH = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0:" //$NON-NLS-1$
		+ "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1:" //$NON-NLS-1$
		+ "com.ibm.ws.websvcs.rm.policyset.gen.policy:" //$NON-NLS-1$
		+ "com.ibm.ws.websvcs.rm.policyset.gen"; //$NON-NLS-1$
	/**
	 * True only after readReliableMessagingPolicy finds qualityOfService equal to
	 * unmanagedNonPersistent; otherwise it stays false.
	 */
	private boolean unmanaged;

	@Override
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty("jaxb.formatted.output", true); //$NON-NLS-1$
		}
		return m;
	}

	@Override
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null){
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (u == null) {
			u = jc.createUnmarshaller();
		}
		return u;
	}

	/**
	 * Failures are printed and returned as an error status, so the caller receives OK only when
	 * bindings.xml was written.
	 */
	@Override
	public IStatus saveBindingConfiguration(File folder) {
		try{
			BusConfiguration bindings = rmBindings();
			writeRmBindings(bindings, folder);
		} catch (Exception e){
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.toString(), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Builds a BusConfiguration holding only the two names, exactly as the fields hold them now.
	 */
	private BusConfiguration rmBindings (){
		ObjectFactory bindingFactory = new ObjectFactory();
		BusConfiguration busConfigurations = bindingFactory.createBusConfiguration();
		busConfigurations.setBusName(this.busName);
		busConfigurations.setMessagingEngineName(this.messagingEngineName);
		return busConfigurations;
	}

	private void writeRmBindings(BusConfiguration rmBindings, File bindingLocation) throws Exception { 
		// The target is always bindings.xml inside the given folder, and opening the stream
		// replaces any existing file there.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");//$NON-NLS-1$
		// Builds a fresh context from ContextPath on each save instead of using the cached static
		// one.
		JAXBContext jc = JAXBContext.newInstance(ContextPath);
		Marshaller m = jc.createMarshaller();
		m.setProperty("jaxb.formatted.output",true);//$NON-NLS-1$
		OutputStream os = new FileOutputStream (fileLocation.toFile());
		m.marshal(rmBindings, os);
		os.close();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readBindingConfiguration(IPath location) {
		if(location == null){
			return;
		}    	
		try{		
			// The policy is read first so the unmanaged flag is set even when no binding file
			// exists; if that read throws, the catch below also skips the bindings and leaves the
			// names unchanged.
			readReliableMessagingPolicy();
			Object bindings = PolicyUtils.readExistingBindingConfiguration(location,getName(), ContextPath);
			if(bindings == null){
				return;
			}
			BusConfiguration busConfigurations = (BusConfiguration)bindings;
			this.busName = busConfigurations.getBusName();
			this.messagingEngineName = busConfigurations.getMessagingEngineName();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void readReliableMessagingPolicy() throws JAXBException {
		Policy policy = null;
		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
		Iterator policyProps = null;
		// Walks only the first child at each level: the Policy's first ExactlyOne, that element's
		// first All, and the first assertion inside it; other alternatives and assertions are
		// never examined.
		policy = (Policy) getUnmarshaller().unmarshal(new File(PolicyUtils.expandURL(pathname)));
		JAXBElement<OperatorContentType> exactlyOneElem = (JAXBElement)policy.getPolicyOrAllOrExactlyOne().get(0);
		OperatorContentType exactlyOne = exactlyOneElem.getValue();
		JAXBElement<OperatorContentType> allElem = (JAXBElement<OperatorContentType>)exactlyOne.getPolicyOrAllOrExactlyOne().get(0);
		OperatorContentType all = allElem.getValue();
		Object abstractRMAssertion = all.getPolicyOrAllOrExactlyOne().get(0);
		// We need to check in case this is a 1_0 policy file.  Note that an RMAssertion was used in both 1_0 and 1_1 namespaces so we need to deal with it.
		if (abstractRMAssertion instanceof RMAssertion ){
			policyProps = ((RMAssertion)abstractRMAssertion).getAny().iterator();;
		}
		else if (abstractRMAssertion instanceof com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion ){
			policyProps = ((com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion)abstractRMAssertion).getAny().iterator();;
		}
		while (policyProps.hasNext()) {
			Object o = policyProps.next();
			if (o instanceof JAXBElement<?>) {
				@SuppressWarnings("rawtypes")
				JAXBElement currPolicyProp = (JAXBElement)o;		    	
				String propName = currPolicyProp.getName().getLocalPart();
				// Only qualityOfService affects the flag; if it occurs more than once, the last
				// occurrence decides.
				if (propName.equals("qualityOfService")) {
					String qualityOfService = (String)currPolicyProp.getValue();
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
	public Dialog getConfigurationDialog(Shell shell) {
		// An unmanaged policy has no binding to set, so no dialog is offered.
		if (unmanaged) {
			return null;
		}
		else {
			Dialog dialog = new WSRMBindingConfigurationDialog(shell, this);
			return dialog;
		}
	}

	@Override
	public String validateConfiguration() {
		if (unmanaged) {
			// Clearing the names here means a later saveBindingConfiguration puts null names into
			// the BusConfiguration for an unmanaged policy.
			busName = null;
			messagingEngineName = null;
			return Activator.getMessage("CONFIGURATION_NA");
		}
		// We are not configured if either the bus name or the messaging engine name is empty.
		if (busName == null || (busName.equals("")) || messagingEngineName == null || (messagingEngineName.equals(""))) {//$NON-NLS-1$
			return Activator.getMessage("NOT_CONFIGURED"); //$NON-NLS-1$
		}
		else  {
			return  Activator.getMessage("CONFIGURED"); //$NON-NLS-1$
		}
	}

	public String getMessagingEngineName() {
		return this.messagingEngineName;
	}

	public void setMessagingEngineName(String messagingEngineName) {
		this.messagingEngineName = messagingEngineName;
	}

	public String getBusName() {
		return this.busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

}
