package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/** Stand-in for the maker's DialogTokenGenerator: adds or edits one element of a security binding, with the choices of the token consumer's dialog (the extension's security tokens, the binding's certificate stores). */
public class DialogTokenGenerator extends DialogTokenConsumer {
	public DialogTokenGenerator(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}
}
