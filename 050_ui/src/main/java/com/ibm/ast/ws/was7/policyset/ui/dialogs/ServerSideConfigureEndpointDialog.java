package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.ServiceEndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Dialog to select the service and endpoint, and then the policy set to attach to it.
 */
public class ServerSideConfigureEndpointDialog extends ConfigureEndpointDialog
{
  /**
   * Appended to the plug-in id to form the context help id of the dialog.
   */
  private String INFOPOP_END_SERVICE_SIDE_DIALOG = "END0008"; //Context help prefix
    
  private ServiceData selectedServiceData; // service selected to configure for policies
  private ServiceData[] serviceSet;   // all avaiable services the user can choose from
  private IProject application; // the application containing the service    
  
  public ServerSideConfigureEndpointDialog(Shell shellParent, IProject app, ServiceData[] serviceSet)
  {
    super(shellParent);
    this.serviceSet = serviceSet;
    this.application = app;
  }
  
  /**
   * This constructor displays the Dialog with an EndPointObject
   * @param shellParent The parent SWT Shell
   * @param app The Server-side service provider project
   * @param endPointObject The EndPointObject
   * @param serviceDataSet The services the user can choose from
   * 
   */
  public ServerSideConfigureEndpointDialog(Shell shellParent, IProject app, EndPointObject endPointObject,
                                            ServiceData[] serviceDataSet){
    super(shellParent,endPointObject);
    this.serviceSet = serviceDataSet;
    application = app;
  }
  
    
  protected Control createDialogArea(Composite parent)
  {
    Control control = super.createDialogArea(parent);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.ast.ws.was7.policyset.ui."+INFOPOP_END_SERVICE_SIDE_DIALOG);
    // hook up selection listeners in add mode
    if(!isEditMode()){
     
      ((Combo)serviceName).addSelectionListener(new SelectionAdapter(){
        // Maps the combo index straight onto serviceSet, so the combo items must stay in the same
        // order as serviceSet.
        public void widgetSelected(SelectionEvent e) {
          if (isEditMode()) return;
          
          // update the endpoint and operation combo content based on user selection
          selectedServiceData = serviceSet[((Combo)serviceName).getSelectionIndex()];          
          // A null entry stands for all services, which has no port, so the endpoint combo keeps
          // its previous items.
          if (selectedServiceData != null)
             ((Combo)portType).setItems(new String[]{selectedServiceData.getPortName()});//reset endpoint combo
          //add blank entry if necessary
          replaceBlankWithAll();
          enableControls();
          //update policy set and binding combobox
          updatePolicySetAndBindingCombos();
       }});
      
      ((Combo)portType).addSelectionListener(new SelectionAdapter(){
      
        public void widgetSelected(SelectionEvent event)
        {  
          if (isEditMode()) return;
        
          // before querry, update the policy sets the selected service can attach to
          refreshPolicySets();
          
          // if user selected from the endpoint combo, retrieve the operations for that selected
          //  service and load into the operation combo
          if (selectedServiceData != null && ((Combo)portType).getText().trim()
               .equals(selectedServiceData.getPortName())){
            ((Combo)operation).setItems(queryOperations());
          }
          else
            ((Combo)operation).removeAll();
          //add blank entry if necessary
          replaceBlankInOpWithAll();
          enableControls();
        }
      });
    }
    // Defaults to the first service when no earlier selection or edit-mode match is found.
    int selectedIndex = 0;
    // qualified name of the currently selected service
    String selectedService = (selectedServiceData == null)? null 
                                : EndPointObject.getQualifiedServiceName(selectedServiceData, application);
    // add qualified service names to the serviceName combo box
    for(int i=0; i<serviceSet.length;i++){
      String serviceDesc = null;
      // A null entry in serviceSet is shown as the all-services label.
      if (serviceSet[i] == null)
        serviceDesc = Activator.getMessage("LABEL_ALL_SERVICES");
      else
        serviceDesc = EndPointObject.getQualifiedServiceName(serviceSet[i], application);
        // Only add mode fills the combo; in edit mode serviceName is a Text field.
        if(endPointObject==null){ //add combo only for add mode.. not for edit.
          ((Combo)serviceName).add(serviceDesc);
        }
        // In edit mode the loop stops at the endpoint's service, so selectedIndex points at it.
        if(endPointObject!=null && serviceDesc.equals(endPointObject.getServiceName())){ //when called in edit mode 
          selectedIndex = i;
          break;
        }
        // Keeps the service chosen through setSelectedServiceData selected after the combo is
        // rebuilt.
        if(serviceDesc.equals(selectedService)) // re-make the selection
          selectedIndex = i;
    }
    
    // show the endpoint's service, endpoint and operation in edit mode 
    if (isEditMode()){
      String service = endPointObject.getServiceName();
      // An empty service name means all services and is shown with that label.
      if (service.equals(""))
       service = Activator.getMessage("LABEL_ALL_SERVICES");
      ((Text)serviceName).setText(service);
      ((Text)portType).setText(endPointObject.getEndPoint());
      ((Text)operation).setText(endPointObject.getOperation());
    }
    
    // auto-select a service if any
    if(!isEditMode() && (((Combo)serviceName).getItemCount() > 0)){
      ((Combo)serviceName).select(selectedIndex);
      
      // update the endpoint combo
      selectedServiceData = serviceSet[selectedIndex];
      if (selectedServiceData != null)
        ((Combo)portType).setItems(new String[]{selectedServiceData.getPortName()});

    }
    
    // Policy sets are loaded before the edit-mode branch below selects the attached one by name.
    refreshPolicySets();
    
    // Load bindings list into combo
    for (String binding : bindingInstances.keySet()){
    	BindingObject bo = bindingInstances.get(binding);
       
        // Custom bindings go in the custom combo, the rest in the general combo.
        if (bo.isCustom())
           customBindingCombo.add(binding);
        else
           bindingCombo.add(binding);
    }
    
    // always load the ootb default bindings
    bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(application).getDescriptor().getLongName());
    // Application bindings are added to the custom combo only when not already listed, so none
    // appears twice.
    for (String appBind : CommonPolicyUtils.getApplicationBindings(application))
        if (customBindingCombo.indexOf(appBind) == -1) // in case of dup
          customBindingCombo.add(appBind);
   
