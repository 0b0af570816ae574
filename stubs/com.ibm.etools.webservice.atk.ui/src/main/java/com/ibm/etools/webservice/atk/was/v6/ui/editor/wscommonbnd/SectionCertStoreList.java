package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/** Stand-in for the maker's SectionCertStoreList: the certificate store list of a security binding, with its collection stores. */
public class SectionCertStoreList extends SectionModelAbstract {
	protected SectionCollectCertStore collectionCertStore_;

	public SectionCertStoreList(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	/** Binds the collection stores to the certificate store list of a binding (created when missing). */
	public void adaptModel(EObject binding) {
		parent_ = binding;
		collectionCertStore_.setArtifactEdit(artifactEdit);
		collectionCertStore_.adaptModel(binding == null ? null : child(binding, "certStoreList")); //$NON-NLS-1$
	}
}
