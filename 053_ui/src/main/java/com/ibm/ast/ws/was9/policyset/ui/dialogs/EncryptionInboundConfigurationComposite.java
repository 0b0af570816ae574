package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

/**
 * Composite for the inbound encryption binding: the shared binding controls only.
 */
public class EncryptionInboundConfigurationComposite extends WSSecurityBindingConfigurationComposite
{
  private static String INFOPOP_WSS_ENCIN_GROUP = "WSS0006";

  public EncryptionInboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_ENCIN_GROUP"), INFOPOP_WSS_ENCIN_GROUP);
  }

  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("INBOUND_MESSAGE_PREFIX") };
  }

  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    // The edited binding object is stored as the inbound encryption binding.
    policyType.setEncInbound(super.getSecurityObject());
  }

  /** The key information type of an encryption key is that of a consumer token. */
  public void init(WSSecurityPolicy policyType)
  {
    // This must come first, because securityObject, read on the next line, is set by it.
    super.setSecurityObject(policyType.getEncInbound());
    keyInfoType.setText(securityObject.getToken().getKeyInfoType(false));
  }
}
