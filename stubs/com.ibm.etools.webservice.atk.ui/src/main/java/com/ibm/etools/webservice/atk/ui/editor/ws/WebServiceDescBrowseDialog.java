package com.ibm.etools.webservice.atk.ui.editor.ws;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogNameBrowse;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

/** Stand-in for the maker's WebServiceDescBrowseDialog: picks a web service description of webservices.xml. */
public class WebServiceDescBrowseDialog extends DialogNameBrowse {
	public WebServiceDescBrowseDialog(Shell shell, WebServices webServices, String[] configured) {
		super(shell, ATKWASUIPlugin.getMessage("%LABEL_WS_DESC_NAME"), names(webServices), configured); //$NON-NLS-1$
	}

	private static String[] names(WebServices webServices) {
		List<String> names = new ArrayList<String>();
		if (webServices != null)
			for (WebServiceDescription d : webServices.getWebServiceDescriptions())
				names.add(d.getWebServiceDescriptionName());
		return names.toArray(new String[names.size()]);
	}

	public String getAddedWebServicesDescName() {
		return getName();
	}
}
