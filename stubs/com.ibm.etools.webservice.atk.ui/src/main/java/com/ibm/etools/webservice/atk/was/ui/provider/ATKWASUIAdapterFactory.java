package com.ibm.etools.webservice.atk.was.ui.provider;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.jst.j2ee.internal.webservice.adapter.AdapterViewerItem;

/**
 * Stand-in for the maker's ATKWASUIAdapterFactory: item providers of the binding and extension models.
 * The elements of an AdapterViewerItem are the values of its feature; an element's text is its first
 * attribute that has a value (else its class name), and its table columns are its attributes in order.
 */
public class ATKWASUIAdapterFactory extends AdapterFactoryImpl {
	private static final LabelProvider LABELS = new LabelProvider();

	public boolean isFactoryForType(Object type) {
		return type == IStructuredItemContentProvider.class || type == IItemLabelProvider.class || type == ITableItemLabelProvider.class;
	}

	public Object adapt(Object object, Object type) {
		if (object instanceof AdapterViewerItem && type == IStructuredItemContentProvider.class)
			return (IStructuredItemContentProvider) input -> elements((AdapterViewerItem) input);
		if (object instanceof EObject && (type == IItemLabelProvider.class || type == ITableItemLabelProvider.class))
			return LABELS;
		return null;
	}

	private static Collection<?> elements(AdapterViewerItem item) {
		if (item.getEObject() == null || item.getEStructuralFeature() == null)
			return Collections.emptyList();
		Object value = item.getEObject().eGet(item.getEStructuralFeature());
		return value instanceof Collection ? (Collection<?>) value : value == null ? Collections.emptyList() : Collections.singletonList(value);
	}

	private static class LabelProvider implements IItemLabelProvider, ITableItemLabelProvider {
		public String getText(Object object) {
			EObject e = (EObject) object;
			for (EAttribute a : e.eClass().getEAllAttributes()) {
				Object value = e.eGet(a);
				if (value != null && value.toString().length() > 0)
					return value.toString();
			}
			return e.eClass().getName();
		}

		public Object getImage(Object object) {
			return null;
		}

		public String getColumnText(Object object, int columnIndex) {
			EObject e = (EObject) object;
			List<EAttribute> attributes = e.eClass().getEAllAttributes();
			Object value = columnIndex < attributes.size() ? e.eGet(attributes.get(columnIndex)) : null;
			return value == null ? "" : value.toString(); //$NON-NLS-1$
		}

		public Object getColumnImage(Object object, int columnIndex) {
			return null;
		}
	}
}
