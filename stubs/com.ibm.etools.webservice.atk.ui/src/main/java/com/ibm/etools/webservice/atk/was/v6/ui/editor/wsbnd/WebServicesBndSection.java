package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;
import com.ibm.etools.webservice.wsbnd.WSBinding;

/** Stand-in for the maker's WebServicesBndSection: the web service description bindings of a binding file. */
public class WebServicesBndSection extends SectionTableViewer {
	protected WSBinding wsBinding_;
	protected WebServices webServices_;

	public WebServicesBndSection(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	public void setWSBinding(WSBinding wsBinding) {
		wsBinding_ = wsBinding;
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}
}
