package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditor;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.ServiceActorSection;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

/**
 * Stand-in for the maker's security extension sections (request consumer, response generator, request
 * generator, response consumer): the sections of one security service config of a port binding, found
 * through its service config (both created when missing): the service actor, integrity,
 * confidentiality and security token parts (or the required ones, and callers), timestamp, properties.
 */
public class SectionServiceConfig extends SectionModelAbstract {
	protected SectionServiceConfigList integritySection_;
	protected SectionServiceConfigList confidentialitySection_;
	protected SectionServiceConfigList securityTokenSection_;
	protected SectionServiceConfigList requiredIntegritySection_;
	protected SectionServiceConfigList requiredConfidentialitySection_;
	protected SectionServiceConfigList requiredSecurityTokenSection_;
	protected SectionAuthMethod authMethodSection_;
	protected SectionAddTimestamp sectionTimeStamp_;
	protected ServiceActorSection actorSection_;
	protected SectionTableViewerEditor propertySection_;
	protected InfopopConstants infopopConst;
	private final String serviceConfig_;
	private final String securityConfig_;

	protected SectionServiceConfig(Composite parent, int style, String title, String description, SectionControlInitializer initializer, String serviceConfig, String securityConfig) {
		super(parent, style, title, description, initializer);
		serviceConfig_ = serviceConfig;
		securityConfig_ = securityConfig;
	}

	protected SectionEditableControlInitializer getSectionEditableControlInitializer() {
		SectionEditableControlInitializer initializer = new SectionEditableControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(true);
		initializer.setShouldCreateDefaultLabelProvider(true);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		initializer.setButtonsOnRight(false);
		initializer.setHasEditButton(true);
		initializer.setHasBorderOnTable(true);
		initializer.setUseHyperLinks(false);
		return initializer;
	}

	protected void createActorSection(Composite parent) {
		SectionControlInitializer initializer = new SectionControlInitializer();
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		actorSection_ = new ServiceActorSection(parent, 8388608, ATKWASUIPlugin.getMessage("%TITLE_EXT_DETAILS"), ATKWASUIPlugin.getMessage("%DESC_WSCEXT_CSCD"), initializer); //$NON-NLS-1$ //$NON-NLS-2$
		actorSection_.initCollapseState(true);
	}

	protected void createAddTimestampSection(Composite parent) {
		SectionControlInitializer initializer = new SectionControlInitializer();
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		sectionTimeStamp_ = new SectionAddTimestamp(parent, 8388608, ATKWASUIPlugin.getMessage("%TITLE_EXT_ADD_TIMESTAMP"), "", initializer); //$NON-NLS-1$ //$NON-NLS-2$
		sectionTimeStamp_.initCollapseState(true);
	}

	/** Binds the sections to a port binding, listing with the given adapter factory. */
	public void setArtifactEditAndEObject(ArtifactEdit artifactEdit, EObject owner, AdapterFactory adapterFactory) {
		this.artifactEdit = artifactEdit;
		for (SectionTableViewer s : new SectionTableViewer[] { integritySection_, confidentialitySection_, securityTokenSection_, requiredIntegritySection_, requiredConfidentialitySection_, requiredSecurityTokenSection_, authMethodSection_ })
			if (s != null) {
				s.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
				s.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
			}
		adaptModel(owner);
	}

	/** Binds the sections to the security service config of a port binding (null: none). */
	public void adaptModel(EObject owner) {
		parent_ = owner;
		EObject serviceConfig = owner == null ? null : child(owner, serviceConfig_);
		EObject config = serviceConfig == null ? null : child(serviceConfig, securityConfig_);
		for (SectionServiceConfigList s : new SectionServiceConfigList[] { integritySection_, confidentialitySection_, securityTokenSection_, requiredIntegritySection_, requiredConfidentialitySection_, requiredSecurityTokenSection_, authMethodSection_ })
			if (s != null) {
				s.setArtifactEdit(artifactEdit);
				s.grandParent_ = serviceConfig;
				s.adaptModel(config);
			}
		if (authMethodSection_ != null) {
			authMethodSection_.IntegrityFeature_ = feature(config, "integrity"); //$NON-NLS-1$
			authMethodSection_.ConfidentialityFeature_ = feature(config, "confidentiality"); //$NON-NLS-1$
			authMethodSection_.requiredIntegrityFeature_ = feature(config, "requiredIntegrity"); //$NON-NLS-1$
			authMethodSection_.requiredConfidentialityFeature_ = feature(config, "requiredConfidentiality"); //$NON-NLS-1$
		}
		if (actorSection_ != null)
			actorSection_.setArtifactEdit(artifactEdit, serviceConfig);
		if (sectionTimeStamp_ != null) {
			sectionTimeStamp_.setArtifactEdit(artifactEdit);
			sectionTimeStamp_.adaptModel(config);
		}
		if (propertySection_ != null)
			propertySection_.adaptProperties(artifactEdit, config);
	}
}
