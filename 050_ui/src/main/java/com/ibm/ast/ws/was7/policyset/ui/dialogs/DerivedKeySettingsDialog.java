/*
 * Shows a titled dialog holding a DerivedKeySettingsComposite that starts from a given
 * DerivedKeyInfoObject. On OK it replaces that object with one read back from the controls.
 * Callers fetch the result through getKeyInfoObject after the dialog closes.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.DerivedKeyInfoObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class DerivedKeySettingsDialog extends TitleAreaDialog
{
  protected String title_ = Activator.getMessage("DIALOG_ADVANCE_KEYINFO_SETTINGS");
  
  protected DerivedKeyInfoObject keyInfoObject;
  
  protected DerivedKeySettingsComposite composite;
  
  protected Listener statusListener;
  
  /**
   * The composite is read before super.okPressed closes the dialog, since the widgets are disposed
   * once it closes.
   */
  protected void okPressed()
  {
    this.keyInfoObject = this.composite.getKeyInfoObject();
    
    super.okPressed();
  }
  
  /**
   * Holds the caller's object; if the dialog is cancelled, getKeyInfoObject returns it unchanged.
   */
  public DerivedKeySettingsDialog(Shell parent, DerivedKeyInfoObject keyInfoObject)
  {
    super(parent);
    
    setShellStyle(67696 | getDefaultOrientation());
    
    this.keyInfoObject = keyInfoObject;
  }
  
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    newShell.setText(this.title_);
  }
  
  protected Control createDialogArea(Composite parent)
  {
    setTitle(Activator.getMessage("DIALOG_ADVANCE_KEYINFO_DESC"));
    
    Composite parent1 = (Composite)super.createDialogArea(parent);
    
    this.composite = new DerivedKeySettingsComposite();
    this.composite.addControls(parent1, null);
    // Called after addControls, because setKeyInfoObject writes into the widgets it creates.
    this.composite.setKeyInfoObject(this.keyInfoObject);
    
    return parent;
  }
  
  /**
   * Status comes entirely from the composite.
   */
  protected IStatus getStatus()
  {
    return this.composite.getStatus();
  }
  
  public DerivedKeyInfoObject getKeyInfoObject()
  {
    return this.keyInfoObject;
  }
}
