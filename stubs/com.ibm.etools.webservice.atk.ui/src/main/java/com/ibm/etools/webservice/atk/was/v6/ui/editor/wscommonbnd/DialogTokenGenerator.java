package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's DialogTokenGenerator: adds or edits one element of a security binding. The name may be one of the extension's security tokens, the reference names a certificate store of the binding. */
public class DialogTokenGenerator extends DialogElement {
	private EStructuralFeature trustAnchorFeature_;
	private EStructuralFeature certStoreListFeature_;
	private Object extObject_;
	public DialogTokenGenerator(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	public void setTrustAnchorFeature(EStructuralFeature feature) {
		trustAnchorFeature_ = feature;
	}

	public void setCertStoreListFeature(EStructuralFeature feature) {
		certStoreListFeature_ = feature;
	}

	public void setExtRefObject(Object extObject) {
		extObject_ = extObject;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		switch (feature.getName()) {
		case "name": //$NON-NLS-1$
			return SectionModelAbstract.namesOf(extObject_, "SecurityToken"); //$NON-NLS-1$
		case "trustAnchorRef": //$NON-NLS-1$
			return SectionModelAbstract.names(parent_, trustAnchorFeature_);
		case "certStoreRef": //$NON-NLS-1$
			EObject list = certStoreListFeature_ == null ? null : (EObject) parent_.eGet(certStoreListFeature_);
			return SectionModelAbstract.names(list, list == null ? null : list.eClass().getEStructuralFeature("collectionCertStores")); //$NON-NLS-1$
		default:
			return null;
		}
	}
}
