/*
 * Unlike EMF's class, this stub ignores the adapter factory's change notifications and never
 * refreshes its viewer.
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Stand-in for EMF's AdapterFactoryContentProvider: the elements of an input, from its item content provider. */
public class AdapterFactoryContentProvider implements IStructuredContentProvider {
	protected AdapterFactory adapterFactory;

	public AdapterFactoryContentProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public Object[] getElements(Object object) {
		IStructuredItemContentProvider provider = (IStructuredItemContentProvider) adapterFactory.adapt(object, IStructuredItemContentProvider.class);
		Collection<?> elements = provider == null ? null : provider.getElements(object);
		return elements == null ? new Object[0] : elements.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
