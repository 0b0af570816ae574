package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;
import org.eclipse.wst.common.componentcore.ArtifactEdit;
import org.eclipse.wst.common.componentcore.ComponentCore;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;

/** Stand-in for the maker's SectionServiceRefDetails: the deployed WSDL file of a service reference binding, typed or browsed in the module. */
public class SectionServiceRefDetails extends SectionDetails {
	protected Text deployedWSDLText_;

	public SectionServiceRefDetails(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected String[] getFieldNames() {
		return new String[] { "deployedWSDLFile" }; //$NON-NLS-1$
	}

	protected Composite createCollapsableClient(Composite parent) {
		Composite client = super.createCollapsableClient(parent);
		deployedWSDLText_ = texts_[0];
		return client;
	}

	protected String getButtonLabel(int index) {
		return getMessage("%LABEL_BUTTON_BROWSE"); //$NON-NLS-1$
	}

	protected void handleFieldButtonSelected(int index, SelectionEvent e) {
		handleFileBrowseButtonClicked(e);
	}

	/** Binds the field to a feature of a service reference binding. */
	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, boolean dynamicDrilldown) {
		setArtifactEdit(artifactEdit, parent);
	}

	/** Picks a WSDL file of the module; its path in the module's root folder goes in the field. */
	protected void handleFileBrowseButtonClicked(SelectionEvent e) {
		if (artifactEdit == null || element_ == null)
			return;
		IContainer root = ComponentCore.createComponent(artifactEdit.getProject()).getRootFolder().getUnderlyingFolder();
		ResourceListSelectionDialog dialog = new ResourceListSelectionDialog(getShell(), root, IResource.FILE);
		if (dialog.open() == Window.OK && dialog.getResult() != null && dialog.getResult().length > 0)
			deployedWSDLText_.setText(((IFile) dialog.getResult()[0]).getFullPath().makeRelativeTo(root.getFullPath()).toString());
	}
}
