/*
 * Unlike EMF's class, which takes images from the item label providers, getColumnImage and the
 * inherited getImage always give null.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Stand-in for EMF's AdapterFactoryLabelProvider: texts of an object, and of its table columns, from its
 * item label providers (no images).
 */
public class AdapterFactoryLabelProvider extends LabelProvider implements ITableLabelProvider {
	protected AdapterFactory adapterFactory;

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public String getText(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider != null ? provider.getText(object) : object == null ? "" : object.toString(); //$NON-NLS-1$
	}

	public Image getColumnImage(Object object, int columnIndex) {
		return null;
	}

	public String getColumnText(Object object, int columnIndex) {
		ITableItemLabelProvider provider = (ITableItemLabelProvider) adapterFactory.adapt(object, ITableItemLabelProvider.class);
		return provider != null ? provider.getColumnText(object, columnIndex) : getText(object);
	}
}
