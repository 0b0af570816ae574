/*
 * Represents the WS-ReliableMessaging policy type when editing policy sets. It reads the attached
 * policy file to learn whether the quality of service is unmanaged non-persistent. It reads and
 * writes a bus name and a messaging engine name as the binding, stored in bindings.xml, and it
 * reports the configuration state. readBindingConfiguration must run first, because it sets the
 * unmanaged flag that getConfigurationDialog and validateConfiguration branch on. A lazily built,
 * class-wide JAXB context, unmarshaller and marshaller serve policy reading, while binding writing
 * builds its own context.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.WSRMBindingConfigurationDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.rm.policyset.Constants;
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

/**
 * Policy type of WS-ReliableMessaging: its binding is the bus and messaging engine of the reliable messages, which
 * do not apply when the policy's quality of service is unmanaged.
 */
public class WSReliableMessagingPolicy extends PolicyType {

    /**
     * Returned by getName and passed as the policy type name when the existing binding file is
     * looked up.
     */
    public static String PolicyTypeName = "WSReliableMessaging";

    /**
     * Colon-separated JAXB context path of three generated packages, used only to write and read
     * bindings.xml; unlike CONTEXT_PATH, it does not include the RM 1.1 schema package.
     */
    public static String ContextPath =  Constants._RM_V1_0_SCHEMA +":"+Constants._WS_POLICY_SCHEMA +":" +  Constants._POLICY_SCHEMA ;

    /**
     * Empty until read from an existing binding or set through the setters; validateConfiguration
     * treats empty or null as not configured.
     */
    private String busName = "";

    private String messagingEngineName = "";

    /**
     * Shared by every instance of this class and created on first use by getMarshaller or
     * getUnmarshaller, from the CONTEXT_PATH of whichever instance gets there first.
     */
    protected static JAXBContext jc;
    protected static Unmarshaller u;
    protected static Marshaller m;

    /**
     * Context path for reading policy files; it adds the RM 1.1 schema package to the three
     * packages of ContextPath.
     */
    protected String CONTEXT_PATH =  Constants._RM_V1_0_SCHEMA+ ":" + Constants._RM_V1_1_SCHEMA+  ":" +  Constants._WS_POLICY_SCHEMA + ":" +  Constants._POLICY_SCHEMA ;

    /**
     * True only after readReliableMessagingPolicy finds the quality-of-service property equal to
     * the unmanaged non-persistent constant; false by default.
     */
    private boolean unmanaged;

    protected Marshaller getMarshaller() throws JAXBException {

        if (jc == null)
            jc = JAXBContext.newInstance(CONTEXT_PATH);

        // Formatted output is set only once, when the shared marshaller is created.
        if (m == null) {
            m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        }

        return m;

    }

    protected Unmarshaller getUnmarshaller() throws JAXBException {

        if (jc == null)
            jc = JAXBContext.newInstance(CONTEXT_PATH);

        if (u == null) {
            u = jc.createUnmarshaller();
        }

        return u;
    }

    public IStatus saveBindingConfiguration(File location) {

        try {
            // Any exception from building or writing is printed and returned as an ERROR status
            // whose plugin id is this class name; success returns OK_STATUS.
            BusConfiguration bindings = rmBindings();
            writeRmBindings(bindings, location);
        }
        catch (Exception e) {
            e.printStackTrace();
            return new Status(IStatus.ERROR, WSReliableMessagingPolicy.class.getName(), e.toString(), e);
        }

        return Status.OK_STATUS;
    }

    private BusConfiguration rmBindings() {

        ObjectFactory bindingFactory = new ObjectFactory();

        BusConfiguration busConfigurations = bindingFactory.createBusConfiguration();
        busConfigurations.setBusName(busName);
        busConfigurations.setMessagingEngineName(messagingEngineName);

        return busConfigurations;
    }

    private void writeRmBindings(BusConfiguration rmBindings, File bindingLocation) throws Exception {

        // The file is always named bindings.xml inside the given folder, e.g. folder
        // /tmp/x/WSReliableMessaging gives /tmp/x/WSReliableMessaging/bindings.xml;
        // FileOutputStream replaces an existing file.
        IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");

        // Uses a fresh context on ContextPath rather than the shared one built on CONTEXT_PATH.
        JAXBContext jc = JAXBContext.newInstance(ContextPath);
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        OutputStream os = new FileOutputStream(fileLocation.toFile());

        m.marshal(rmBindings, os);
        os.close();
    }

