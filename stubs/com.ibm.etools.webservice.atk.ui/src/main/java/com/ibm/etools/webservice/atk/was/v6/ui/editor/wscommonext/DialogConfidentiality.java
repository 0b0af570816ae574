package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.wscommonext.Confidentiality;

/** Stand-in for the maker's DialogConfidentiality: adds or edits a Confidentiality element of a security service config. */
public class DialogConfidentiality extends DialogServiceConfigElement {
	public DialogConfidentiality(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, Confidentiality element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
