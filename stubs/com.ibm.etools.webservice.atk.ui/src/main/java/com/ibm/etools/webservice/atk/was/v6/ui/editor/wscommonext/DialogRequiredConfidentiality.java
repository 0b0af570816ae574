package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.wscommonext.RequiredConfidentiality;

/** Stand-in for the maker's DialogRequiredConfidentiality: adds or edits a RequiredConfidentiality element of a security service config. */
public class DialogRequiredConfidentiality extends DialogServiceConfigElement {
	public DialogRequiredConfidentiality(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, RequiredConfidentiality element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
