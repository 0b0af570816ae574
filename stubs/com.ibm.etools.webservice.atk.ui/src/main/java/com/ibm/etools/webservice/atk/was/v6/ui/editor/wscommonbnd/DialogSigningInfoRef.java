package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogSigningInfoRef: adds or edits one element of a security binding. The part may be one of the extension's integrity parts. */
public class DialogSigningInfoRef extends DialogElement {
	private boolean generator_;
	private Object extObject_;
	private Object bndObject_;
	public DialogSigningInfoRef(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element, boolean generator) {
		super(shell, artifactEdit, parent, childFeature, element);
		generator_ = generator;
	}

	public void setExtRefObject(Object extObject, Object bndObject) {
		extObject_ = extObject;
		bndObject_ = bndObject;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		return "part".equals(feature.getName()) ? SectionModelAbstract.namesOf(extObject_, "Integrity") : null; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
