/*
 * Shows a proxy's host and port, and puts the user id and password fields of a nested
 * UserNamePasswordComposite in the same two-column grid. setProxy fills all four fields, and
 * getProxy builds a new Proxy from them. The status listener is registered on the modify events of
 * the host and port fields, and is passed on to the nested user id and password fields. getStatus
 * checks only the port and returns a message key rather than text.
 */
package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.Proxy;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * The host, port, user id and password of a proxy.
 */
public class ProxyComposite extends SimpleWidgetDataContributor
{
  private Text host;
  private Text port;
  private UserNamePasswordComposite auth;

  public WidgetDataEvents addControls(Composite parent, Listener statusListener)
  {
    UIUtils uiUtils = Activator.getUiUtils();
    Composite composite = uiUtils.createComposite(parent, 2);
    host = uiUtils.createText(composite, Activator.getMessage("PROXY_HOST"), null, null, SWT.BORDER);
    port = uiUtils.createText(composite, Activator.getMessage("PROXY_PORT"), null, null, SWT.BORDER);
    auth = new UserNamePasswordComposite();
    // The nested fields go into this composite, so they line up with the host and port fields.
    auth.addControls(composite, statusListener);
    if (statusListener != null)
      setStatusListener(statusListener);
    return this;
  }

  /**
   * Fills the fields; null leaves them empty.
   */
  public void setProxy(Proxy proxy)
  {
    if (proxy != null) {
      host.setText(proxy.getHost() == null ? "" : proxy.getHost());
      port.setText(proxy.getPort() == null ? "" : proxy.getPort());
      auth.setBasicAuthentication(proxy.getAuthentication());
    }
  }

  public Proxy getProxy()
  {
    BasicAuthentication basicAuth = auth.getBasicAuthentication();
    // Host and port are trimmed, but the user id and password keep their spaces.
    return new Proxy(host.getText().trim(), port.getText().trim(), basicAuth);
  }

  public void setStatusListener(Listener statusListener)
  {
    host.addListener(SWT.Modify, statusListener);
    port.addListener(SWT.Modify, statusListener);
    auth.setStatusListener(statusListener);
  }

  /**
   * The port, when given, is a number.
   */
  public IStatus getStatus()
  {
    String value = port.getText().trim();
    // String.matches tests the whole text, so "8080" and an empty port pass while "80a" fails. No
    // range is checked, so "99999" also passes.
    if (value.length() > 0 && !value.matches("\\d+"))
      return new Status(IStatus.ERROR, Activator.PLUGIN_ID, "PROXY_PORT_INVALID");
    return Status.OK_STATUS;
  }
}
