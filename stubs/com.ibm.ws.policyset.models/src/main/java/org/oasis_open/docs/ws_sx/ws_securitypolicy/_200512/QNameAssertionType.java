/* Stand-in for the server's WS-SecurityPolicy model: the class QNameAssertionType, read and written through JAXB. */
package org.oasis_open.docs.ws_sx.ws_securitypolicy._200512;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QNameAssertionType")
public class QNameAssertionType {

}
