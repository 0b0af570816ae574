package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * User id and password fields, in the two-column grid of the parent.
 */
public class UserNamePasswordComposite extends SimpleWidgetDataContributor
{
  private Text userid;
  private Text password;

  /**
   * The status listener, if not null, is told of every change of either field.
   */
  public WidgetDataEvents addControls(Composite parent, Listener statusListener)
  {
    UIUtils uiUtils = Activator.getUiUtils();
    // There is no composite of its own; each call adds a label and a field to the parent.
    userid = uiUtils.createText(parent, Activator.getMessage("USER_ID"), null, null, SWT.BORDER);
    password = uiUtils.createText(parent, Activator.getMessage("PASSWORD"), null, null, SWT.BORDER | SWT.PASSWORD);
    if (statusListener != null) {
      userid.addListener(SWT.Modify, statusListener);
      password.addListener(SWT.Modify, statusListener);
    }
    return this;
  }

  /**
   * Fills the fields; null leaves them empty.
   */
  public void setBasicAuthentication(BasicAuthentication auth)
  {
    if (auth != null) {
      userid.setText(auth.getUserid() == null ? "" : auth.getUserid());
      password.setText(auth.getPassword() == null ? "" : auth.getPassword());
    }
  }

  public BasicAuthentication getBasicAuthentication()
  {
    // Not trimmed. Empty fields give empty strings, never null.
    return new BasicAuthentication(userid.getText(), password.getText());
  }

  public void setEnabled(boolean enabled)
  {
    userid.setEnabled(enabled);
    password.setEnabled(enabled);
  }

  /**
   * The listener is told of every later change of either field.
   */
  public void setStatusListener(Listener statusListener)
  {
    // Adds and never replaces: listeners added earlier, including one given to addControls, stay
    // registered.
    userid.addListener(SWT.Modify, statusListener);
    password.addListener(SWT.Modify, statusListener);
  }
}
