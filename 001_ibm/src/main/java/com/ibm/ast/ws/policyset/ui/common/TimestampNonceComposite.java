package com.ibm.ast.ws.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * Check boxes for the nonce and the time stamp that the user name token generator adds, kept as the
 * custom properties of its callback handler.
 */
public class TimestampNonceComposite extends SimpleWidgetDataContributor
{
  /**
   * The same names that BasicAuthentication uses, so both read and write the same entries.
   */
  private static final String ADD_NONCE = "com.ibm.wsspi.wssecurity.token.username.addNonce";
  private static final String ADD_TIMESTAMP = "com.ibm.wsspi.wssecurity.token.username.addTimestamp";

  private Button nonce;
  private Button timestamp;

  public WidgetDataEvents addControls(Composite parent, Listener statusListener)
  {
    // addControls must run before setProperties or getProperties, because they use these buttons.
    nonce = Activator.getUiUtils().createCheckbox(parent, Activator.getMessage("ADD_NONCE"), null, null);
    timestamp = Activator.getUiUtils().createCheckbox(parent, Activator.getMessage("ADD_TIMESTAMP"), null, null);
    // Without a listener, checking a box notifies no one.
    if (statusListener != null) {
      nonce.addListener(SWT.Selection, statusListener);
      timestamp.addListener(SWT.Selection, statusListener);
    }
    return this;
  }

  /**
   * Checks the boxes whose property is "true"; a null list checks none.
   */
  public void setProperties(PropertyList properties)
  {
    nonce.setSelection(properties != null && isTrue(properties.findProperty(ADD_NONCE)));
    timestamp.setSelection(properties != null && isTrue(properties.findProperty(ADD_TIMESTAMP)));
  }

  private static boolean isTrue(PropertyObject property)
  {
    // The comparison ignores case, so "TRUE" checks the box, but a checked box is always written
    // back as "true".
    return property != null && "true".equalsIgnoreCase(property.getValue());
  }

  /**
   * Writes the boxes into the list: a checked box sets its property to "true", an unchecked one removes it.
   */
  public void getProperties(PropertyList properties)
  {
    update(properties, ADD_NONCE, nonce.getSelection());
    update(properties, ADD_TIMESTAMP, timestamp.getSelection());
  }

  private static void update(PropertyList properties, String name, boolean checked)
  {
    // An unchecked box removes the property instead of writing "false". Removing a property that
    // is absent changes nothing. BasicAuthentication adds a removed property back as "false" when
    // it is next asked for.
    if (checked)
      properties.getProperty(name).setValue("true");
    else
      properties.getProperties().remove(properties.findProperty(name));
  }
}
