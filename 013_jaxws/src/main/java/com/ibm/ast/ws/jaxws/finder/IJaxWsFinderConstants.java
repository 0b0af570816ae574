/*
 * Shared string keys for the JAX-WS finders: category ids that finders report, property names
 * stored in a found entry's property map, binding aliases, deployment descriptor file names and
 * icon paths.
 */
package com.ibm.ast.ws.jaxws.finder;

public interface IJaxWsFinderConstants
{
	/**
	 * Category ids returned by getCategoryId; both client finders use CATEGORY_CLIENT and
	 * SEISourceFinder uses CATEGORY_SEI, so entries from source and binary finders share one
	 * category.
	 */
	public static final String CATEGORY_SERVICE = "jaxws.service";//$NON-NLS-1$
	public static final String CATEGORY_SEI     = "jaxws.sei"; //$NON-NLS-1$
	public static final String CATEGORY_CLIENT  = "jaxws.client"; //$NON-NLS-1$
	public static final String CATEGORY_HANDLER = "jaxws.handler"; //$NON-NLS-1$
	
	/**
	 * Property keys; AbstractSourceFinder stores a resource's full workspace path under
	 * PROP_RESOURCE_PATH and later matches on it to find that file's entries.
	 */
	public static final String PROP_RESOURCE_PATH = "_resource_path_"; //$NON-NLS-1$
	public static final String PROP_FRAGMENT_ROOT = "_fragment_root_"; //$NON-NLS-1$
	public static final String PROP_SERVICE_NAME = "_service_name_"; //$NON-NLS-1$
	
	public static final String PROP_SEI     		   = "_endpoint_interface_"; //$NON-NLS-1$
	public static final String PROP_FQ_CLASS_NAME      = "_fq_class_name_"; //$NON-NLS-1$
	
	
	public static final String PROP_IS_SOAP12 = "_is_soap12_"; //$NON-NLS-1$
	public static final String PROP_IS_MTOM = "_is_mtom_"; //$NON-NLS-1$
	
	public static final String PROP_DD_URI = "_dd_uri_"; //$NON-NLS-1$
	public static final String PROP_WSDL_LOCATION = "_wsdl_location_"; //$NON-NLS-1$
	public static final String PROP_PORTABLE_WSDL = "_portable_wsdl_"; //$NON-NLS-1$
	
	public static final String ALIAS_SOAP11_HTTP           =  "##SOAP11_HTTP"; //$NON-NLS-1$
	public static final String ALIAS_SOAP11_HTTP_MTOM      =  "##SOAP11_HTTP_MTOM"; //$NON-NLS-1$
	public static final String ALIAS_SOAP12_HTTP           =  "##SOAP12_HTTP"; //$NON-NLS-1$
	public static final String ALIAS_SOAP12_HTTP_MTOM      =  "##SOAP12_HTTP_MTOM"; //$NON-NLS-1$
	public static final String ALIAS_XML_HTTP              =  "##XML_HTTP";//$NON-NLS-1$

	public static final String WEBSERVICES_XML = "webservices.xml"; //$NON-NLS-1$
	public static final String APPLICATION_CLIENT_XML = "application-client.xml"; //$NON-NLS-1$
	public static final String WEB_XML = "web.xml"; //$NON-NLS-1$
	public static final String EJB_JAR_XML = "ejb-jar.xml"; //$NON-NLS-1$
	
	/**
	 * The icon paths are relative to this bundle, whose id AbstractSourceFinder records with each
	 * entry it adds.
	 */
	public static final String ICON_PLUGIN_ID = "com.ibm.ast.ws.policyset.ui"; //$NON-NLS-1$
	public static final String SERVICE_ICON = "icons/etool/stopped_service.gif"; //$NON-NLS-1$
	public static final String SERVICE_ICON_STARTED = "icons/etool/webservicedesc_obj.gif"; //$NON-NLS-1$
	public static final String CLIENT_ICON  = "icons/etool/serviceref_obj.gif"; //$NON-NLS-1$

}
