/* Stand-in for the maker's facet ids: the coexistence and extended facets of its server levels. */
package com.ibm.ws.ast.facets.core;

public interface IFacetConstants {
	String WEB_COEXISTENCE_FACET_ID = "com.ibm.ws.coexistence.web"; //$NON-NLS-1$
	String WEB_EXTENDED_FACET_ID = "com.ibm.ws.extended.web"; //$NON-NLS-1$
	String EJB_EXTENDED_FACET_ID = "com.ibm.ws.extended.ejb"; //$NON-NLS-1$
	String APPCLIENT_COEXISTENCE_FACET_ID = "com.ibm.ws.coexistence.appclient"; //$NON-NLS-1$
	String APPCLIENT_EXTENDED_FACET_ID = "com.ibm.ws.extended.appclient"; //$NON-NLS-1$
	String EAR_COEXISTENCE_FACET_ID = "com.ibm.ws.coexistence.ear"; //$NON-NLS-1$
	String EAR_EXTENDED_FACET_ID = "com.ibm.ws.extended.ear"; //$NON-NLS-1$
}
