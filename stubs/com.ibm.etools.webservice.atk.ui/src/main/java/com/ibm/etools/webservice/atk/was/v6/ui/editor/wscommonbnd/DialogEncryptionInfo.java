package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogEncryptionInfo: adds or edits one element of a security binding. Its name may be one of the extension's confidentiality parts, the reference names a key info of the binding. */
public class DialogEncryptionInfo extends DialogElement {
	private boolean generator_;
	private EStructuralFeature keyInfoRefFeature_;
	private Object extObject_;
	private Object bndObject_;
	public DialogEncryptionInfo(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element, boolean generator) {
		super(shell, artifactEdit, parent, childFeature, element);
		generator_ = generator;
	}

	public void setKeyInfoRefFeature(EStructuralFeature feature) {
		keyInfoRefFeature_ = feature;
	}

	public void setExtRefObject(Object extObject, Object bndObject) {
		extObject_ = extObject;
		bndObject_ = bndObject;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		if ("keyInfoRef".equals(feature.getName())) //$NON-NLS-1$
			return SectionModelAbstract.names(parent_, keyInfoRefFeature_);
		if ("name".equals(feature.getName())) //$NON-NLS-1$
			return SectionModelAbstract.namesOf(extObject_, "Confidentiality"); //$NON-NLS-1$
		return null;
	}
}
