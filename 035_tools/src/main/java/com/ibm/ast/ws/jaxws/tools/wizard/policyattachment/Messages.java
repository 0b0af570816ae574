/*
 * Holds the localized strings of the policy attachment page and of its endpoint nodes. NLS sets
 * each public static String field from the bundle named below when the class is first loaded, so
 * every field is set before any code can read it.
 */
package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the policy attachment page.
 */
public class Messages extends NLS {

	/**
	 * This is the bundle's base name as a dotted path; the properties file must sit at this path
	 * on the class path.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.messages"; //$NON-NLS-1$

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Each field name is a key of the bundle, so renaming a field needs the same rename in the
	 * properties file.
	 */
	public static String BINDING_NAME_MISMATCH_WARNING;
	public static String BINDING_NAME_MISMATCH_WARNING_TITLE;
	/**
	 * EndpointCategory passes this text and the next one to NLS.bind, which puts the endpoint
	 * address in place of the {0} argument.
	 */
	public static String EndpointCategory_HttpEndpoint;
	public static String EndpointCategory_SoapEndpoint;
	public static String PolicyAttachmentWidget_CannotFindExpression;
	public static String PolicyAttachmentWidget_LoadingWSDL;
	public static String PolicyAttachmentWidget_MessageProvideEndpointUrl;
	public static String PolicyAttachmentWidget_MismatchDescription;
	public static String PolicyAttachmentWidget_NullDefinitionError;
	public static String PolicyAttachmentWidget_OverwriteButtonLabel;
	public static String PolicyAttachmentWidget_ReplaceWithActualURL;
	public static String PolicyAttachmentWidget_SelectLabel;
	public static String PolicyAttachmentWidget_SelectLabelToolTip;
	public static String PolicyAttachmentWidget_SubjectCategoryBindings;
	public static String PolicyAttachmentWidget_SubjectCategoryDefinitions;
	public static String PolicyAttachmentWidget_SubjectCategoryEndpoints;
	public static String PolicyAttachmentWidget_SubjectCategoryMessages;
	public static String PolicyAttachmentWidget_SubjectCategoryPortTypes;
	public static String PolicyAttachmentWidget_SubjectCategoryServices;
	public static String PolicyAttachmentWidget_TreeColumn1;
	public static String PolicyAttachmentWidget_TreeColumn2;
}
