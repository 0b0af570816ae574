/*
 * Client-side variant of the policy sharing table: it labels each row's state and lets the remove
 * button act only on rows showing the provider-policy label. getState picks the label for each
 * display name, and widgetSelected toggles the remove button, then asks the status listener to
 * revalidate.
 */
package com.ibm.ast.ws.was8.policyset.ui.tables;

import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class ClientPolicySharingConfigurationTable extends
	PolicySharingConfigurationTable {

	public ClientPolicySharingConfigurationTable(Composite parent,
			Listener statusListener, String[] headers) {
		super(parent, statusListener, headers);
	}
	
	
	/**
	 * Checks run in order: the all-services row shows either provider policy or use-client. Any
	 * other row shows provider policy if its own flag is on, then the inherited label if the
	 * application-level flag is set, and otherwise use-client. For example, a service with
	 * WS-Policy off while the application flag is on gets the inherited label.
	 */
	protected String getState(String displayName){
		String state = null;
		
		if(displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))){ //$NON-NLS-1$
			state = references.get(displayName).isWSPolicyEnabled()?Activator.getMessage("LABEL_PROVIDER_POLICY"):Activator.getMessage("LABEL_USE_CLIENT"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(references.get(displayName).isWSPolicyEnabled()){
			state = Activator.getMessage("LABEL_PROVIDER_POLICY"); //$NON-NLS-1$
		}
		else if(isApplicationLevelWSPolicyEnabled){
			state = Activator.getMessage("LABEL_PROVIDER_POLICY_INHERITED"); //$NON-NLS-1$
		}
		else
			state = Activator.getMessage("LABEL_USE_CLIENT"); //$NON-NLS-1$
			
		return state;
	}
	
	/**
	 * Rows showing the inherited or use-client label cannot be cleared, because only an explicit
	 * provider-policy row enables remove.
	 */
	public void widgetSelected(SelectionEvent e) {
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		
		if(itemToEdit.getText(1).equals(Activator.getMessage("LABEL_PROVIDER_POLICY"))) //$NON-NLS-1$
			remove_.setEnabled(true);
		else
			remove_.setEnabled(false);
		
		statusListener_.handleEvent(null); // Revalidate
	}
	
	protected String getConfigLabel(){
		return Activator.getMessage("LABEL_USE_PROVIDER_POLICY"); //$NON-NLS-1$
	}
	
	protected String getRemoveLabel(){
		return Activator.getMessage("LABEL_CLEAR_SETTING"); //$NON-NLS-1$
	}

}
