package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** Stand-in for the maker's flat-look WidgetFactory: the forms toolkit, which makes flat widgets. */
public class WidgetFactory extends FormToolkit {
	public WidgetFactory(Display display) {
		super(display);
	}
}
