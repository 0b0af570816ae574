/*
 * Shows a custom properties binding for editing in a table inside a binding configuration dialog.
 * The constructor only stores the binding; createDialogArea later builds a zero-margin, fill-both
 * composite under the superclass's dialog area and hands that stored binding to a
 * CustomPropertiesTable.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.tables.CustomPropertiesTable;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.CustomPropertiesBinding;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CustomPropertiesDialog extends BindingConfigurationDialog {

	/**
	 * Held from construction until createDialogArea passes it to the table.
	 */
	CustomPropertiesBinding properties;
	
	public CustomPropertiesDialog(Shell parent,
			CustomPropertiesBinding properties) 
	{
		super(parent);		
		this.properties=properties;
	}
	
	protected Control createDialogArea(Composite parent) {
		
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		// layout of the dialog area
		GridLayout glp = new GridLayout();
		// Zero margins keep the nested table composite flush with the dialog area's edges.
		glp.marginHeight = 0;
		glp.marginWidth = 0;
		dialogArea.setLayout(glp);
		GridData gdp = new GridData(GridData.FILL_BOTH);
		gdp.grabExcessHorizontalSpace = true;
		dialogArea.setLayoutData(gdp);
       
        setTitle(getMessage("LABEL_CUSTOMPROPERTIES_BINDING_CONFIGURATION"));

        
        Composite comp = new Composite(dialogArea, SWT.NONE);
	    GridLayout gl = new GridLayout();
	    gl.marginHeight = 0;
	    gl.marginWidth = 0;
	    comp.setLayout(gl);  
	    GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		comp.setLayoutData(gd);
	    // The table is built first and only then given the binding, so it receives the properties
	    // once its widgets exist.
	    CustomPropertiesTable table = new CustomPropertiesTable(comp);
	    table.setProperties(properties);
	    return parent;
	}		
}
