/* Stand-in for the server's custom properties binding model (bindings.xml of the CustomProperties policy type): the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/websphere/201007/custompropertiesbinding", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding;