      // reset ootb default bindings in response to (default platform) endpoint/service selection
    if (endPointObject == null)
      updatePolicySetAndBindingCombos(); 
    else{
      // if there is an attached policy set, select
      //  it to be in the combo field
      policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
      // With no attached binding, the general radio is selected and the client default label is
      // shown.
      BindingObject binding = endPointObject.getAttachedBinding();
      // if there is an attached binding, select
      //  it to be in the combo field
      if (binding != null){
        if (binding.isCustom()){
           customBindingCombo.setText(binding.getBindingName());
           customRadio.setSelection(true);
           generalRadio.setSelection(false);
           customBindingCombo.setEnabled(true);
           bindingCombo.setEnabled(false);
        }
        else {
           bindingCombo.setText(binding.getBindingName());
           customRadio.setSelection(false);
           generalRadio.setSelection(true);
           customBindingCombo.setEnabled(false);
           bindingCombo.setEnabled(true);
        }
      } 
      else {
        bindingCombo.setText(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
        customRadio.setSelection(false);
        generalRadio.setSelection(true);
        customBindingCombo.setEnabled(false);
        bindingCombo.setEnabled(true);
      } 
    }
    
    setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP"));
    
    // Rechecks status on each edit so an empty custom binding name is reported at once.
    customBindingCombo.addListener(SWT.Modify, getStatusListener());
    
    if(!isEditMode()){
      replaceBlankWithAll();
      enableControls();
    }else
      policySetCombo.setFocus();
    
    return control;
  }
  
