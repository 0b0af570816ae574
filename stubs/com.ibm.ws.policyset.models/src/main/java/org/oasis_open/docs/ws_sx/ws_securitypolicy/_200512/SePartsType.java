/* Stand-in for the server's WS-SecurityPolicy model: the class SePartsType, read and written through JAXB. */
package org.oasis_open.docs.ws_sx.ws_securitypolicy._200512;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SePartsType")
public class SePartsType {
	@XmlAnyElement
	protected List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
