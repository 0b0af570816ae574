package com.ibm.ast.ws.internal.service.policy.ui;

import com.ibm.ast.ws.internal.service.policy.ui.utils.ExportEntry;
import com.ibm.ast.ws.internal.service.policy.ui.utils.ZipUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.osgi.framework.Bundle;

/**
 * The wizard that is used to export named bindings to a zip file. (This one
 * is accessed via the "Export" item in the Eclipse workbench's "File" menu)
 */
public class NamedBindingExportWizard extends Wizard implements IExportWizard {
    //
    // The main wizard-page for this wizard - it is implemented by the abstract
    // base class, we're just supplying some of the implementation piecemeal
    // here.
    // 
    private AbstractQOSWizardPage wizardPage;

    // The set of entries to be exported (an entry being a local/Named QOS
    // entry)
    private Collection<ExportEntry> namedBindingTable;

    // The name of the zip file to export to
    private String zipFileName;

    /**
     * Default constructor for this wizard.
     */
    public NamedBindingExportWizard() {
        namedBindingTable = createPolicySetTable();
        // An empty table selects the "no policy sets" subtitle. The page is still given the empty
        // collection rather than null, so its select/deselect buttons end up enabled.
        wizardPage = createPage(namedBindingTable.size() == 0);
        wizardPage.setPolicySetViewerInput(namedBindingTable);
        addPage(wizardPage);
        try {
            Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui"); //$NON-NLS-1$

            String s = "/"; //$NON-NLS-1$
            // Throws a NullPointerException here if the named bundle is not installed, as
            // getBundle() then returns null; only MalformedURLException is caught below.
            URL installURL = bundle.getEntry(s);
            URL imageURL =
                    new URL(installURL,
                            "icons/wizban/ExportNamedBindings.gif"); //$NON-NLS-1$
            ImageDescriptor image = ImageDescriptor
                    .createFromURL(imageURL);
            if (image != null) {
                setDefaultPageImageDescriptor(image);
            }
        }
        catch (MalformedURLException e) {
            // no image. There's nothing we can do about this, not a critical
            // problem.
        }
        setWindowTitle(Messages.NamedBindingExportWizard_0);
    }

    /**
     * The performFinish method for this wizard - called when the user presses
     * the "Finish" button on our one and only wizard-page. This is used to
     * export the set of selected named bindings.
     */
    public boolean performFinish() {
        // Pass the table of named bindings to ZipUtils, which writes the zip
        // file.
        return ZipUtils.createZipFile(getShell(), "bindings", zipFileName, namedBindingTable);
    }
    
    /**
     * Part of the IExportWizard interface.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    //
    // Abstract class helper methods
    //

    private AbstractQOSWizardPage createPage(boolean noPolicySets) {
        String title =
                noPolicySets ? Messages.NamedBindingExportWizard_1 : Messages.NamedBindingExportWizard_2;
        // false lays the page out for export, with the checklist above the filename field.
        return new AbstractQOSWizardPage(title, false) {
            public IStatus textChanged(String fileName) {
                // Remember which file to export to.
                zipFileName = fileName;
                return null; // No error.
            }

            public IStatus selectionChanged(CheckStateChangedEvent event) {
                // No errors.
                return Status.OK_STATUS;
            }
        };
    }

    private Collection<ExportEntry> createPolicySetTable() {
    	Collection<ExportEntry> result = new Vector<ExportEntry>();
        // Set up a list of the client and provider named bindings.
        List<IServicePolicy> policies = NamedBindingstUtils.getClientNamedBindings(null);
        policies.addAll(NamedBindingstUtils.getProviderNamedBindings(null));
        String location = null;
        IPath path = null;
        IPolicyState state;
        Iterator <IServicePolicy> it = policies.iterator();
        while (it.hasNext()) {
        	IServicePolicy policy = it.next();
            state = policy.getPolicyState();
    		location = state.getValue("policyPath"); //$NON-NLS-1$
            // Create a path for each of the named bindings. If the
            // path is not a local/named binding, then don't add it to the
            // list.
            path = new Path(location);
            // Do not want to add any policy sets to the export list unless they
            // are named bindings.
            if (!path.toString().startsWith("local:")) { //$NON-NLS-1$
        		continue;
        	}
        	ExportEntry entry = new ExportEntry();
        	entry.setName(policy.getDescriptor().getShortName());
        	// Entries start selected, matching the viewer, which checks every item when it
        	// receives the input.
        	entry.setSelected(true);
        	entry.setPolicySetPath(path);
        	result.add(entry);
        }
        return result;
    }
}
