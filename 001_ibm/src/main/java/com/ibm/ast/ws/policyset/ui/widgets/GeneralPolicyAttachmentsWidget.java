/*
 * Builds the policy-attachment page: a pair of radio buttons choosing the service or client side,
 * and a combo of server levels filled from the "policySetAttachmentServerLevel" extension point.
 * getPolicyAttachmentFragment turns those two choices into a CommandWidgetBinding by instantiating
 * the chosen extension's "server" or "client" class. addControls must run before
 * getPolicyAttachmentFragment, because it creates both controls and fills configElements_. Each
 * combo entry sits at the same index as its element in configElements_.
 */
package com.ibm.ast.ws.policyset.ui.widgets;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;
import com.ibm.ccl.ws.finder.core.FinderCore;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class GeneralPolicyAttachmentsWidget extends SimpleWidgetDataContributor
{
  private Combo serverType;
  /**
   * Only the first radio button is kept; in a radio group, an unselected service button means the
   * client button is selected.
   */
  private Button serviceSide; 
  /**
   * Cached extension elements; the combo items are added in this array's order, so a combo index
   * is also an index into it.
   */
  private IConfigurationElement[] configElements_;	
	
  public WidgetDataEvents addControls(Composite topComposite, Listener conListener) 
  {
    UIUtils uiUtils = Activator.getUiUtils(); 
    Group typeGroup = uiUtils.createGroup(topComposite, Activator.getMessage("POLICY_ATTACHMENT"), null, null); 
    
    // Group of radio buttons 
    serviceSide = uiUtils.createRadioButton(typeGroup, Activator.getMessage("ATTACH_POLICY_SET_WEB_SERVICE"),
		 Activator.getMessage("TOOLTIP_ATTACH_POLICY_SET_WEB_SERVICE"), null);
	uiUtils.createRadioButton(typeGroup, Activator.getMessage("ATTACH_POLICY_SET_WEB_SERVICE_CLIENT"), 
		Activator.getMessage("TOOLTIP_ATTACH_POLICY_SET_WEB_SERVICE_CLIENT"), 	null);	 

	 // Select the first Button by default 
	serviceSide.setSelection(true); 	 
	
	
	 // Combo
	 Label space = new Label(topComposite, SWT.HORIZONTAL); // Just to add a little space
	 Composite comboComposite = uiUtils.createComposite(topComposite, 2); 
	 serverType= uiUtils.createCombo(comboComposite, Activator.getMessage("SERVER_LEVEL"), null, null, 8);
	 
	 // Each extension's "name" attribute becomes one combo entry, in registry order, e.g. the
	 // third element becomes item 2.
	 IConfigurationElement[] ext = getConfigElements();
	 for(IConfigurationElement ce : ext){
		 serverType.add(ce.getAttribute("name"));
	 }
	 serverType.select(0);
	 
	 // Blocks until the finder core is initialized; an interrupt is swallowed and the page is
	 // still returned.
	 try{
		 FinderCore.waitForInitialization();
	 }
	 catch(InterruptedException e) {}
	 
	 return this; 
  }

  public IStatus getStatus() 
  { 
    return Status.OK_STATUS;
  }
  
  public IConfigurationElement[] getConfigElements()
  {
  	// Read from the registry only once, so later calls see the same array and order that filled
  	// the combo.
  	if (configElements_ == null) {
  		IExtensionRegistry reg = Platform.getExtensionRegistry();
  		configElements_ = reg.getConfigurationElementsFor("com.ibm.ast.ws.policyset.ui", "policySetAttachmentServerLevel");
  	}
  	return configElements_;
  }

  public CommandWidgetBinding getPolicyAttachmentFragment(){
	  IConfigurationElement selected = configElements_[serverType.getSelectionIndex()];
	  try {
		// The service button decides between the extension's "server" and "client" attributes.
		if(serviceSide.getSelection()){
			return (CommandWidgetBinding) selected.createExecutableExtension("server");
		}
		else {
			return (CommandWidgetBinding) selected.createExecutableExtension("client");
		}
	} catch (Exception e) {
		return null;
	}
  }
}