  /**
   * Fills in the default policy set and provider binding, taken from the selected service's
   * project, or from the application when all services are chosen.
   */
  private void updatePolicySetAndBindingCombos(){
    if (selectedServiceData == null){
      policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(application, "com.ibm.ast.ws.service.policy.ui.policyset.category70").getDescriptor().getLongName());
      bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(application).getDescriptor().getLongName());
    }
    else { 
       policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(selectedServiceData.getProject(), "com.ibm.ast.ws.service.policy.ui.policyset.category70").getDescriptor().getLongName());
       bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(selectedServiceData.getProject()).getDescriptor().getLongName());
    }
  }
  
  /** 
   * Returns string array containing all the operations of 
   * the service and endpoint that are currently selected by the user.
   */
  private String[] queryOperations(){
  
  	// compile methods info for the service
  	ServiceCollector collector = new ServiceCollector();
  	// Fills the method operations on selectedServiceData, which are read on the next line.
  	collector.collectMethodInfo(selectedServiceData);
  	Hashtable<String,MethodOperationInfo> methodOps = selectedServiceData.getMethodOperations();
  	// A set, so an operation shared by several overloaded methods is listed once.
  	Set<String> opsSet = new HashSet<String>(); 

  	// load the operation name, form the qualified method signature,
  	// of all operations for the web service
  	for(String methodSignature : methodOps.keySet()){
  		opsSet.add(methodOps.get(methodSignature).getOperationName());
  	}
  	return opsSet.toArray(new String[]{});
  }
  
  protected void okPressed()
  {
    // Perform a WSI validation before commiting the selections to the instance
    int severity = WSIValidationUtils.getWSISeverity(
                   WSIValidationUtils.getProjectWSICompliance(application,"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"));
    // perform WSI validation if preference is set for validations
    if (severity != IStatus.INFO)
    {
      // Collects WS-I findings; only a WS-Addressing policy in the chosen policy set adds one.
      Vector<Status> statusList = new Vector<Status>();
      List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
      // find policies for validation
      for(IServicePolicy policy : policies) 
      {
        String policyTypeName = policy.getDescriptor().getShortName();
        if(policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) 
        {
          statusList.add(new Status(severity, "ServerSideConfigureEndpointDialog", Status.OK, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null));
        }

      }

      // generate status objects in the user selected error mode
      Status[] statuses = statusList.toArray(new Status[statusList.size()]);

      // process status objects from above
      if (statuses.length != 0)
      {
       
       String message;
       if (severity == IStatus.ERROR)
        message = Activator.getMessage("WSI_BP10_ERROR");       
       else
        message = Activator.getMessage("WSI_BP10_WARNING");
       
        // Stops without closing when the compliance check does not pass, leaving the dialog open.
        if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(),
                                                   statuses,
                                                   application,
                                                   severity,
                                                   message,
                                                   "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"))
          return;
      }
    }

  	String binding = bindingCombo.getText(); // get the general binding name
  	// With the custom radio selected, the custom combo's name takes the place of the general
  	// binding.
  	if (customRadio.getSelection())
  		binding = customBindingCombo.getText(); // get the custom binding name
  	BindingObject bindingAttached = null;
    bindingAttached = bindingInstances.get(binding);
    // binding has not yet been created
    if(bindingAttached == null){      
      // A name not yet known gets a new BindingObject that is recorded, so later lookups find the
      // same instance.
      bindingAttached = new BindingObject(binding,customRadio.getSelection());
      bindingInstances.put(binding, bindingAttached);
    }
   
    // load the port and operation names from the UI
    String port = isEditMode() ? ((Text)portType).getText().trim() : ((Combo)portType).getText().trim();
    // The all-endpoints and all-operations labels are stored as an empty string.
    if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))
   	  port = "";//$NON-NLS-1$
   
   String op = isEditMode() ? ((Text)operation).getText().trim() : ((Combo)operation).getText().trim();
   if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS")))
   	  op = "";//$NON-NLS-1$
   	  
   // Add mode creates the endpoint from the service combo; edit mode updates the existing one from
   // the Text field.
   if(endPointObject==null){
     endPointObject = new ServiceEndPointObject((((Combo)serviceName).getText().trim()), 
                                                 port, op);
    endPointObject.attachPolicySetAndBinding(application,policySetInstances.get(policySetCombo.getText()),bindingAttached);
    }
    else{
      endPointObject.updateEndPointObject(((Text)serviceName).getText().trim(),port,op);
      // Attaches again only when the chosen policy set or binding differs from the attached one.
      if (!endPointObject.getAttachedPolicySet().equals(policySetCombo.getText())
            || !endPointObject.getAttachedBinding().equals(bindingCombo.getText()))
            endPointObject.attachPolicySetAndBinding(application,policySetInstances.get(policySetCombo.getText()),bindingAttached);
    }
    // close the dialog     
    super.okPressed();
  }

  protected String getImageFile()
  {
    return "icons/wizban/serverPolicyAttachment_wiz.gif";
  } 
  
  public void setSelectedServiceData(ServiceData data){
  	selectedServiceData = data;
  }
  
  /**
   * A custom binding requires a name; otherwise the base status is returned.
   */
  protected IStatus getStatus(){
     if (customBindingCombo.getText().equals("") && customRadio.getSelection())
    	return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING")); //$NON-NLS-1$
     return super.getStatus();  
  }
}
