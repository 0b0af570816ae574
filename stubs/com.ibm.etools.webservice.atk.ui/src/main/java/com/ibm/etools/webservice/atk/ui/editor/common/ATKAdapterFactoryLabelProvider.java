package com.ibm.etools.webservice.atk.ui.editor.common;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;

/** Stand-in for the maker's ATKAdapterFactoryLabelProvider: the label provider of the editor's lists. */
public class ATKAdapterFactoryLabelProvider extends AdapterFactoryLabelProvider {
	public ATKAdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
