/* Stand-in for the server's policy set attachment model: the prefixes its files are written with. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

public class NamespacePrefixMapperImpl extends NamespacePrefixMapper {
	/** The attachment namespace is the default one; the others keep the suggested prefix. */
	public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
		if ("http://www.ibm.com/xmlns/prod/websphere/200605/policysetattachment".equals(namespaceUri) && !requirePrefix) //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		return suggestion;
	}
}