    public void readBindingConfiguration(IPath location) {

        // A null location leaves both names and the unmanaged flag as they were.
        if (location == null)
            return;

        try {

            // The policy is read before the bindings, so the unmanaged flag is set even when no
            // binding file exists; if this throws, the binding read is skipped and the exception
            // is only printed.
            readReliableMessagingPolicy();

            Object bindings = PolicyUtils.readExistingBindingConfiguration(location, getName(), ContextPath);

            // When there is no existing binding, the names stay unchanged.
            if (bindings == null) return;

            BusConfiguration busConfigurations = (BusConfiguration)bindings;
            busName = busConfigurations.getBusName();
            messagingEngineName = busConfigurations.getMessagingEngineName();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
	private void readReliableMessagingPolicy() throws JAXBException {

        Policy policy = null;
        // The policy file comes from the service policy of this type, and its URL is expanded to a
        // file path.
        String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
        Iterator policyProps = null;

        policy = (Policy) getUnmarshaller().unmarshal(new File(PolicyUtils.expandURL(pathname)));

        // Walks fixed positions: the first child of Policy is taken as ExactlyOne, its first child
        // as All, and the first child of All as the RM assertion; any other layout fails with a
        // cast or index exception.
        JAXBElement<OperatorContentType> exactlyOneElem = (JAXBElement<OperatorContentType>) policy.getPolicyOrAllOrExactlyOne().get(0);
        OperatorContentType exactlyOne = exactlyOneElem.getValue();

        JAXBElement<OperatorContentType> allElem = (JAXBElement<OperatorContentType>) exactlyOne.getPolicyOrAllOrExactlyOne().get(0);
        OperatorContentType all = allElem.getValue();

        Object abstractRMAssertion = all.getPolicyOrAllOrExactlyOne().get(0);
        // Either the 1.1 or the 1.0 RMAssertion class is accepted; both expose their properties as
        // a list of any-elements.
        if (abstractRMAssertion instanceof RMAssertion)
            policyProps = ((RMAssertion) abstractRMAssertion).getAny().iterator();
        else if (abstractRMAssertion instanceof com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion)
            policyProps = ((com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion) abstractRMAssertion).getAny().iterator();

        while (policyProps.hasNext()) {
            Object o = policyProps.next();

            // Only JAXB elements are examined, by local name, and other entries are skipped; if
            // several quality-of-service elements appear, the last one decides the flag.
            if (o instanceof JAXBElement<?>) {
                JAXBElement<String> currPolicyProp = (JAXBElement<String>)o;
                String propName = currPolicyProp.getName().getLocalPart();

                if (propName.equals(Constants._QUALITY_OF_SERVICE)) {

                    String qualityOfService = currPolicyProp.getValue();

                    // Any value other than the unmanaged non-persistent constant sets the flag
                    // back to false.
                    unmanaged = qualityOfService.equals(Constants._UNMANAGED_NON_PERSISTENT);
                }
            }
        }
    }

    public String getName() {
        return PolicyTypeName;
    }

    @Override
    public Dialog getConfigurationDialog(Shell shell) {

        // An unmanaged quality of service has no bus binding to edit, so no dialog is offered.
        if (this.unmanaged) return null;

        return new WSRMBindingConfigurationDialog(shell, this);
    }

    @Override
    public String validateConfiguration() {

        // When unmanaged, both names are cleared to null before the method reports that
        // configuration does not apply.
        if (this.unmanaged) {

            busName = null;
            messagingEngineName = null;

            return Activator.getMessage("CONFIGURATION_NA");
        }

        // Both names must be non-null and non-empty: e.g. bus "B" with engine "" gives
        // NOT_CONFIGURED.
        if (busName == null || busName.equals("") || messagingEngineName == null || messagingEngineName.equals("")) return Activator.getMessage("NOT_CONFIGURED");

        return Activator.getMessage("CONFIGURED");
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
