package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionEncryptionInfo: the table of the encryptionInfo elements of a security binding. */
public class SectionEncryptionInfo extends SectionTableViewer {
	protected boolean generator_;
	protected EStructuralFeature keyInfoRefFeature_;
	protected Object extObject_;
	protected EObject bndObject_;
	public SectionEncryptionInfo(Composite parent, int style, String title, String description, SectionWASEditableControlInitializer initializer, boolean generator) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "encryptionInfo"; //$NON-NLS-1$
		generator_ = generator;
	}

	/**
	 * Edits the section's single encryption info (the first), or adds it when there is none; the
	 * dialog's return code.
	 */
	protected int openDialog() {
		DialogEncryptionInfo dialog = new DialogEncryptionInfo(getShell(), artifactEdit, parent_, childFeature_, (EObject) getElementAt(0), generator_);
		dialog.setKeyInfoRefFeature(keyInfoRefFeature_);
		dialog.setExtRefObject(extObject_, bndObject_);
		int status = dialog.open();
		if (dialog.getAddedObject() != null)
			setSelectionAsObject(dialog.getAddedObject());
		return status;
	}
}
