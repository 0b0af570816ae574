package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;

/**
 * Stand-in for the maker's SectionSigningInfoMain: the signing infos of a security binding, the part
 * references of the selected signing info and the transforms of the selected reference.
 */
public class SectionSigningInfoMain extends SectionModelAbstract {
	protected SectionSigningInfo signingInfo_;
	protected SectionSigningInfoRef signingInfoRef_;
	protected SectionSigningInfoTsf signingInfoTsf_;
	protected boolean generator_;
	private boolean linked_;

	public SectionSigningInfoMain(Composite parent, int style, String title, String description, SectionControlInitializer initializer, boolean generator) {
		super(parent, style, title, description, initializer);
		generator_ = generator;
	}

	/** Binds the sections to a binding; keyInfoRef names the binding's key infos, extObject is its extension. */
	public void adaptModel(EObject binding, EStructuralFeature keyInfoRef, Object extObject) {
		if (!linked_) {
			signingInfo_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[] { signingInfoRef_ }));
			signingInfoRef_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[] { signingInfoTsf_ }));
			linked_ = true;
		}
		parent_ = binding;
		signingInfo_.generator_ = generator_;
		signingInfo_.keyInfoRefFeature_ = keyInfoRef;
		signingInfoRef_.generator_ = generator_;
		signingInfoRef_.extObject_ = extObject;
		signingInfoRef_.bndObject_ = binding;
		signingInfo_.setArtifactEdit(artifactEdit);
		signingInfoRef_.setArtifactEdit(artifactEdit);
		signingInfoTsf_.setArtifactEdit(artifactEdit);
		signingInfo_.adaptModel(binding);
		signingInfoRef_.adaptModel(null);
		signingInfoTsf_.adaptModel(null);
	}

	public void adaptModel(EObject binding) {
		adaptModel(binding, feature(binding, "keyInfo"), null); //$NON-NLS-1$
	}
}
