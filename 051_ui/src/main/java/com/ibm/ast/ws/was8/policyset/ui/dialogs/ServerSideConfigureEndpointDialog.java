/*
 * In create mode, the service, endpoint and operation fields are combos that cascade. Picking a
 * service fills the endpoint combo and resets the default policy set and binding for that
 * service's project; picking the endpoint fills the operation combo. In edit mode they are text
 * fields showing the existing endpoint. On OK, a WS-I check may keep the dialog open; otherwise
 * the choices become a new or updated service endpoint object with its policy set and binding
 * attached.
 */
package com.ibm.ast.ws.was8.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.ServiceEndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashSet;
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
 * Selects a service of the application (or all of them), its endpoint and operation, and the policy set and
 * provider binding (a named binding, one of the application or a new one) to attach to them.
 */
public class ServerSideConfigureEndpointDialog extends ConfigureEndpointDialog
{
  /**
   * The policy set category whose default policy set is proposed for the selected project.
   */
  private static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category80"; //$NON-NLS-1$
  /**
   * The WS-I profile whose compliance level for the application sets the severity of the
   * WS-Addressing check in okPressed.
   */
  private static final String WSI_PROFILE = "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"; //$NON-NLS-1$

  private String INFOPOP_END_SERVICE_SIDE_DIALOG = "END0008"; //$NON-NLS-1$

  /**
   * Null stands for the all-services entry. setSelectedServiceData may set it before the dialog
   * area is built, to preselect a service.
   */
  private ServiceData selectedServiceData;
  /** the services to choose from; a null entry stands for all services */
  private ServiceData[] serviceSet;
  private IProject application;

  public ServerSideConfigureEndpointDialog(Shell shellParent, IProject app, ServiceData[] serviceSet)
  {
    super(shellParent);
    this.serviceSet = serviceSet;
    this.application = app;
  }

  /**
   * Passes the existing endpoint to the superclass; createDialogArea and okPressed then read and
   * update it.
   */
  public ServerSideConfigureEndpointDialog(Shell shellParent, IProject app, EndPointObject endPointObject, ServiceData[] serviceSet)
  {
    super(shellParent, endPointObject);
    this.serviceSet = serviceSet;
    this.application = app;
  }

