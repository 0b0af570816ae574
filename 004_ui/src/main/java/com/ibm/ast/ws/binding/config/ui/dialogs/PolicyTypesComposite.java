/*
 * Shows a titled group holding a scrollable table with check boxes. updatePolicyTable fills the
 * table with one checked row per policy type, and getTable exposes the table so callers can read
 * which rows stay checked.
 */
package com.ibm.ast.ws.binding.config.ui.dialogs;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.plugin.Activator;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PolicyTypesComposite extends Composite{

	private Table policyTable;
	
	public PolicyTypesComposite(Composite parent, int style) {
		super(parent, style);
		
		// Activator.getUiUtils() is set only in Activator.start, so this constructor needs the
		// plug-in already started.
		Group policyTypesGroup = Activator.getUiUtils().createGroup(this, Messages.POLICY_TYPES, null, null, 1, 10, 10);
		policyTypesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		policyTable = new Table(policyTypesGroup, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		policyTable.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	public Table getTable() {
		return policyTable;
	}
	
	/**
	 * Rebuilds every row, so earlier check changes are lost; an empty list leaves an empty table.
	 */
	public void updatePolicyTable(List<String> policyTypes) {
		//remove all old items
		policyTable.removeAll();
		
		//add a checked item for each policy type
		for(String policy : policyTypes) {
			TableItem item = new TableItem(policyTable, SWT.NONE);
			item.setText(0, policy);
			item.setChecked(true);
		}
	}
}
