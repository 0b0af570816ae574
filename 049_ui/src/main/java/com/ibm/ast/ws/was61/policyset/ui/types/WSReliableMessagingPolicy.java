/*
 * Holds the bus and messaging-engine names for a reliable-messaging policy type's binding. It
 * reads them back from an existing binding and writes them out as bindings.xml.
 * readBindingConfiguration first unmarshals the service's policy file to set the unmanaged flag,
 * and then loads the names. That flag later makes getConfigurationDialog return no dialog and
 * makes validateConfiguration report not-applicable while clearing the names. Policy files go
 * through one JAXB context, marshaller and unmarshaller, cached in static fields and shared by all
 * instances. Binding files use a separate context built from ContextPath.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.WSRMBindingConfigurationDialog;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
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

public class WSReliableMessagingPolicy extends PolicyType {

    public static String PolicyTypeName = "WSReliableMessaging";

    /**
     * JAXB reads a context path as package names joined by colons, so this context can bind
     * classes from each listed package; unlike CONTEXT_PATH it leaves out
     * Constants._RM_V1_1_SCHEMA.
     */
    public static String ContextPath =  Constants._RM_V1_0_SCHEMA +":"+Constants._WS_POLICY_SCHEMA +":" +  Constants._POLICY_SCHEMA ;


    /**
     * Both names start empty rather than null, so validateConfiguration reports NOT_CONFIGURED
     * before anything is read or set.
     */
    private String busName = "";

    private String messagingEngineName = "";

    /**
     * Created lazily by getMarshaller or getUnmarshaller from the CONTEXT_PATH of the first
     * instance that asks, then reused by every instance.
     */
    protected static JAXBContext jc;
    protected static Unmarshaller u;
    protected static Marshaller m;

    /**
     * Also lists Constants._RM_V1_1_SCHEMA, so the policy unmarshaller can yield either
     * RMAssertion class that readReliableMessagingPolicy tests for.
     */
    protected String CONTEXT_PATH =  Constants._RM_V1_0_SCHEMA+ ":" + Constants._RM_V1_1_SCHEMA+  ":" +  Constants._WS_POLICY_SCHEMA + ":" +  Constants._POLICY_SCHEMA ;

    /**
     * True when the policy's quality-of-service value equals _UNMANAGED_NON_PERSISTENT; it is set
     * only by readReliableMessagingPolicy and is false until then.
     */
    private boolean unmanaged;
    
    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getMarshaller()
     */
    protected Marshaller getMarshaller() throws JAXBException {

        // The context is built only once, so a CONTEXT_PATH held by any later instance is not
        // consulted.
        if (jc == null)
            jc = JAXBContext.newInstance(CONTEXT_PATH);

        if (m == null) {
            m = jc.createMarshaller();
            // Formatted output is set once, when the shared marshaller is created, so every caller
            // gets indented XML.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        }

        return m;

    }

    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getUnmarshaller()
     */
    protected Unmarshaller getUnmarshaller() throws JAXBException {

        if (jc == null)
            jc = JAXBContext.newInstance(CONTEXT_PATH);

        if (u == null) {
            u = jc.createUnmarshaller();
        }

        return u;
    }

    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#saveBindingConfiguration
     * (java.io.File)
     */
    public IStatus saveBindingConfiguration(File location) {


        // Any failure is printed and returned as an error status, since bindings.xml was not
        // written.
        try {
            BusConfiguration bindings = rmBindings();
            // Writes to <location>/bindings.xml and replaces any file of that name; if that file
            // cannot be opened, FileOutputStream throws and the error status below is returned.
            writeRmBindings(bindings, location);
        }
        catch (Exception e) {
            e.printStackTrace();
            return new Status(IStatus.ERROR, Activator.class.getPackage().getName(), IStatus.ERROR, e.toString(), e);
        }

        return Status.OK_STATUS;
    }

    /**
     * Builds a fresh BusConfiguration from the current fields on every save, so it reflects
     * whatever the setters last stored, including null after an unmanaged validateConfiguration.
     */
    private BusConfiguration rmBindings() {

        ObjectFactory bindingFactory = new ObjectFactory();

        BusConfiguration busConfigurations = bindingFactory.createBusConfiguration();
        busConfigurations.setBusName(busName);
        busConfigurations.setMessagingEngineName(messagingEngineName);

        return busConfigurations;
    }

    private void writeRmBindings(BusConfiguration rmBindings, File bindingLocation) throws Exception {

        // The location is treated as a folder: for example, /ws/out/WSReliableMessaging becomes
        // /ws/out/WSReliableMessaging/bindings.xml.
        IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");

        // A new context and marshaller are made from ContextPath on each save, apart from the
        // static ones cached for policy files.
        JAXBContext jc = JAXBContext.newInstance(ContextPath);
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        OutputStream os = new FileOutputStream(fileLocation.toFile());

        m.marshal(rmBindings, os);
        os.close();
    }

    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#readBindingConfiguration
     * (org.eclipse.core.runtime.IPath)
     */
    public void readBindingConfiguration(IPath location) {

        // A null location leaves both the names and the unmanaged flag untouched.
        if (location == null)
            return;

        try {

            // Determine whether or not this is a managed configuration
            readReliableMessagingPolicy();

            // A null result returns early and leaves the names as they were.
            Object bindings = PolicyUtils.readExistingBindingConfiguration(location, getName(), ContextPath);

            if (bindings == null) return;

            BusConfiguration busConfigurations = (BusConfiguration)bindings;
            busName = busConfigurations.getBusName();
            messagingEngineName = busConfigurations.getMessagingEngineName();
        }
        catch (Exception e) {
            // Failures are only printed; if the policy read succeeded, unmanaged keeps its new
            // value even when the binding read fails.
            e.printStackTrace();
        }
    }

    /**
     * Walks the policy file by first children only: the policy's first child, that child's first
     * child, then its first child, which must be an RMAssertion of either generated version. It
     * then scans the assertion's child elements for the quality-of-service element and sets
     * unmanaged from its text. If several are present the last one wins; if none is present,
     * unmanaged keeps its previous value.
     */
    @SuppressWarnings("unchecked")
	private void readReliableMessagingPolicy() throws JAXBException {

        Policy policy = null;
        String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
        Iterator policyProps = null;

        // The path from PolicySetUtils is passed through PolicyUtils.expandURL before it is opened
        // as a file.
        policy = (Policy) getUnmarshaller().unmarshal(new File(PolicyUtils.expandURL(pathname)));

        JAXBElement<OperatorContentType> exactlyOneElem = (JAXBElement<OperatorContentType>) policy.getPolicyOrAllOrExactlyOne().get(0);
        OperatorContentType exactlyOne = exactlyOneElem.getValue();

        JAXBElement<OperatorContentType> allElem = (JAXBElement<OperatorContentType>) exactlyOne.getPolicyOrAllOrExactlyOne().get(0);
        OperatorContentType all = allElem.getValue();

        Object abstractRMAssertion = all.getPolicyOrAllOrExactlyOne().get(0);
        // Both assertion versions expose their child elements through getAny, so either branch
        // feeds the same loop.
        if (abstractRMAssertion instanceof RMAssertion)
            policyProps = ((RMAssertion) abstractRMAssertion).getAny().iterator();
        else if (abstractRMAssertion instanceof com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion)
            policyProps = ((com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0.RMAssertion) abstractRMAssertion).getAny().iterator();

        while (policyProps.hasNext()) {
            Object o = policyProps.next();

            // Only JAXBElement entries carry a qualified name to compare; other entries are
            // skipped.
            if (o instanceof JAXBElement<?>) {
                JAXBElement<String> currPolicyProp = (JAXBElement<String>)o;
                String propName = currPolicyProp.getName().getLocalPart();

                // Only the local part of the name is compared, so the element's namespace does not
                // affect the match.
                if (propName.equals(Constants._QUALITY_OF_SERVICE)) {

                    String qualityOfService = currPolicyProp.getValue();

                    unmanaged = qualityOfService.equals(Constants._UNMANAGED_NON_PERSISTENT);
                }
            }
        }
    }

    /*
     * (non-Javadoc) @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getName()
     */
    public String getName() {
        return PolicyTypeName;
    }

    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getConfigurationDialog
     * (org.eclipse.swt.widgets.Shell)
     */
    @Override
    public Dialog getConfigurationDialog(Shell shell) {

        // When unmanaged, null is returned and no dialog is opened; otherwise the dialog is handed
        // this object.
        if (this.unmanaged) return null;

        return new WSRMBindingConfigurationDialog(shell, this);
    }

    /*
     * (non-Javadoc) @see
     * com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#validateConfiguration()
     */
    @Override
    public String validateConfiguration() {

        // An unmanaged policy reports CONFIGURATION_NA and nulls both names, so a later save
        // builds a BusConfiguration with null names.
        if (this.unmanaged) {

            // Reset values
            busName = null;
            messagingEngineName = null;

            return Activator.getMessage("CONFIGURATION_NA");
        }

        // Both names must be non-null and non-empty for CONFIGURED; for example, busName "b" with
        // an empty engine name gives NOT_CONFIGURED.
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
