package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.wscext.WsClientExtension;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's ComponentScopedRefSection: the component scoped references of a client extension file. */
public class ComponentScopedRefSection extends SectionTableViewer {
	protected WsClientExtension wsClientExtension_;

	public ComponentScopedRefSection(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "componentScopedRefs"; //$NON-NLS-1$
	}

	/** Lists the component scoped references of the file's root. */
	public void setArtifactEdit(ArtifactEdit artifactEdit) {
		setArtifactEdit(artifactEdit, artifactEdit.getContentModelRoot());
	}

	public void setWsClientExtension(WsClientExtension wsClientExtension) {
		wsClientExtension_ = wsClientExtension;
	}
}
