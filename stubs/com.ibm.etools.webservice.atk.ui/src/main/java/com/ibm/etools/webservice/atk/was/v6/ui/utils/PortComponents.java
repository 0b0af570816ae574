package com.ibm.etools.webservice.atk.was.v6.ui.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;

/** Stand-in for the maker's port component lookups: the port components that a description binding may bind. */
public final class PortComponents {
	private PortComponents() {
	}

	/** The port components of webservices.xml, those of the description that the owner links to when it links to one. */
	public static String[] names(WebServices webServices, EObject owner) {
		EStructuralFeature link = owner == null ? null : owner.eClass().getEStructuralFeature("wsDescNameLink"); //$NON-NLS-1$
		Object description = link == null ? null : owner.eGet(link);
		List<String> names = new ArrayList<String>();
		if (webServices != null)
			for (WebServiceDescription d : webServices.getWebServiceDescriptions())
				if (description == null || description.equals(d.getWebServiceDescriptionName()))
					for (PortComponent p : d.getPortComponents())
						names.add(p.getPortComponentName());
		return names.toArray(new String[names.size()]);
	}
}
