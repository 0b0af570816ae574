/*
 * Provides the shared base for a dialog where the user picks a service, endpoint and operation,
 * then a policy set and either a general or a custom binding. The constructor's endpoint object
 * decides the mode: with one, the three application fields are Text controls; without, they are
 * Combos. Callers hand in the policy set and binding maps through the setters, and
 * refreshPolicySets reads the policy set map when it fills its combo. Subclasses supply the title
 * image path and can override getStatus. The status listener and the radio buttons send that
 * status through doHandleEvent, which sets the header message and whether the OK button is
 * enabled.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSReliableMessagingPolicy;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public abstract class ConfigureEndpointDialog extends TitleAreaDialog
  implements SelectionListener
{
  protected String title_;
  
  /**
   * Help context id suffixes like this one are passed to UIUtils when the matching controls are
   * created.
   */
  private String INFOPOP_END_SERVICE_TEXT = "END0001";
  
  /**
   * Declared as Control because it holds a Text in edit mode and a Combo otherwise, so code that
   * reads it must check or cast.
   */
  protected Control serviceName;
  
  protected Control portType;
  
  private String INFOPOP_END_PORT_TEXT = "END0002";
  
  protected Control operation;
  
  private String INFOPOP_END_OPERATION_TEXT = "END0003";
  
  protected Combo policySetCombo;
  
  private String INFOPOP_END_POLICYSET_COMBO = "END0004";
  
  protected EndPointObject endPointObject;
  
  protected Combo bindingCombo;
  
  private String INFOPOP_END_BINDING_COMBO = "END0005";
  
  private String INFOPOP_END_APPLICATION_GROUP = "END0006";
  
  protected Combo customBindingCombo;
  
  private String INFOPOP_END_CUSTOM_BINDING_COMBO = "END0007";
  
  protected int bindingStyle;
  
  /**
   * Built lazily by getStatusListener, so every caller shares one listener instance.
   */
  protected Listener statusListener;
  
  /**
   * Keyed by string; refreshPolicySets lists each value by its descriptor's long name.
   */
  protected Map<String, IServicePolicy> policySetInstances;
  
  protected Map<String, BindingObject> bindingInstances;
  
  protected Button customRadio;
  
  protected Button generalRadio;
  
  protected final int USE_PROVIDER_POLICY = 0;
  
  protected final int USE_CLIENT_POLICY_ONLY = 1;
  
  /**
   * Set to true only by the two-argument constructor, and only when the endpoint object passed in
   * is not null.
   */
  private boolean isEditMode = false;
  
  private String currentBindingText = "";
  
  private String currentCustomBindingText = "";
  
  /**
   * Created in configureShell and disposed in close, so the dialog owns this image.
   */
  private Image titleImage;
  
  /**
   * Path of the title image inside the plugin, passed to imageDescriptorFromPlugin.
   */
  protected abstract String getImageFile();
  
  public ConfigureEndpointDialog(Shell parent)
  {
    super(parent);
    this.title_ = Activator.getMessage("DEFINE_APPLICATION_ENDPOINT_DIALOG_TITLE");
    setShellStyle(67696 | getDefaultOrientation());
    this.endPointObject = null;
    this.isEditMode = false;
  }
  
  /**
   * Runs the one-argument constructor first for the title and shell style, then switches to edit
   * mode when an endpoint is given.
   */
  public ConfigureEndpointDialog(Shell parent, EndPointObject endpointObject)
  {
    this(parent);
    this.endPointObject = endpointObject;
    if (endpointObject != null) {
      this.isEditMode = true;
    }
  }
  
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    // A new image is created each time the shell is configured; close releases it.
    this.titleImage = Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was7.policyset.ui", getImageFile())
      .createImage();
    setTitleImage(this.titleImage);
    newShell.setText(this.title_);
  }
  
  protected Control createDialogArea(Composite parent1)
  {
    Composite parent = (Composite)super.createDialogArea(parent1);
    UIUtils uiUtils = Activator.getUiUtils();
    
    GridData gd = new GridData(768);
    gd.widthHint = 400;
    parent.setLayoutData(gd);
    
    Group applicationGroup = uiUtils.createGroup(parent, 
      Activator.getMessage("LABEL_APPLICATION"), 
      Activator.getMessage("TOOLTIP_END_APPLICATION_GROUP"), 
      this.INFOPOP_END_APPLICATION_GROUP, 2, -1, -1);
    // In edit mode the service, endpoint and operation are shown as text fields, while creating a
    // new endpoint offers combos to choose from.
    if (this.isEditMode)
    {
      this.serviceName = uiUtils.createText(applicationGroup, 
        Activator.getMessage("LABEL_SERVICE_NAME"), 
        Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), 
        this.INFOPOP_END_SERVICE_TEXT, 8 | 0x800);
      
      this.portType = uiUtils.createText(applicationGroup, 
        Activator.getMessage("LABEL_ENDPOINT"), 
        Activator.getMessage("TOOLTIP_END_PORT_TEXT"), 
        this.INFOPOP_END_PORT_TEXT, 8 | 0x800);
      
      this.operation = uiUtils.createText(applicationGroup, 
        Activator.getMessage("LABEL_OPERATION"), 
        Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), 
        this.INFOPOP_END_OPERATION_TEXT, 8 | 0x800);
    }
    else
    {
      this.serviceName = uiUtils.createCombo(applicationGroup, 
        Activator.getMessage("LABEL_SERVICE_NAME"), 
        Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), 
        this.INFOPOP_END_SERVICE_TEXT, 8 | 0x800);
      
      this.portType = uiUtils.createCombo(applicationGroup, 
        Activator.getMessage("LABEL_ENDPOINT"), 
        Activator.getMessage("TOOLTIP_END_PORT_TEXT"), 
        this.INFOPOP_END_PORT_TEXT, 8 | 0x800);
      
      this.operation = uiUtils.createCombo(applicationGroup, 
        Activator.getMessage("LABEL_OPERATION"), 
        Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), 
        this.INFOPOP_END_OPERATION_TEXT, 8 | 0x800);
    }
    new Label(parent, 256);
    
    Composite config = uiUtils.createComposite(parent, 2);
    this.policySetCombo = uiUtils.createCombo(config, 
      Activator.getMessage("LABEL_POLICYSET"), 
      Activator.getMessage("TOOLTIP_END_POLICYSET_COMBO"), 
      this.INFOPOP_END_POLICYSET_COMBO, 8 | 0x800);
    
    // One GridData instance is used by both binding combos.
    GridData griddata = new GridData(768);
    
    Label filler = new Label(config, 256);
    // Spans both columns of the two-column composite so the filler row is not split into label and
    // field.
    GridData fillerGD = new GridData(768);
    fillerGD.horizontalSpan = 2;
    filler.setLayoutData(fillerGD);
    
    Label space = new Label(config, 258);
    space.setLayoutData(fillerGD);
    
    this.generalRadio = uiUtils.createRadioButton(config, 
      Activator.getMessage("LABEL_GENERAL_BINDING"), 
      Activator.getMessage("TOOLTIP_END_BINDING_COMBO"), "");
    // The general binding is the initial choice; the custom combo's enablement follows from
    // enableControls or widgetSelected.
    this.generalRadio.setSelection(true);
    this.generalRadio.addSelectionListener(this);
    this.bindingCombo = new Combo(config, 8 | 0x800);
    this.bindingCombo.setLayoutData(griddata);
    this.bindingCombo.setToolTipText(Activator.getMessage("TOOLTIP_END_BINDING_COMBO"));
    
    this.customRadio = uiUtils.createRadioButton(config, 
      Activator.getMessage("LABEL_CUSTOM_BINDING"), 
      Activator.getMessage("TOOLTIP_END_CUSTOM_BINDING_COMBO"), "");
    this.customRadio.addSelectionListener(this);
    this.customBindingCombo = new Combo(config, 0x800);
    this.customBindingCombo.setLayoutData(griddata);
    this.customBindingCombo.setToolTipText(
      Activator.getMessage("TOOLTIP_END_CUSTOM_BINDING_COMBO"));
    
    // Both binding combos use the same help context id.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this.bindingCombo, "com.ibm.ast.ws.was7.policyset.ui." + this.INFOPOP_END_BINDING_COMBO);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this.customBindingCombo, "com.ibm.ast.ws.was7.policyset.ui." + this.INFOPOP_END_BINDING_COMBO);
    
    return parent;
  }
  
  protected Control createButtonBar(Composite parent)
  {
    Control control = super.createButtonBar(parent);
    // Runs the status check as soon as the buttons exist, because doHandleEvent calls
    // getButton(0). Doing this in createDialogArea would run before the OK button is created.
    getStatusListener().handleEvent(null);
    return control;
  }
  
  public EndPointObject getEndPoint()
  {
    return this.endPointObject;
  }
  
  protected IStatus getStatus()
  {
    return Status.OK_STATUS;
  }
  
  protected Listener getStatusListener()
  {
    // Created on first request; anonymous listener just forwards to doHandleEvent so subclasses
    // change behaviour by overriding that method.
    if (this.statusListener == null) {
      this.statusListener = new Listener()
      {
        public void handleEvent(Event event)
        {
          ConfigureEndpointDialog.this.doHandleEvent(event);
        }
      };
    }
    return this.statusListener;
  }
  
  public Map<String, IServicePolicy> getPolicySets()
  {
    return this.policySetInstances;
  }
  
  public void setPolicySets(Map<String, IServicePolicy> instances)
  {
    this.policySetInstances = instances;
  }
  
  public Map<String, BindingObject> getBindings()
  {
    return this.bindingInstances;
  }
  
  public void setBindings(Map<String, BindingObject> bindingInstances)
  {
    this.bindingInstances = bindingInstances;
  }
  
  /**
   * Rebuilds the policy set list to fit the current endpoint, keeping the user's earlier choice
   * when it is still offered.
   */
  protected void refreshPolicySets()
  {
    String policySetValue = this.policySetCombo.getText();
    
    this.policySetCombo.removeAll();
    
    String endPoint = null;
    // The endpoint field is a Combo when creating and a Text in edit mode, so both types are read
    // here.
    if ((this.portType instanceof Combo)) {
      endPoint = ((Combo)this.portType).getText();
    } else {
      endPoint = ((Text)this.portType).getText();
    }
    // An endpoint equal to the all-endpoints label, or an empty endpoint, counts as no specific
    // endpoint. In that case every policy set is listed.
    boolean endPontLevelNotDefined = 
      (endPoint.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))) || 
      (endPoint.equals(""));
    if (endPontLevelNotDefined) {
      for (IServicePolicy policySet : this.policySetInstances.values()) {
        this.policySetCombo.add(policySet.getDescriptor().getLongName());
      }
    } else {
      for (IServicePolicy policySet : this.policySetInstances.values())
      {
        // For a specific endpoint, a policy set is left out when any child policy's short name
        // matches the reliable messaging type name. With sets A (no such child) and B (has one),
        // only A is listed.
        boolean WSRM = false;
        for (IServicePolicy policy : policySet.getChildren()) {
          if (policy
            .getDescriptor()
            .getShortName()
            .equals(WSReliableMessagingPolicy.PolicyTypeName)) {
            WSRM = true;
          }
        }
        if (!WSRM) {
          this.policySetCombo.add(policySet.getDescriptor().getLongName());
        }
      }
    }
    // Example: if "A" was chosen and is still listed it stays selected; if it was filtered out,
    // the first entry is selected instead.
    if (this.policySetCombo.indexOf(policySetValue) == -1) {
      this.policySetCombo.select(0);
    } else {
      this.policySetCombo.setText(policySetValue);
    }
  }
  
  /**
   * Syncs control enablement: the binding combo follows the general radio and the custom combo
   * follows the custom radio. The endpoint and operation combos are then cascaded down from the
   * service choice.
   */
  protected void enableControls()
  {
    this.generalRadio.setEnabled(true);
    this.customRadio.setEnabled(true);
    if (this.generalRadio.getSelection())
    {
      this.bindingCombo.setEnabled(true);
      this.customBindingCombo.setEnabled(false);
    }
    if (this.customRadio.getSelection())
    {
      this.bindingCombo.setEnabled(false);
      this.customBindingCombo.setEnabled(true);
    }
    // Example: service text equals the all-services label, so the endpoint and operation are
    // disabled and forced to their all labels. Otherwise an all-endpoints choice still disables
    // and resets the operation.
    boolean enablePortAndOp = 
    
      !((Combo)this.serviceName)
      .getText()
      .equals(Activator.getMessage("LABEL_ALL_SERVICES"));
    this.portType.setEnabled(enablePortAndOp);
    this.operation.setEnabled(enablePortAndOp);
    if (!enablePortAndOp)
    {
      ((Combo)this.portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS"));
      ((Combo)this.operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));
    }
    else
    {
      if (((Combo)this.portType)
        .getText()
        .equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))
      {
        this.operation.setEnabled(false);
        ((Combo)this.operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));
      }
      else
      {
        this.operation.setEnabled(true);
      }
    }
  }
  
  /**
   * Makes the all-endpoints label stand in for a blank endpoint. Example: items ["", "P1"] with
   * blank text become ["All", "P1"] with "All" shown.
   */
  protected void replaceBlankWithAll()
  {
    boolean blankSelected = ((Combo)this.portType).getText().equals("");
    if (((Combo)this.portType).indexOf("") != -1)
    {
      ((Combo)this.portType).remove("");
      if (((Combo)this.portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1) {
        ((Combo)this.portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0);
      }
    }
    // When creating an endpoint, the all-endpoints entry is always placed first, even if no blank
    // item was present.
    if ((!this.isEditMode) && 
      (((Combo)this.portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1)) {
      ((Combo)this.portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0);
    }
    if (blankSelected) {
      ((Combo)this.portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS"));
    }
    // The operation combo gets the same blank-to-all treatment after the endpoint combo.
    replaceBlankInOpWithAll();
  }
  
  protected void replaceBlankInOpWithAll()
  {
    boolean blankSelected = ((Combo)this.operation).getText().equals("");
    if (((Combo)this.operation).indexOf("") != -1)
    {
      ((Combo)this.operation).remove("");
      if (((Combo)this.operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1) {
        ((Combo)this.operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0);
      }
    }
    if ((!this.isEditMode) && 
      (((Combo)this.operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1)) {
      ((Combo)this.operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0);
    }
    if (blankSelected) {
      ((Combo)this.operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));
    }
  }
  
  protected boolean isEditMode()
  {
    return this.isEditMode;
  }
  
  /**
   * Frees the title image before the normal close so the image is not leaked.
   */
  public boolean close()
  {
    if (this.titleImage != null) {
      this.titleImage.dispose();
    }
    return super.close();
  }
  
  /**
   * Switching to custom binding re-runs the status check. Switching back to general clears the
   * message and enables OK without calling getStatus.
   */
  public void widgetSelected(SelectionEvent event)
  {
    Object source = event.getSource();
    if (source == this.customRadio)
    {
      this.customBindingCombo.setEnabled(true);
      this.bindingCombo.setEnabled(false);
      doHandleEvent(null);
    }
    else if (source == this.generalRadio)
    {
      this.customBindingCombo.setEnabled(false);
      this.bindingCombo.setEnabled(true);
      setMessage(null);
      getButton(0).setEnabled(true);
    }
  }
  
  public void widgetDefaultSelected(SelectionEvent event) {}
  
  /**
   * Maps status severity to the header: error (4) shows an error message and disables OK. Warning
   * (2) shows a warning and keeps OK enabled. Anything else clears the message.
   */
  protected void doHandleEvent(Event e)
  {
    IStatus status = getStatus();
    if (status.getSeverity() == 4)
    {
      setMessage(status.getMessage(), 3);
      getButton(0).setEnabled(false);
    }
    else if (status.getSeverity() == 2)
    {
      setMessage(status.getMessage(), 2);
      getButton(0).setEnabled(true);
    }
    else
    {
      setMessage(null);
      getButton(0).setEnabled(true);
    }
  }
}
