package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.wscommonext.Integrity;

/** Stand-in for the maker's DialogIntegrity: adds or edits a Integrity element of a security service config. */
public class DialogIntegrity extends DialogServiceConfigElement {
	public DialogIntegrity(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, Integrity element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
