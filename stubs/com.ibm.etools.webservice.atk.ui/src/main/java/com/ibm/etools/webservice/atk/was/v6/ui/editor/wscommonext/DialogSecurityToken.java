package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/** Stand-in for the maker's DialogSecurityToken: adds or edits a security token, or a required one, of a security service config. */
public class DialogSecurityToken extends DialogServiceConfigElement {
	public DialogSecurityToken(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element, boolean required) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
