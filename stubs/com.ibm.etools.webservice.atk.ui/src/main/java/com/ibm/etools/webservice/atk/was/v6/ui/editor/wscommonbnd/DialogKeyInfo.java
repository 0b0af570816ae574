package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogKeyInfo: adds or edits one element of a security binding. The references name key locators and tokens of the binding. */
public class DialogKeyInfo extends DialogElement {
	private boolean generator_;
	private EStructuralFeature locatorRefFeature_;
	private EStructuralFeature tokenRefFeature_;
	public DialogKeyInfo(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element, boolean generator) {
		super(shell, artifactEdit, parent, childFeature, element);
		generator_ = generator;
	}

	public void setLocatorRefFeature(EStructuralFeature feature) {
		locatorRefFeature_ = feature;
	}

	public void setTokenRefFeature(EStructuralFeature feature) {
		tokenRefFeature_ = feature;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		if ("keyLocatorRef".equals(feature.getName())) //$NON-NLS-1$
			return SectionModelAbstract.names(parent_, locatorRefFeature_);
		if ("tokenRef".equals(feature.getName())) //$NON-NLS-1$
			return SectionModelAbstract.names(parent_, tokenRefFeature_);
		return null;
	}
}
