package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogNameBrowse;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;

/** Stand-in for the maker's ServiceReferenceBrowseDialog: picks a service reference of the module's deployment descriptor. */
public class ServiceReferenceBrowseDialog extends DialogNameBrowse {
	public ServiceReferenceBrowseDialog(Shell shell, EObject root, String[] configured) {
		super(shell, ATKWASUIPlugin.getMessage("%LABEL_SERVICE_REF_NAME"), names(root), configured); //$NON-NLS-1$
	}

	private static String[] names(EObject root) {
		List<String> names = new ArrayList<String>();
		for (Object sr : SectionServiceRef.getServiceRefs(root))
			names.add(WSDLHelper.getChildText((Element) sr, "service-ref-name")); //$NON-NLS-1$
		return names.toArray(new String[names.size()]);
	}

	public String getAddedServiceRefName() {
		return getName();
	}
}
