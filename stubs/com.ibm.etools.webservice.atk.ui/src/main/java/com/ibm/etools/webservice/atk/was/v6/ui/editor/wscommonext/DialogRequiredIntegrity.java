package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.wscommonext.RequiredIntegrity;

/** Stand-in for the maker's DialogRequiredIntegrity: adds or edits a RequiredIntegrity element of a security service config. */
public class DialogRequiredIntegrity extends DialogServiceConfigElement {
	public DialogRequiredIntegrity(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, RequiredIntegrity element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
