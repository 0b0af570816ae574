package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.SSLSettingsObject;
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
 * The SSL configuration of a transport: the alias of its SSL settings and the properties file they are in.
 */
public class SSLComposite extends SimpleWidgetDataContributor
{
  private Text sslSettings;
  private Text propertyFile;

  public WidgetDataEvents addControls(Composite parent, Listener statusListener)
  {
    UIUtils uiUtils = Activator.getUiUtils();
    Composite composite = uiUtils.createComposite(parent, 2);
    sslSettings = uiUtils.createText(composite, Activator.getMessage("SSL_CONFIG_ALIAS"), null, null, SWT.BORDER);
    propertyFile = uiUtils.createText(composite, Activator.getMessage("SSL_CONFIG_FILE"), null, null, SWT.BORDER);
    if (statusListener != null)
      setStatusListener(statusListener);
    return this;
  }

  /**
   * Fills the fields; null leaves them empty.
   */
  public void setSslSetting(SSLSettingsObject settings)
  {
    if (settings != null) {
      // Null values show as empty fields.
      sslSettings.setText(settings.getSslSettings() == null ? "" : settings.getSslSettings());
      propertyFile.setText(settings.getPropertyFile() == null ? "" : settings.getPropertyFile());
    }
  }

  public SSLSettingsObject getSslSetting()
  {
    return new SSLSettingsObject(sslSettings.getText().trim(), propertyFile.getText().trim());
  }

  public void setStatusListener(Listener statusListener)
  {
    sslSettings.addListener(SWT.Modify, statusListener);
    propertyFile.addListener(SWT.Modify, statusListener);
  }

  /**
   * The SSL settings are named; the status message is the key of a message about the transport.
   */
  public IStatus getStatus()
  {
    // An alias of only spaces counts as missing. The properties file may be empty.
    if (sslSettings.getText().trim().length() == 0)
      return new Status(IStatus.ERROR, Activator.PLUGIN_ID, "SSL_CONFIG_ALIAS_MISSING");
    return Status.OK_STATUS;
  }
}
