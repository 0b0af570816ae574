package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogSigningInfo: adds or edits one element of a security binding. The reference names a key info of the binding. */
public class DialogSigningInfo extends DialogElement {
	private boolean generator_;
	private EStructuralFeature keyInfoRefFeature_;
	public DialogSigningInfo(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element, boolean generator) {
		super(shell, artifactEdit, parent, childFeature, element);
		generator_ = generator;
	}

	public void setKeyInfoRefFeature(EStructuralFeature feature) {
		keyInfoRefFeature_ = feature;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		return "keyInfoRef".equals(feature.getName()) ? SectionModelAbstract.names(parent_, keyInfoRefFeature_) : null; //$NON-NLS-1$
	}
}
