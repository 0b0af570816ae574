package com.ibm.etools.webservice.atk.was.v6.ui.editor.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogNameBrowse;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;

/** Stand-in for the maker's ComponentScopedRefBrowseDialog: picks an enterprise bean of the module's ejb-jar.xml. */
public class ComponentScopedRefBrowseDialog extends DialogNameBrowse {
	public ComponentScopedRefBrowseDialog(Shell shell, EObject root, String[] configured) {
		super(shell, ATKWASUIPlugin.getMessage("%LABEL_COMPONENT_NAME"), names(root), configured); //$NON-NLS-1$
	}

	private static String[] names(EObject root) {
		List<String> names = new ArrayList<String>();
		for (Element ejbName : WSDLHelper.getDescriptorElements(WSDLHelper.getProject(root), "ejb-name")) //$NON-NLS-1$
			names.add(ejbName.getTextContent().trim());
		return names.toArray(new String[names.size()]);
	}

	public String getAddedCompScopedRefName() {
		return getName();
	}
}
