/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class TrustAnyCertificate, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrustAnyCertificate")
public class TrustAnyCertificate {

}
