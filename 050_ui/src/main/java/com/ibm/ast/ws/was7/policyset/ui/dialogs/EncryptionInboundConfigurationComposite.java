/*
 * Configures WS-Security settings for inbound messages. It reuses the base binding composite with
 * its own group label, tooltip and help id. It adds no extra controls. It reads and writes the
 * policy's encryption-inbound object.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.widgets.Composite;

public class EncryptionInboundConfigurationComposite extends WSSecurityBindingConfigurationComposite
{
  private static String INFOPOP_WSS_ENCIN_GROUP = "WSS0006";

  public EncryptionInboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_ENCIN_GROUP"), 
      INFOPOP_WSS_ENCIN_GROUP);
  }

  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("INBOUND_MESSAGE_PREFIX") };
  }

  protected Composite createExtraControls(Composite parent)
  {
    return parent;
  }

  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    // Stores the security object built by the base composite as the policy's encryption-inbound
    // settings.
    policyType.setEncInbound(super.getSecurityObject());
  }

  public void init(WSSecurityPolicy policyType)
  {
    // Keeps the policy's inbound object, hands it to the base composite, then shows its token's
    // key info type, fetched with a false argument.
    super.setSecurityObject(this.securityObject = policyType.getEncInbound());
    this.keyInfoType.setText(this.securityObject.getToken().getKeyInfoType(false));
  }
}
