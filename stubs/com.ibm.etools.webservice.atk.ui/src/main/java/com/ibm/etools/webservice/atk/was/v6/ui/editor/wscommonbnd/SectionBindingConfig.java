package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditor;

/**
 * Stand-in for the maker's security binding sections (request consumer, response generator, request
 * generator, response consumer): the sections of one security binding config of a port binding (the
 * single reference configFeature, created when missing): trust anchors, certificate stores, token
 * consumers or generators, key locators, key infos, signing and encryption infos, properties.
 */
public class SectionBindingConfig extends SectionModelAbstract {
	protected SectionTrustAnchor trustAnchor_;
	protected SectionCertStoreList certStoreList_;
	protected SectionTokenConsumer tokenConsumer_;
	protected SectionTokenGenerator tokenGenerator_;
	protected SectionKeyLocator keyLocator_;
	protected SectionKeyInfo keyInfo_;
	protected SectionSigningInfoMain signingInfo_;
	protected SectionEncryptionInfo encryptionInfo_;
	protected SectionTableViewerEditor propertySection_;
	protected Object extObject_;
	private final String configFeature_;

	protected SectionBindingConfig(Composite parent, int style, String title, String description, SectionControlInitializer initializer, String configFeature) {
		super(parent, style, title, description, initializer);
		configFeature_ = configFeature;
	}

	protected SectionEditableControlInitializer getSectionEditableControlInitializer() {
		return getSectionWASEditableControlInitializer(false);
	}

	protected SectionWASEditableControlInitializer getSectionWASEditableControlInitializer(boolean single) {
		SectionWASEditableControlInitializer initializer = new SectionWASEditableControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(true);
		initializer.setShouldCreateDefaultLabelProvider(true);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		initializer.setButtonsOnRight(false);
		initializer.setHasEditButton(true);
		initializer.setHasBorderOnTable(true);
		initializer.setUseHyperLinks(false);
		initializer.setSingle(single);
		return initializer;
	}

	/** The extension model whose parts and tokens the binding's elements name. */
	public void setExtRefObject(Object extObject) {
		extObject_ = extObject;
	}

	/** Binds the sections to the security binding config of a port binding (null: none). */
	public void adaptModel(EObject owner) {
		parent_ = owner;
		EObject config = owner == null ? null : child(owner, configFeature_);
		for (SectionModelAbstract s : new SectionModelAbstract[] { trustAnchor_, tokenConsumer_, tokenGenerator_, keyLocator_, keyInfo_, encryptionInfo_, certStoreList_, signingInfo_ })
			if (s != null)
				s.setArtifactEdit(artifactEdit);
		EStructuralFeature keyInfos = feature(config, "keyInfo"); //$NON-NLS-1$
		if (tokenConsumer_ != null) {
			tokenConsumer_.trustAnchorFeature_ = feature(config, "trustAnchor"); //$NON-NLS-1$
			tokenConsumer_.certStoreListFeature_ = feature(config, "certStoreList"); //$NON-NLS-1$
			tokenConsumer_.extObject_ = extObject_;
			tokenConsumer_.adaptModel(config);
		}
		if (tokenGenerator_ != null) {
			tokenGenerator_.certStoreListFeature_ = feature(config, "certStoreList"); //$NON-NLS-1$
			tokenGenerator_.extObject_ = extObject_;
			tokenGenerator_.adaptModel(config);
		}
		if (trustAnchor_ != null)
			trustAnchor_.adaptModel(config);
		if (keyLocator_ != null)
			keyLocator_.adaptModel(config);
		if (keyInfo_ != null) {
			keyInfo_.locatorRefFeature_ = feature(config, "keyLocator"); //$NON-NLS-1$
			keyInfo_.tokenRefFeature_ = feature(config, tokenConsumer_ != null ? "tokenConsumer" : "tokenGenerator"); //$NON-NLS-1$ //$NON-NLS-2$
			keyInfo_.adaptModel(config);
		}
		if (encryptionInfo_ != null) {
			encryptionInfo_.keyInfoRefFeature_ = keyInfos;
			encryptionInfo_.extObject_ = extObject_;
			encryptionInfo_.bndObject_ = config;
			encryptionInfo_.adaptModel(config);
		}
		if (certStoreList_ != null)
			certStoreList_.adaptModel(config);
		if (signingInfo_ != null)
			signingInfo_.adaptModel(config, keyInfos, extObject_);
		if (propertySection_ != null)
			propertySection_.adaptProperties(artifactEdit, config);
	}
}
