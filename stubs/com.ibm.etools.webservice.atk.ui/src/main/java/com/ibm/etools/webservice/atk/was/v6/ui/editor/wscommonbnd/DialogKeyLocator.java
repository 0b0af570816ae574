package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogKeyLocator: adds or edits one element of a security binding. */
public class DialogKeyLocator extends DialogElement {

	public DialogKeyLocator(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	protected String[] getChoices(EStructuralFeature feature) {
		return null;
	}
}
