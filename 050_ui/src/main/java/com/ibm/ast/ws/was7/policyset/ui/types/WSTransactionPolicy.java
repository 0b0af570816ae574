/*
 * Represents the WS-Transaction policy type, which has no binding: saving writes nothing and
 * returns OK, reading does nothing, no configuration dialog is offered, and validation always
 * reports that configuration does not apply.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Policy type of WS-Transaction, which has nothing to bind.
 */
public class WSTransactionPolicy extends PolicyType {

    public static String PolicyTypeName = "WSTransaction";

    /**
     * Class-wide JAXB objects, declared separately from those of the reliable messaging type,
     * created lazily from CONTEXT_PATH on first use and then reused by every instance.
     */
    protected static JAXBContext jc;
    protected static Unmarshaller u;
    protected static Marshaller m;

    protected String CONTEXT_PATH = "org.xmlsoap.schemas.ws._2004._09.policy";

    protected Marshaller getMarshaller() throws JAXBException {

        if (jc == null) jc = JAXBContext.newInstance(CONTEXT_PATH);

        if (m == null)  {
        m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        }

        return m;
    }

    protected Unmarshaller getUnmarshaller() throws JAXBException {

        if (jc == null) jc = JAXBContext.newInstance(CONTEXT_PATH);

        if (u == null ) u = jc.createUnmarshaller();

        return u;
    }

    /**
     * No file is written and the folder is ignored.
     */
    public IStatus saveBindingConfiguration(File location) {
        return Status.OK_STATUS;
    }

    public void readBindingConfiguration(IPath location) {
    }

    public String getName() {
        return PolicyTypeName;
    }

    @Override
    public Dialog getConfigurationDialog(Shell shell) {
        // A null dialog tells the caller there is nothing to configure.
        return null;
    }

    @Override
    public String validateConfiguration() {
        return Activator.getMessage("CONFIGURATION_NA");
    }

}
