/* Stand-in for WTP's deployment descriptor models: the base of their elements, whose typed accessors read and write
   the features of the element's class (DeploymentDescriptors) by name. A QName value is a child element holding the
   prefixed name as text and declaring the prefix. */
package org.eclipse.jst.j2ee.internal;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DDObject extends DynamicEObjectImpl {
	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}

	protected void setQName(String feature, QName value) {
		DDObject q = null;
		if (value != null) {
			q = (DDObject) DeploymentDescriptors.create("QName"); //$NON-NLS-1$
			q.setQNameValues(value.getPrefix(), value.getNamespaceURI(), value.getLocalPart());
		}
		set(feature, q);
	}

	protected void setQNameValues(String prefix, String namespaceURI, String localPart) {
		set("combinedQName", prefix == null || prefix.length() == 0 ? localPart : prefix + ':' + localPart); //$NON-NLS-1$
		set("namespaceURI", namespaceURI); //$NON-NLS-1$
	}

	protected String getQNameLocalPart() {
		String combined = (String) get("combinedQName"); //$NON-NLS-1$
		// "tns:Port" gives "Port"; a name without a prefix is returned whole.
		return combined == null ? null : combined.substring(combined.indexOf(':') + 1);
	}
}
