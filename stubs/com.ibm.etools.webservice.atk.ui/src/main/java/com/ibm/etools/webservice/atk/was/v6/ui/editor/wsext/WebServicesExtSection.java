package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;
import com.ibm.etools.webservice.wsext.WsExtension;

/** Stand-in for the maker's WebServicesExtSection: the web service description extensions of an extension file. */
public class WebServicesExtSection extends SectionTableViewer {
	protected WsExtension wsExtension_;
	protected WebServices webServices_;

	public WebServicesExtSection(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	public void setWsExtension(WsExtension wsExtension) {
		wsExtension_ = wsExtension;
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}
}