  protected Control createDialogArea(Composite parent)
  {
    Control control = super.createDialogArea(parent);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_END_SERVICE_SIDE_DIALOG); //$NON-NLS-1$
    if (!isEditMode())
    {
      ((Combo) serviceName).addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          // The combo items were added in serviceSet order, so the selection index maps straight
          // back to the entry. For the all-services entry, the endpoint combo keeps its previous
          // items.
          selectedServiceData = serviceSet[((Combo) serviceName).getSelectionIndex()];
          if (selectedServiceData != null)
            ((Combo) portType).setItems(new String[] { selectedServiceData.getPortName() });
          replaceBlankWithAll();
          enableControls();
          updatePolicySetAndBindingCombos();
        }
      });
      ((Combo) portType).addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent event)
        {
          refreshPolicySets();
          // Operations are listed only when the endpoint text equals the selected service's port
          // name; any other entry clears them.
          if (selectedServiceData != null && ((Combo) portType).getText().trim().equals(selectedServiceData.getPortName()))
            ((Combo) operation).setItems(queryOperations());
          else
            ((Combo) operation).removeAll();
          replaceBlankInOpWithAll();
          enableControls();
        }
      });

      // the services, the one given by setSelectedServiceData selected
      String selectedService = selectedServiceData == null ? null : EndPointObject.getQualifiedServiceName(selectedServiceData, application);
      // Example: with serviceSet {null, A, B} and B preselected, the loop picks index 2. With no
      // match, index 0 is selected and selectedServiceData becomes serviceSet[0].
      int selectedIndex = 0;
      for (int i = 0; i < serviceSet.length; i++)
      {
        String serviceDesc = serviceSet[i] == null ? Activator.getMessage("LABEL_ALL_SERVICES") //$NON-NLS-1$
            : EndPointObject.getQualifiedServiceName(serviceSet[i], application);
        ((Combo) serviceName).add(serviceDesc);
        if (serviceDesc.equals(selectedService))
          selectedIndex = i;
      }
      if (serviceSet.length > 0)
      {
        ((Combo) serviceName).select(selectedIndex);
        selectedServiceData = serviceSet[selectedIndex];
        if (selectedServiceData != null)
          ((Combo) portType).setItems(new String[] { selectedServiceData.getPortName() });
      }
    }
    else
    {
      // An empty service name on the existing endpoint means all services, so it is shown with
      // that label.
      String service = endPointObject.getServiceName();
      ((Text) serviceName).setText(service.equals("") ? Activator.getMessage("LABEL_ALL_SERVICES") : service); //$NON-NLS-1$ //$NON-NLS-2$
      ((Text) portType).setText(endPointObject.getEndPoint());
      ((Text) operation).setText(endPointObject.getOperation());
    }

    refreshPolicySets();

    // the named bindings, then the bindings of the application; a name typed in is a new custom binding
    for (String binding : bindingInstances.keySet())
      bindingCombo.add(binding);
    // The indexOf test keeps an application binding with the same name as a named binding from
    // being listed twice.
    for (String appBind : CommonPolicyUtils.getApplicationBindings(application))
      if (bindingCombo.indexOf(appBind) == -1)
        bindingCombo.add(appBind);

    if (endPointObject == null)
      updatePolicySetAndBindingCombos();
    else
    {
      // Edit mode needs the endpoint to carry an attached policy set. A missing binding is shown
      // as the application's default provider binding.
      policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
      BindingObject binding = endPointObject.getAttachedBinding();
      bindingCombo.setText(binding != null ? binding.getBindingName()
          : NamedBindingstUtils.getDefaultProviderNamedBinding(application).getDescriptor().getLongName());
    }

    setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP")); //$NON-NLS-1$
    bindingCombo.addListener(SWT.Modify, getStatusListener());
    if (!isEditMode())
    {
      replaceBlankWithAll();
      enableControls();
    }
    else
      policySetCombo.setFocus();
    return control;
  }

  /** The default policy set and provider binding of the selected service's project, or of the application. */
  private void updatePolicySetAndBindingCombos()
  {
    IProject project = selectedServiceData == null ? application : selectedServiceData.getProject();
    policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(project, CATEGORY).getDescriptor().getLongName());
    bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(project).getDescriptor().getLongName());
  }

  /** The operations of the selected service, each once. */
  private String[] queryOperations()
  {
    // Runs before the service's method operations are read. Callers only come here with
    // selectedServiceData not null. The set lists an operation name shared by several methods
    // once, in no fixed order.
    new ServiceCollector().collectMethodInfo(selectedServiceData);
    Set<String> opsSet = new HashSet<String>();
    for (MethodOperationInfo info : selectedServiceData.getMethodOperations().values())
      opsSet.add(info.getOperationName());
    return opsSet.toArray(new String[0]);
  }

  protected void okPressed()
  {
    // a policy set with WS-Addressing is not WS-I Basic Profile 1.0 compliant: the user is asked, as the
    // project's compliance level says
    int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(application, WSI_PROFILE));
    // At INFO level the check is skipped. Otherwise each WS-Addressing policy in the chosen policy
    // set adds one status at that severity.
    if (severity != IStatus.INFO)
    {
      Vector<Status> statusList = new Vector<Status>();
      for (IServicePolicy policy : PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText())))
        if (policy.getDescriptor().getShortName().equals(WSAddressingPolicy.PolicyTypeName))
          statusList.add(new Status(severity, "ServerSideConfigureEndpointDialog", Status.OK, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null)); //$NON-NLS-1$ //$NON-NLS-2$
      // When checkWSICompliance returns false, returning before super.okPressed keeps the dialog
      // open and leaves the endpoint unchanged.
      if (!statusList.isEmpty() && !WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(), statusList.toArray(new Status[0]), application,
          severity, Activator.getMessage(severity == IStatus.ERROR ? "WSI_BP10_ERROR" : "WSI_BP10_WARNING"), WSI_PROFILE)) //$NON-NLS-1$ //$NON-NLS-2$
        return;
    }

    String binding = bindingCombo.getText();
    BindingObject bindingAttached = bindingInstances.get(binding);
    // A binding name not yet known, as typed by the user, becomes a new custom binding. It is
    // registered so that later lookups get the same object.
    if (bindingAttached == null)
    {
      bindingAttached = new BindingObject(binding);
      bindingInstances.put(binding, bindingAttached);
    }

    String port = isEditMode() ? ((Text) portType).getText().trim() : ((Combo) portType).getText().trim();
    // The all-endpoints and all-operations labels are stored as empty strings, the same rule by
    // which an empty service name means all services.
    if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))) //$NON-NLS-1$
      port = ""; //$NON-NLS-1$
    String op = isEditMode() ? ((Text) operation).getText().trim() : ((Combo) operation).getText().trim();
    if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS"))) //$NON-NLS-1$
      op = ""; //$NON-NLS-1$

    // With no endpoint object the fields are combos, so a new endpoint is built from them;
    // otherwise the text fields update the existing one.
    if (endPointObject == null)
      endPointObject = new ServiceEndPointObject(((Combo) serviceName).getText().trim(), port, op);
    else
      endPointObject.updateEndPointObject(((Text) serviceName).getText().trim(), port, op);
    // The policy set is looked up by the long name shown in the combo.
    endPointObject.attachPolicySetAndBinding(application, policySetInstances.get(policySetCombo.getText()), bindingAttached);
    super.okPressed();
  }

  protected String getImageFile()
  {
    return "icons/wizban/serverPolicyAttachment_wiz.gif"; //$NON-NLS-1$
  }

  /**
   * Has an effect only if called before createDialogArea, which reads it to preselect the service.
   */
  public void setSelectedServiceData(ServiceData data)
  {
    selectedServiceData = data;
  }

  /** A binding needs a name. */
  protected IStatus getStatus()
  {
    // The empty-name error comes before any status from the superclass.
    if (bindingCombo.getText().equals("")) //$NON-NLS-1$
      return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING")); //$NON-NLS-1$
    return super.getStatus();
  }
}
