package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.wscext.WsClientExtension;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's ServiceRefSection: the service references of a client extension file, or of one of its component scoped references. */
public class ServiceRefSection extends SectionTableViewer {
	protected WsClientExtension wsClientExtension_;

	public ServiceRefSection(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "serviceRefs"; //$NON-NLS-1$
	}

	public void setWsClientExtension(WsClientExtension wsClientExtension) {
		wsClientExtension_ = wsClientExtension;
	}
}
