package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionPcBindingExt: the port component extensions of a description extension. */
public class SectionPcBindingExt extends SectionTableViewer {
	protected WebServices webServices_;

	public SectionPcBindingExt(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}
}
