/*
 * Reads the WS-Security policy of the service policy with JAXB to learn its protection tokens
 * (asymmetric X.509 or SAML, symmetric secure conversation, Kerberos or SAML), its supporting
 * authentication token and its signed and encrypted request and response parts. From these it
 * builds default binding objects, then overlays values from an existing bindings.xml, or migrates
 * a file in an older format. The dialog edits those objects through the getters and setters.
 * Saving re-reads the policy and walks it again to emit an application section and, for secure
 * conversation, a bootstrap section. readBindingConfiguration must run before saving or
 * validating, and an unrecognized token turns off both the dialog and the write.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.DefaultSymmetricDerivedKeyObject;
import com.ibm.ast.ws.policyset.ui.common.DerivedKeyInfoObject;
import com.ibm.ast.ws.policyset.ui.common.EncryptionOutBoundSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.CustomeAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.LTPAPropAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.UserNameAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EditorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.WSSecurityBindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.migration.MigrateBindingConfigurationsUtils;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tokens.LTPAAuthenticationToken;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SAMLAsymmetricHOKProtectionToken;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SAMLBearerProtectionToken;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SAMLProtectionToken;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SAMLSymmetricHOKProtectionToken;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SecureConversationToken;
import com.ibm.ws.wssecurity.platform.websphere.util.WasPasswordUtil;
import com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext.WssCustomToken;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.BasicAuth;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CallbackHandler;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CertPathSettings;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CertStoreList;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CertStoreRef;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CollectionCertStores;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.DataEncryptionKeyInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.DerivedKeyInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.EncryptionInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.EncryptionPartReference;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyEncryptionKeyInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.OnlySignEntireHeadersAndBody;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.Properties;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SecurityBinding;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SecurityBindings;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SecurityInboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SecurityOutboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SecurityTokenReference;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SigningInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SigningKeyInfo;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.SigningPartReference;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TimestampExpires;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TokenConsumer;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TokenGenerator;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TokenReference;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.Transform;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TrustAnchor;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TrustAnchorRef;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TrustAnyCertificate;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.X509Certificates;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.NestedPolicyType;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.SecureConversationTokenType;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType;
import org.xmlsoap.schemas.ws._2004._09.policy.Policy;

/**
 * WS-Security binding: reads the policy of the policy set to find its tokens, signed and encrypted parts and
 * supporting token, fills them from bindings.xml of the binding (migrating the older binding format), and writes
 * the application and bootstrap security bindings back, passwords encoded.
 */
@SuppressWarnings("all")
public class WSSecurityPolicy extends PolicyType {

	/**
	 * The password utility decodes passwords read from bindings.xml and is handed to the migration
	 * of older binding files.
	 */
	public WSSecurityPolicy() {
		passUtil = new WasPasswordUtil();
	}

	/**
	 * Matched by PolicyType.getType and used as the type name when the existing binding file is
	 * looked up.
	 */
	public static String PolicyTypeName = "WSSecurity";

	/**
	 * Colon-separated JAXB package list for the policy file; it holds the same value as
	 * CONTEXT_PATH, which the policy marshaller and unmarshaller use.
	 */
	public static String PolicyContextPath = "org.oasis_open.docs.ws_sx.ws_securitypolicy._200512:org.xmlsoap.schemas.ws._2004._09.policy:com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext";

	/**
	 * JAXB package of the security binding classes, used when reading the existing binding file
	 * and when writing bindings.xml.
	 */
	public static String BindingContextPath = "com.ibm.xmlns.prod.websphere._200710.ws_securitybinding";

	/**
	 * Name of the main section; when reading, any section with a different name is treated as the
	 * bootstrap section.
	 */
	public static String ApplicationBindingName = "application";

	public static String BootstrapBindingName = "bootstrap";

	/**
	 * WS-SecurityPolicy namespace; the QNames below are compared with the element names JAXB
	 * reports for the policy's assertions.
	 */
	private static final String secPolicyNS = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512"; //$NON-NLS-1$
	private static final QName signedPartsQName = new QName(secPolicyNS, "SignedParts"); //$NON-NLS-1$
	private static final QName signedElementsQName = new QName(secPolicyNS, "SignedElements"); //$NON-NLS-1$
	private static final QName encryptedPartsQName = new QName(secPolicyNS, "EncryptedParts"); //$NON-NLS-1$
	private static final QName encryptedElementsQName = new QName(secPolicyNS, "EncryptedElements"); //$NON-NLS-1$
	private static final QName asymmetricBindingQName = new QName(secPolicyNS, "AsymmetricBinding"); //$NON-NLS-1$
	private static final QName symmetricBindingQName = new QName(secPolicyNS, "SymmetricBinding"); //$NON-NLS-1$
	private static final QName supportingTokenQName = new QName(secPolicyNS, "SupportingTokens"); //$NON-NLS-1$

	// This is for bindings
	private SignatureSecurityBindingObject generatorSymmetric = null;
	/**
	 * Built from the recipient symmetric token; when non-null, response parts are written with the
	 * symmetric generators.
	 */
	private SignatureSecurityBindingObject consumerSymmetric = null;
	/**
	 * Built when the policy has a request signed part and an initiator signature token; it is also
	 * the target for the bootstrap and non-symmetric application sections when reading.
	 */
	private SignatureSecurityBindingObject SignOutbound;
	/**
	 * Built when the policy has a response signed part and a recipient signature token; trust
	 * anchors and certificate stores read from bindings.xml are attached to its token.
	 */
	private SignatureSecurityBindingObject SignInbound;
	/**
	 * Set by getSignedParts and getEncryptionParts and never reset, so they stay true across later
	 * reads on the same instance.
	 */
	private boolean isInboundSignatureFound = false;
	private boolean isOutboundSignatureFound = false;
	private boolean isInboundEncryptionFound = false;
	private boolean isOutboundEncryptionFound = false;

	/**
	 * Taken from the TimestampExpires of each section read, the last one found winning, and
	 * written only into the application section's outbound config.
	 */
	private String messageExpiryTime;
	/**
	 * True when the matching section of the read file has an OnlySignEntireHeadersAndBody element;
	 * the element is written back only when the flag is true.
	 */
	private boolean onlySignEntireHeadersAndBodyBoot;
	private boolean onlySignEntireHeadersAndBodyApp;

	/**
	 * Request encryption, keyed by the recipient encryption token; its MTOM and encrypted-header
	 * properties are written with each outbound encryption info.
	 */
	private EncryptionOutBoundSecurityBindingObject EncOutbound;
	/**
	 * Response encryption, keyed by the initiator encryption token.
	 */
	private SecurityBindingObject EncInbound;

	// this is the authentication token assertion in supportingToken:
	private AuthenticationToken authenticationToken = null;

	// these are for Asymmetric binding
	private ProtectionToken initiatorSignatureToken = null;
	/**
	 * Recipient tokens are created by createProtectionTokens or createCustomProtectionTokens from
	 * the policy's recipient assertions.
	 */
	private ProtectionToken recipientSignatureToken = null;
	private ProtectionToken initiatorEncryptionToken = null;
	private ProtectionToken recipientEncryptionToken = null;

	// these are for symmetric binding
	private ProtectionToken initiatorSymmetricToken = null;
	/**
	 * Recipient side of the symmetric binding; both symmetric tokens are set together by
	 * SymmetricBinding.
	 */
	private ProtectionToken recipientSymmatricToken = null;

	private WasPasswordUtil passUtil;

	/**
	 * True only after an older-format binding file was migrated during readBindingConfiguration.
	 */
	public boolean isMigrated() {
		return isMigrated;
	}
	

  /**
   * Lazily builds the cached policy context and marshaller from CONTEXT_PATH; both are static and
   * shared by every instance.
   */
  protected  Marshaller getMarshaller() throws JAXBException {
		if (jc == null)
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		}

		return m;
	}

	/**
	 * Lazily builds the cached policy unmarshaller, used to read the policy file on both read and
	 * save.
	 */
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}

		if (u == null) {
			u = jc.createUnmarshaller();

		}
		return u;
	}

	protected static JAXBContext jc;

	// these are for binding
	protected static JAXBContext bindingJAXB;

	/**
	 * Static, shared by every instance once created; it reads policy files, not binding files.
	 */
	protected static Unmarshaller u;

	/**
	 * Cached unmarshaller over the binding package, kept apart from the policy one because the two
	 * contexts cover different packages.
	 */
	protected static Unmarshaller bindingUnmarshaller;

	/**
	 * Static policy marshaller shared by every instance; bindings.xml itself is written with a
	 * fresh marshaller in writeWSSecurityBindings.
	 */
	protected static Marshaller m;

	/**
	 * Replaced with a new factory at each save; every generator method below uses it, so they may
	 * only run within saveBindingConfiguration.
	 */
	protected ObjectFactory bindingFactory;

	protected String CONTEXT_PATH = "org.oasis_open.docs.ws_sx.ws_securitypolicy._200512:org.xmlsoap.schemas.ws._2004._09.policy:com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext";

	/**
	 * Creates the binding context and its unmarshaller on first call and returns the cached one
	 * after that.
	 */
	protected Unmarshaller getBindingUnmarshaller() throws JAXBException {
		if (bindingJAXB == null) {
			bindingJAXB = JAXBContext.newInstance(BindingContextPath);
		}
		if (bindingUnmarshaller == null) {
			bindingUnmarshaller = bindingJAXB.createUnmarshaller();
		}
		return bindingUnmarshaller;

	}


	/**
	 * Set from the migration result when the existing binding file cannot be unmarshalled.
	 */
	protected boolean isMigrated = false;

	/** the local name of a token of the policy that no dialog edits; the binding is then left to the XML editor */
	private String unrecognizedTokenFound;

	/**
	 * Save the binding configuration as bindings.xml in the given folder.
	 * 
	 * @param location
	 *            folder that receives bindings.xml
	 */
	public IStatus saveBindingConfiguration(File location) {

		// read policy file
		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
		// The policy path comes from the service policy, which must be set through
		// setServicePolicy before saving.
		Policy policy = null;
		try {
			// The policy is unmarshalled again on save so the binding sections follow the current
			// policy structure rather than state saved from reading.
			policy = (Policy) getUnmarshaller().unmarshal(
					new File(PolicyUtils.expandURL(pathname)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a token no dialog supports, nothing is written and OK is still returned, leaving
		// bindings.xml as edited in the XML editor.
		if (unrecognizedTokenFound != null) {
			return Status.OK_STATUS;
		} else {
			// write the bindings into bindings.xml
			bindingFactory = new ObjectFactory();
			// The whole binding tree is built in memory before any file is opened, so a failure
			// while building leaves the existing file untouched.
			SecurityBindings bindings = wsSecurityBindings(policy);
			try {
				writeWSSecurityBindings(bindings, location);
			} catch (Exception e) {
				e.printStackTrace();
				// Only failures while writing are reported as an ERROR status with the plugin id.
				return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.toString(), e);
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * Kept from the last read so getConfigurationDialog can open the XML editor on the same
	 * folder.
	 */
	private IPath bindingLocation;

	/**
	 * Read the policy and, when present, the existing binding configuration
	 * file at the given location.
	 */

	public void readBindingConfiguration(IPath location) {
		// Stored before anything else so the XML editor can still be offered even if the reads
		// below fail.
		bindingLocation = location;
		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());

		// Stays null when the policy file cannot be read; the exception is only printed.
		Policy policy = null;
		try {
			String policyPath = PolicyUtils.expandURL(pathname);
			policy = (Policy) getUnmarshaller().unmarshal(
					new File(policyPath));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Order matters: tokens are found first, then the signed and encrypted parts, because the
		// default binding objects below need both.
		getTokenSpecificationNames(policy);
		getSignedParts(policy);
		getEncryptionParts(policy);

		// populate default values
		if (isOutboundSignatureFound) {
			// A request signature is created only when the policy has both a request signed part
			// and an initiator signature token.
			if (initiatorSignatureToken != null) {
				// populate initiatorSignatureToken
				SignOutbound = new SignatureSecurityBindingObject();
				SignOutbound.setToken(initiatorSignatureToken);
				SignOutbound.setDerivedKey(new DerivedKeyInfoObject());
			}
		}

		// A response signature uses the recipient's signature token.
		if (isInboundSignatureFound) {
			if (recipientSignatureToken != null) {
				// populate recipientSignatureToken
				SignInbound = new SignatureSecurityBindingObject();
				SignInbound.setToken(recipientSignatureToken);
				SignInbound.setDerivedKey(new DerivedKeyInfoObject());
			}
		}

		if (isOutboundEncryptionFound) {
			// Request encryption uses the recipient's encryption token, so data sent by the
			// initiator is protected with the recipient's key material.
			if (recipientEncryptionToken != null) {
				// populate recipientEncryptionToken
				EncOutbound = new EncryptionOutBoundSecurityBindingObject();
				EncOutbound.setToken(recipientEncryptionToken);
				EncOutbound.setDerivedKey(new DerivedKeyInfoObject());
			}
		}

		if (isInboundEncryptionFound) {
			// Response encryption uses the initiator's encryption token.
			if (initiatorEncryptionToken != null) {
				// populate initiatorEncryptionToken
				EncInbound = new SecurityBindingObject();
				EncInbound.setToken(initiatorEncryptionToken);
				EncInbound.setDerivedKey(new DerivedKeyInfoObject());
			}
		}

		// Symmetric objects get DefaultSymmetricDerivedKeyObject instead of DerivedKeyInfoObject,
		// and do not depend on the part flags.
		if (initiatorSymmetricToken != null) {
			// populate initiatorSymmetricToken
			generatorSymmetric = new SignatureSecurityBindingObject();
			generatorSymmetric.setToken(initiatorSymmetricToken);
			generatorSymmetric.setDerivedKey(new DefaultSymmetricDerivedKeyObject());
		}

		if (recipientSymmatricToken != null) {
			// populate recipientSymmatricToken
			consumerSymmetric = new SignatureSecurityBindingObject();
			consumerSymmetric.setToken(recipientSymmatricToken);
			consumerSymmetric.setDerivedKey(new DefaultSymmetricDerivedKeyObject());
		}

		// Read exist configuration from bindings.xml file and re-set the values.
		if ((location != null && unrecognizedTokenFound == null)) {

			try {
				// A null result means no binding file exists, so the defaults built above stay as
				// they are.
				Object securityBindings = PolicyUtils
					.readExistingBindingConfiguration(location, this.getName(), BindingContextPath);
				if(securityBindings == null)
					return;
				// Each section is either the application section or the bootstrap section, and
				// each overlays values onto the objects built above.
				List<SecurityBinding> bindings = ((SecurityBindings)securityBindings).getSecurityBinding();
				for(SecurityBinding securityBinding : bindings){	
					SecurityOutboundBindingConfig securityOutboundBindingConfig = securityBinding.getSecurityOutboundBindingConfig();
					// The presence of OnlySignEntireHeadersAndBody is recorded per section so it
					// can be written back to the same section.
					boolean isApplicationSection = securityBinding.getName().equals(ApplicationBindingName);
					if(isApplicationSection){
						onlySignEntireHeadersAndBodyApp = securityBinding.getOnlySignEntireHeadersAndBody() != null;
					} else {
						onlySignEntireHeadersAndBodyBoot = securityBinding.getOnlySignEntireHeadersAndBody() != null;
					}
					// Only the application section of a symmetric policy fills the symmetric
					// objects; a bootstrap section always fills the asymmetric ones. For example,
					// with secure conversation the application section goes to generatorSymmetric
					// and the bootstrap section to SignOutbound.
					boolean isSymmetricApplicationSection = isApplicationSection && generatorSymmetric != null;
					
					List<SigningInfo> signingInfos = securityOutboundBindingConfig.getSigningInfo();
					List<EncryptionInfo> encryptionInfos = securityOutboundBindingConfig
							.getEncryptionInfo();
					List<KeyInfo> keyInfos = securityOutboundBindingConfig.getKeyInfo();
					List<TokenGenerator> tokenGenerators = securityOutboundBindingConfig
							.getTokenGenerator();

					// The expiry of each section overwrites the previous one, so the last section
					// read decides the value.
					TimestampExpires expiry = securityOutboundBindingConfig.getTimestampExpires();
					if (expiry != null) {
						messageExpiryTime = expiry.getExpires();
					}
					
					
					// Generators are linked to key infos whose token reference names them,
					// ignoring case. Key infos are linked to signing infos through SigningKeyInfo
					// references and to encryption infos through KeyEncryptionKeyInfo references.
					// For example, generator "g1" matches key info "gen_signkeyinfo" whose token
					// reference is "g1", which matches a signing info whose signing key info
					// references "gen_signkeyinfo".
					for (TokenGenerator tokenGenerator : tokenGenerators) {
						CallbackHandler callbackHandler = tokenGenerator
								.getCallbackHandler();
						// A generator without a callback handler carries nothing to read and is
						// skipped.
						if(callbackHandler == null){
							continue;
						}
						// Stays false when no key info links this generator to a signature or
						// encryption, and the generator is then read as the supporting
						// authentication token.
						boolean tokenGeneratorHandled = false;
						for(int k = 0; k < keyInfos.size(); k++){
							KeyInfo keyInfo = keyInfos.get(k); 
							if(tokenGenerator.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference())){
								for(int l = 0; l < signingInfos.size(); l++){
									SigningInfo signingInfo = signingInfos.get(l);
									for(SigningKeyInfo SigningKeyInfo : signingInfo.getSigningKeyInfo()){
										// The target is chosen inside the loop: generatorSymmetric
										// for a symmetric application section, otherwise
										// SignOutbound.
										SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? generatorSymmetric : SignOutbound;
										if(keyInfo.getName().equalsIgnoreCase(SigningKeyInfo.getReference())){
											ProtectionToken token = secObject.getToken();
											if(token instanceof X509ProtectionToken){
												((X509ProtectionToken)token).setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler)); 
											}
											token.setKeyInfoType(keyInfo.getType());
											// The transform algorithm comes from the first
											// transform of the first part reference, so a signing
											// info needs at least one of each.
											secObject.setTransformAlgorithm(signingInfo.getSigningPartReference().get(0).getTransform().get(0).getAlgorithm());
											secObject.setOrder(signingInfo.getOrder());								
											token.setCallBackHandler(callbackHandler.getClassname());
											token.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
											secObject.setDerivedKey(readDerivedKeyInfo(keyInfo));
											// Callback handler properties are appended to the
											// token's list, after any it already holds.
											for (Properties property : callbackHandler.getProperties()) {
												secObject.getToken().getProperties().add(
														new PropertyObject(property.getName(), property.getValue()));
											}
											tokenGeneratorHandled  = true;					
										}						
									}
								}	
								// For each encryption info, its properties are added to the target
								// before any key match is checked. The order is then set for every
								// key-encryption entry, matched or not, so the last entry decides
								// it.
								for(int m = 0; m < encryptionInfos.size(); m++){
									SecurityBindingObject secObject = isSymmetricApplicationSection ? generatorSymmetric : EncOutbound;
									EncryptionInfo encryptionInfo = encryptionInfos.get(m);	
								
									for(Properties property : encryptionInfo.getProperties()){
										secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
									}							
									for(KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()){
										if(keyInfo.getName().equalsIgnoreCase(encryptionKeyInfo.getReference())){
											ProtectionToken token = secObject.getToken();
											if(token instanceof X509ProtectionToken){
												((X509ProtectionToken)token).setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler)); 
											}
											token.setKeyInfoType(keyInfo.getType());
											// The key password is cleared on the unmarshalled
											// handler only after the key store has been read from
											// it.
											callbackHandler.getKey().setKeypass(null);
											token.setCallBackHandler(callbackHandler.getClassname());
											token.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
											secObject.setDerivedKey(readDerivedKeyInfo(keyInfo));
											for (Properties property : callbackHandler.getProperties()) {
												secObject.getToken().getProperties().add(
														new PropertyObject(property.getName(), property.getValue()));
											}
											tokenGeneratorHandled  = true;					
										}					
										secObject.setOrder(encryptionInfo.getOrder());
									}
								}
							}
						}
						// A generator that matched no signing or encryption key is taken as the
						// supporting token's generator when the policy has one.
						if(authenticationToken != null && (!tokenGeneratorHandled)){
							authenticationToken.setCallBackHandler(callbackHandler.getClassname());
							authenticationToken.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
							// For LTPA, the local name of the generator's value type is kept on
							// the token.
							if(authenticationToken instanceof LTPAAuthenticationToken){
								 ((LTPAAuthenticationToken)authenticationToken).setTokenLocalName(tokenGenerator.getValueType().getLocalName());
							}
							
							if(callbackHandler.getBasicAuth() != null){
								BasicAuth basicAuth = callbackHandler.getBasicAuth();
								// The stored password is decoded before it reaches the dialog.
								BasicAuthentication basicAuthentication = new BasicAuthentication(basicAuth.getUserid(), passUtil.passwordDecode(basicAuth.getPassword()));
								authenticationToken.setBasicAuth(basicAuthentication);	
							}
							// Generator properties are added first, then callback handler
							// properties, so both end up in one list in that order.
							for (Properties property : tokenGenerator.getProperties()) {
								authenticationToken.getProperties().add(
										new PropertyObject(property.getName(), property.getValue()));
							}
							for (Properties property : callbackHandler.getProperties()) {
								authenticationToken.getProperties().add(
										new PropertyObject(property.getName(), property.getValue()));
							}						
						}					
					}
					
					// The inbound side repeats the matching with token consumers in place of
					// generators; there is no fallback for unmatched consumers.
					SecurityInboundBindingConfig securityInboundBindingConfig = securityBinding.getSecurityInboundBindingConfig();
					signingInfos = securityInboundBindingConfig.getSigningInfo();
					encryptionInfos = securityInboundBindingConfig.getEncryptionInfo();
					keyInfos = securityInboundBindingConfig.getKeyInfo();
					List<TokenConsumer> tokenConsumers = securityInboundBindingConfig.getTokenConsumer();
					for (TokenConsumer tokenConsumer : tokenConsumers) {
						CallbackHandler callbackHandler = tokenConsumer
								.getCallbackHandler();
						// Consumers without a callback handler are skipped.
						if(callbackHandler == null){
							continue;
						}
						for(int k = 0; k < keyInfos.size(); k++){
							KeyInfo keyInfo = keyInfos.get(k); 
							// Key infos link to consumers by consumer name, ignoring case.
							if(tokenConsumer.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference())){
								for(int l = 0; l < signingInfos.size(); l++){
									SigningInfo signingInfo = signingInfos.get(l);
									for(SigningKeyInfo SigningKeyInfo : signingInfo.getSigningKeyInfo()){
										// consumerSymmetric for a symmetric application section,
										// otherwise SignInbound.
										SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? consumerSymmetric : SignInbound;
										if(keyInfo.getName().equalsIgnoreCase(SigningKeyInfo.getReference())){
											ProtectionToken token = secObject.getToken();
											if(token instanceof X509ProtectionToken){
												((X509ProtectionToken)token).setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler)); 
											}
											token.setKeyInfoType(keyInfo.getType());
											token.setCallBackHandler(callbackHandler.getClassname());
											token.setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
											secObject.setDerivedKey(readDerivedKeyInfo(keyInfo));
											// As outbound, the first transform of the first part
											// reference supplies the algorithm; inbound signing
											// reads no order.
											secObject.setTransformAlgorithm(signingInfo.getSigningPartReference().get(0).getTransform().get(0).getAlgorithm());
											for (Properties property : callbackHandler.getProperties()) {
												secObject.addProperty(
														new PropertyObject(property.getName(), property.getValue()));
											}
										}							
									}
								}	
							// Inbound encryption targets EncInbound or consumerSymmetric, and only
							// matching key-encryption entries change it.
							for(EncryptionInfo encryptionInfo : encryptionInfos){
								for(KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()){
										SecurityBindingObject secObject = isSymmetricApplicationSection ? consumerSymmetric : EncInbound;
										if(keyInfo.getName().equalsIgnoreCase(encryptionKeyInfo.getReference())){
											ProtectionToken token = secObject.getToken();
											if(token instanceof X509ProtectionToken){
												((X509ProtectionToken)token).setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler)); 
											}						
											secObject.setDerivedKey(readDerivedKeyInfo(keyInfo));
											token.setKeyInfoType(keyInfo.getType());
											token.setCallBackHandler(callbackHandler.getClassname());
											token.setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
											for (Properties property : callbackHandler.getProperties()) {
												secObject.addProperty(
														new PropertyObject(property.getName(), property.getValue()));
											}
										}
									}
								}		
							}
						}
					}
					// Each trust anchor key store, with its decoded store password, path and type,
					// becomes the key store of SignInbound's X.509 token; the last anchor wins.
					List<TrustAnchor> trustAnchors = securityInboundBindingConfig.getTrustAnchor();
					for(TrustAnchor trustAnchor: trustAnchors){
						KeyStore keyStore = trustAnchor.getKeyStore();
						if(keyStore != null){
							com.ibm.ast.ws.policyset.ui.common.KeyStore newKeyStore =
								new com.ibm.ast.ws.policyset.ui.common.KeyStore(
										passUtil.passwordDecode(keyStore.getStorepass()),
										keyStore.getPath(),
										keyStore.getType());
							((X509ProtectionToken)SignInbound.getToken()).setKeyStore(newKeyStore);
						}
					}
				
					// Every X509Certificates path in the collection stores is set as the
					// certificate path of SignInbound's token, the last one winning; every entry
					// is cast to a collection store.
					CertStoreList certStoreList = securityInboundBindingConfig.getCertStoreList();
					if (certStoreList != null) {
						List<Object> collectionCertStores = certStoreList.getLdapCertStoresOrCollectionCertStores();
						for (int j = 0; j < collectionCertStores.size(); j++) {
							CollectionCertStores collectionCertStore = (CollectionCertStores)collectionCertStores.get(j);
							List<Object> x509CertificatesOrCRLs = collectionCertStore.getX509CertificatesOrCRL();
							for (int k = 0; k < x509CertificatesOrCRLs.size(); k++) {
								X509Certificates x509Certificates = (X509Certificates) x509CertificatesOrCRLs.get(k);
								if (x509Certificates != null) {
									((X509ProtectionToken)SignInbound.getToken()).setCertificatePathString(x509Certificates.getPath());
								}
							}
						}
					}		
				}
			} catch (UnmarshalException e) {
				// A binding file that does not unmarshal against the current schema is handed to
				// migration, which fills this object and reports whether it succeeded.
				isMigrated = MigrateBindingConfigurationsUtils.migrate(location,
						this.getName(), this, passUtil);
			} catch (Exception e) {
				// Any other failure is printed and leaves the values read so far in place.
				e.printStackTrace();
			}
		}
	}

	public String getName() {
		return PolicyTypeName;
	}

	/**
	 * Returns the WS-Security dialog, or null after offering the XML editor when a token is
	 * unrecognized.
	 */
	public Dialog getConfigurationDialog(Shell shell) {
		// The unrecognized token's name is passed so the editor offer can name it.
		if (unrecognizedTokenFound != null) {
			// Offer to launch XML source page
			EditorUtils.offerToLaunchEditor(bindingLocation, unrecognizedTokenFound);
			return null;
		} else {
			return new WSSecurityBindingConfigurationDialog(shell, this);
		}
	}

	/**
	 * The symmetric generator's token is checked first; then the signature, encryption and
	 * authentication checks must all pass. A part that is null counts as valid, so a policy with
	 * none of them is CONFIGURED.
	 */
	public String validateConfiguration() {
		if (generatorSymmetric != null && !generatorSymmetric.getToken().isValid()) {
			return Activator.getMessage("NOT_CONFIGURED");
		}
		if (isSignatureValid() && isEncryptionValid() && isAuthenticationValid()) {
			return Activator.getMessage("CONFIGURED");
		}
		return Activator.getMessage("NOT_CONFIGURED");
	}

	/**
	 * A signature direction that is null counts as valid; otherwise its token decides.
	 */
	private boolean isSignatureValid() {
		return (SignOutbound == null || SignOutbound.getToken().isValid())
		&& (SignInbound == null || SignInbound.getToken().isValid());
	}

	/**
	 * An encryption direction that is null counts as valid; otherwise its token decides.
	 */
	private boolean isEncryptionValid() {
		return (EncOutbound == null || EncOutbound.getToken()
				.isValid())
				&& (EncInbound == null || EncInbound.getToken()
						.isValid());
	}

	/**
	 * Valid when the policy has no supporting token or the token is valid.
	 */
	private boolean isAuthenticationValid() {
		return authenticationToken == null || authenticationToken.isValid();
	}

	/**
	 * Write the configuration into bindings.xml in the given folder.
	 **/

	private void writeWSSecurityBindings(SecurityBindings securityBindings,
			File bindingLocation) throws Exception {

		// Writes to bindings.xml in the folder, replacing any existing file.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");

		// A fresh binding context and marshaller are made for each write instead of the cached
		// ones.
		JAXBContext jc = JAXBContext.newInstance(BindingContextPath);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		m.marshal(securityBindings, os);
		os.close();

	}

	/**
	 * Makes two passes over the top-level items of the policy. The first handles JAXB elements:
	 * supporting tokens, the asymmetric binding, and the symmetric binding's bootstrap section.
	 * The second handles nested Policy items for signed and encrypted parts. The application
	 * section is appended last, so a bootstrap section comes first in the list.
	 */
	private SecurityBindings wsSecurityBindings(Policy qosPolicyInstance) {

		SecurityBindings securityBindings = bindingFactory.createSecurityBindings();
		SecurityBinding securityBinding = bindingFactory.createSecurityBinding();
		securityBinding.setName(ApplicationBindingName);
		
		SecurityOutboundBindingConfig securityOutboundBindingConfig = bindingFactory.createSecurityOutboundBindingConfig();
		securityBinding.setSecurityOutboundBindingConfig(securityOutboundBindingConfig);
		
		// The expiry is written only when one was read or set.
		if(messageExpiryTime!=null){
			TimestampExpires expiry = bindingFactory.createTimestampExpires();
			expiry.setExpires(messageExpiryTime);
			securityOutboundBindingConfig.setTimestampExpires(expiry);
			
		}
		
		
		SecurityInboundBindingConfig securityInboundBindingConfig = bindingFactory.createSecurityInboundBindingConfig();
		securityBinding.setSecurityInboundBindingConfig(securityInboundBindingConfig);
		
		// Every JAXB element at this level is cast to NestedPolicyType, so the policy may only
		// hold nested-policy assertions here.
		List<Object> policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof JAXBElement) {
				JAXBElement jaxbel = (JAXBElement) policys.get(j);
				QName name = jaxbel.getName();
				NestedPolicyType nestedPolicy = (NestedPolicyType) jaxbel
						.getValue();
				// Supporting tokens add a token generator to the application outbound config.
				if (supportingTokenQName.equals(name)) {
					SupportingTokens(nestedPolicy,
							securityOutboundBindingConfig);
				} else if (asymmetricBindingQName.equals(name)) {
					// The asymmetric tokens are parsed again into the token fields; the generators
					// below read tokens through SignOutbound and the other binding objects, which
					// still hold those built on read.
					AsymmetricBinding(nestedPolicy);
				} else if (symmetricBindingQName.equals(name)) {
					// generate bootstrap policy binding section
					Object jaxbProtection = nestedPolicy.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
					NestedPolicyType protectionPolicy = (NestedPolicyType)((JAXBElement)jaxbProtection).getValue();
					Policy requiredTokenAssertionPolicy = null;
					JAXBElement requiredToken = (JAXBElement) protectionPolicy.getPolicy()
							.getPolicyOrAllOrExactlyOne().get(0);
					String requiredTokenName = requiredToken.getName()
							.getLocalPart();
					// Only a secure conversation token leads to a bootstrap section; other
					// symmetric tokens produce the application section only.
					if (requiredTokenName.equals("SecureConversationToken")) {
						SecureConversationTokenType required = (SecureConversationTokenType) requiredToken
								.getValue();
						List<Object> list = required.getAny();
						if (list != null && list.size() > 0) {
							// The first item of the secure conversation token's content is its
							// nested policy.
							requiredTokenAssertionPolicy = (Policy) list.get(0);
						}
						
						//start to create bootStrap policy binding section    
						
						if (requiredTokenAssertionPolicy != null) {
							// The first item whose value is a nested policy is taken as the
							// bootstrap policy; the break limits the result to one bootstrap
							// section.
							for (int b = 0; b < requiredTokenAssertionPolicy
									.getPolicyOrAllOrExactlyOne().size(); b++) {
								JAXBElement jaxbBootstrap = (JAXBElement) requiredTokenAssertionPolicy
								.getPolicyOrAllOrExactlyOne().get(b);
								
								if ((jaxbBootstrap).getValue() instanceof NestedPolicyType) {
									NestedPolicyType bootstrapPolicy = (NestedPolicyType) jaxbBootstrap
											.getValue();
									List bootstrapPolicys = bootstrapPolicy
											.getPolicy()
											.getPolicyOrAllOrExactlyOne();
									SecurityBinding bootstrapBinding = bootstrapBinding(bootstrapPolicys);
										
									// Added before the application section, which is appended at
									// the end of this method.
									securityBindings.getSecurityBinding().add(bootstrapBinding);
									
									break;
								}
							}
						}
					}
				}
	
			
				}

		}
		
		// A part's id prefix picks the direction and the presence of a symmetric object picks the
		// generator. For example, a signed-parts policy "request:sig" with generatorSymmetric set
		// goes to genSymmetricSignatureOutbound; with it null, to genAsymmetricSignatureOutbound.
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				String policyId = policy.getId();
				// The first item of each part policy is the assertion whose name identifies it.
				JAXBElement jaxbel = (JAXBElement) policy
						.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (signedPartsQName.equals(name)
						|| signedElementsQName.equals(name)) {
					if (policyId
							.startsWith("request:")) {
						// Outbound parts check generatorSymmetric and inbound parts check
						// consumerSymmetric, since SymmetricBinding sets both tokens together.
						if (generatorSymmetric == null) {
							genAsymmetricSignatureOutbound(policyId,
									securityOutboundBindingConfig);
						} else {
							genSymmetricSignatureOutbound(policyId,
									securityOutboundBindingConfig);
						}

					} else if (policyId
							.startsWith("response:")) {
						if (consumerSymmetric == null) {
							genAsymmetricSignatureInbound(policyId,
									securityInboundBindingConfig);
						} else {
							genSymmetricSignatureInbound(policyId,
									securityInboundBindingConfig);
						}
					}
				}
				// Encryption parts follow the same request/response and symmetric choices as
				// signatures.
				if (encryptedPartsQName.equals(name)
						|| encryptedElementsQName
								.equals(name)) {
					if (policyId
							.startsWith("request:")) {
						if (generatorSymmetric == null) {
							genAsymmetricEncryptionOutbound(policyId,
									securityOutboundBindingConfig);
						} else {
							genSymmetricEncryptionOutbound(policyId,
									securityOutboundBindingConfig);
						}
					} else if (policyId
							.startsWith("response:")) {
						if (consumerSymmetric == null) {
							genAsymmetricEncryptionInbound(policyId,
									securityInboundBindingConfig);
						} else {
							genSymmetricEncryptionInbound(policyId,
									securityInboundBindingConfig);
						}
					}
				}
			}
		}
		
		// The application section carries the flag read from the application section of the file.
		if(onlySignEntireHeadersAndBodyApp) {
			OnlySignEntireHeadersAndBody onlySign = bindingFactory.createOnlySignEntireHeadersAndBody();
			securityBinding.setOnlySignEntireHeadersAndBody(onlySign);	
		}
		// Appended after any bootstrap section.
		securityBindings.getSecurityBinding().add(securityBinding);
		return securityBindings;
	}

	/**
	 * Builds the bootstrap section from the bootstrap policy's part policies, using the same
	 * id-prefix dispatch but always the asymmetric generators. Those read the same SignOutbound,
	 * SignInbound, EncOutbound and EncInbound objects that the application section uses for
	 * asymmetric bindings.
	 */
	private SecurityBinding bootstrapBinding(List<Object> policys) {
		SecurityBinding securityBinding = bindingFactory.createSecurityBinding();
		securityBinding.setName(BootstrapBindingName);

		
		// The bootstrap flag is kept apart from the application one so each section round-trips
		// its own setting.
		if(onlySignEntireHeadersAndBodyBoot){
			OnlySignEntireHeadersAndBody onlySign = bindingFactory.createOnlySignEntireHeadersAndBody();
			securityBinding.setOnlySignEntireHeadersAndBody(onlySign);
		}
		
		SecurityOutboundBindingConfig securityOutboundBindingConfig = bindingFactory.createSecurityOutboundBindingConfig();
		securityBinding.setSecurityOutboundBindingConfig(securityOutboundBindingConfig);
		
		
	
		SecurityInboundBindingConfig securityInboundBindingConfig = bindingFactory.createSecurityInboundBindingConfig();
		securityBinding.setSecurityInboundBindingConfig(securityInboundBindingConfig);
		
		// Only nested Policy items are considered; other items of the bootstrap policy are
		// skipped.
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				String policyId = policy.getId();
				JAXBElement jaxbel = (JAXBElement) policy
						.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (signedPartsQName.equals(name)
						|| signedElementsQName.equals(name)) {
					if (policyId
							.startsWith("request:")) {
						genAsymmetricSignatureOutbound(policyId,securityOutboundBindingConfig);				

					}
						// Not an else, but an id cannot start with both prefixes, so at most one
						// direction runs for a part.
						if (policyId.startsWith("response:")) {
							genAsymmetricSignatureInbound(policyId,securityInboundBindingConfig);
					}
					}
					if (encryptedPartsQName.equals(name)
							|| encryptedElementsQName
									.equals(name)) {
						if (policyId
								.startsWith("request:")) {
							genAsymmetricEncryptionOutbound(policyId,securityOutboundBindingConfig);
						}
							if (policyId.startsWith("response:")) {
								genAsymmetricEncryptionInbound(policyId,securityInboundBindingConfig);
						    }
						}
					}
					
				}
			
				// The section is returned even when no part matched, with empty outbound and
				// inbound configs.
				return securityBinding;
				}

	/**
	 * Finds the first ProtectionToken of the symmetric binding. A secure conversation token parses
	 * its bootstrap policy as an asymmetric binding and creates a secure conversation token pair.
	 * A custom token is tried as Kerberos, then as a SAML symmetric holder-of-key token, and
	 * otherwise is recorded as unrecognized.
	 */
	private void SymmetricBinding(NestedPolicyType nestedPolicy) {
		try {
			JAXBElement requiredToken = null;
			// Only the first ProtectionToken is used; the break stops the search.
			for (int i = 0; i < nestedPolicy.getPolicy()
					.getPolicyOrAllOrExactlyOne().size(); i++) {
				JAXBElement jaxbProtection = (JAXBElement) nestedPolicy
						.getPolicy().getPolicyOrAllOrExactlyOne().get(i);
				if (jaxbProtection.getName().getLocalPart().equals(
						"ProtectionToken")) {

					requiredToken = (JAXBElement) ((NestedPolicyType) jaxbProtection
							.getValue()).getPolicy()
							.getPolicyOrAllOrExactlyOne().get(0);
					break;
				}
			}
			// A symmetric binding without a protection token leaves the symmetric token fields
			// unchanged.
			if (requiredToken == null)
				return;
			
			Policy requiredTokenAssertionPolicy = null;
			if (requiredToken.getValue() instanceof SecureConversationTokenType) {
				SecureConversationTokenType required = (SecureConversationTokenType) requiredToken
						.getValue();
				List<Object> list = required.getAny();
				if (list != null && list.size() > 0) {
					requiredTokenAssertionPolicy = (Policy) list.get(0);
				}
				if (requiredTokenAssertionPolicy != null) {
					for (int b = 0; b < requiredTokenAssertionPolicy
							.getPolicyOrAllOrExactlyOne().size(); b++) {
						JAXBElement jaxbBootstrap = (JAXBElement) requiredTokenAssertionPolicy
								.getPolicyOrAllOrExactlyOne().get(b);
						// Each BootstrapPolicy element's first nested item is taken as the
						// asymmetric binding of the bootstrap exchange.
						if (jaxbBootstrap.getName().getLocalPart().equals(
								"BootstrapPolicy")) {
							JAXBElement<NestedPolicyType> assymetric = (JAXBElement) ((NestedPolicyType) jaxbBootstrap
									.getValue()).getPolicy()
									.getPolicyOrAllOrExactlyOne().get(0);

							// Fills the initiator and recipient signature and encryption tokens
							// used by the bootstrap section.
							AsymmetricBinding(assymetric.getValue());
						}
					}
				}
				// Both sides share the token's local name and namespace; the initiator is built
				// with true and the recipient with false.
				initiatorSymmetricToken = new SecureConversationToken(
						requiredToken.getName().getLocalPart(),
						requiredToken.getName().getNamespaceURI(), true);
				recipientSymmatricToken = new SecureConversationToken(
						requiredToken.getName().getLocalPart(),
						requiredToken.getName().getNamespaceURI(), false);
				return;
			}
			// Other token assertions are examined only when their first item is a custom token;
			// any other kind leaves the symmetric fields unchanged.
			if (requiredToken.getValue() instanceof TokenAssertionType) {
				TokenAssertionType required = (TokenAssertionType) requiredToken
						.getValue();
				requiredTokenAssertionPolicy = (Policy) required.getAny()
						.get(0);

				Object object = requiredTokenAssertionPolicy
						.getPolicyOrAllOrExactlyOne().get(0);
				// A null token name from the Kerberos token is taken to mean the local name is not
				// a Kerberos token, so SAML is tried next.
				if (object instanceof WssCustomToken) {
					String localName = ((WssCustomToken) object).getLocalname();
					ProtectionToken genToken = new KerberosProtectionToken(
							localName, true);
					ProtectionToken conToken = null;
					// check if it is kerberos token, if not, then check if it
					// is saml symmetric hok
					if (genToken.getTokenName() != null) {
						conToken = new KerberosProtectionToken(localName, false);
					} else {
						genToken = new SAMLSymmetricHOKProtectionToken(
								localName, true, SAMLProtectionToken.PROTECTION);
						if (genToken.getTokenName() == null) {
							// The symmetric fields stay null and the flag later blocks both the
							// dialog and the save.
							unrecognizedTokenFound = localName;
							return;
						} else {
							conToken = new SAMLSymmetricHOKProtectionToken(
									localName, false,
									SAMLProtectionToken.PROTECTION);
						}

					}
					initiatorSymmetricToken = genToken;
					recipientSymmatricToken = conToken;
					return;
				}
			}
		} catch (Exception e) {
			// Parsing errors are printed and leave whatever fields were set before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * For each of the six initiator and recipient assertion names, the token specification is the
	 * first item of the required token's nested policy. A JAXB element there yields X.509 tokens;
	 * a custom token yields SAML asymmetric holder-of-key tokens.
	 */
	private void AsymmetricBinding(NestedPolicyType nestedPolicy) {
		try {
			List<Object> assertions = nestedPolicy.getPolicy()
					.getPolicyOrAllOrExactlyOne();
			for (int k = 0; k < assertions.size(); k++) {
				Object potentialAssertion = assertions.get(k);
				if (potentialAssertion instanceof JAXBElement) {

					JAXBElement anAssertion = (JAXBElement) potentialAssertion;
					String anAssertionName = anAssertion.getName()
							.getLocalPart();
					// InitiatorToken and RecipientToken stand for both signature and encryption;
					// the other four name only one use.
					if ("InitiatorToken".equals(anAssertionName)
							|| "InitiatorSignatureToken"
									.equals(anAssertionName)
							|| "InitiatorEncryptionToken"
									.equals(anAssertionName)
							|| "RecipientToken".equals(anAssertionName)
							|| "RecipientSignatureToken".equals(anAssertionName)
							|| "RecipientEncryptionToken"
									.equals(anAssertionName)) {
						NestedPolicyType np = (NestedPolicyType) anAssertion
								.getValue();
						Object requiredTokenAssertion = np.getPolicy()
								.getPolicyOrAllOrExactlyOne().get(0);
						JAXBElement<TokenAssertionType> requiredToken = (JAXBElement) requiredTokenAssertion;
						TokenAssertionType required = requiredToken
								.getValue();
						// The required token's first content item is cast to Policy, so a token
						// without nested policy ends parsing through the catch below.
						Policy requiredTokenAssertionPolicy = (Policy) required
								.getAny().get(0);
						Object object = requiredTokenAssertionPolicy
								.getPolicyOrAllOrExactlyOne().get(0);
						if (object instanceof JAXBElement) {
							JAXBElement tokenSpecification = (JAXBElement) object;
							createProtectionTokens(anAssertionName,
									tokenSpecification.getName()
											.getLocalPart());

						}
						if (object instanceof WssCustomToken) {
							String localName = ((WssCustomToken) object)
									.getLocalname();
							createCustomProtectionTokens(anAssertionName,
									localName);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps an assertion name to X.509 tokens. Initiator tokens get an empty key store with key;
	 * the recipient signature token gets none; the recipient encryption token gets a key store
	 * whose key password is null. For example, InitiatorToken with local part X sets the signature
	 * token to (X, true) and the encryption token to (X, false).
	 */
	private void createProtectionTokens(String name, String localPart) {
		if ("InitiatorToken".equals(name)) {
			initiatorSignatureToken = new X509ProtectionToken(localPart, true);
			((X509ProtectionToken) initiatorSignatureToken)
					.setKeyStore(new KeyStoreWithKey());

			initiatorEncryptionToken = new X509ProtectionToken(localPart, false);
			((X509ProtectionToken) initiatorEncryptionToken)
					.setKeyStore(new KeyStoreWithKey());

		}
		if ("InitiatorSignatureToken".equals(name)) {
			initiatorSignatureToken = new X509ProtectionToken(localPart, true);
			((X509ProtectionToken) initiatorSignatureToken)
					.setKeyStore(new KeyStoreWithKey());
		}
		if ("InitiatorEncryptionToken".equals(name)) {
			initiatorEncryptionToken = new X509ProtectionToken(localPart, false);
			((X509ProtectionToken) initiatorEncryptionToken)
					.setKeyStore(new KeyStoreWithKey());
		}
		// RecipientToken fills both recipient fields; the boolean is false for signature and true
		// for encryption, the reverse of the initiator pair.
		if ("RecipientToken".equals(name)) {
			recipientSignatureToken = new X509ProtectionToken(localPart, false);

			((X509ProtectionToken) recipientSignatureToken).setKeyStore(null);
			recipientEncryptionToken = new X509ProtectionToken(localPart, true);
			KeyStoreWithKey outKeyStoreWithKey = new KeyStoreWithKey();
			// The recipient encryption key store carries no key password.
			outKeyStoreWithKey.setKeyPassword(null);
			((X509ProtectionToken) recipientEncryptionToken)
					.setKeyStore(outKeyStoreWithKey);

		}
		if ("RecipientSignatureToken".equals(name)) {
			recipientSignatureToken = new X509ProtectionToken(localPart, false);
			((X509ProtectionToken) recipientSignatureToken).setKeyStore(null);
		}
		if ("RecipientEncryptionToken".equals(name)) {
			recipientEncryptionToken = new X509ProtectionToken(localPart, true);
			KeyStoreWithKey outKeyStoreWithKey = new KeyStoreWithKey();
			outKeyStoreWithKey.setKeyPassword(null);
			((X509ProtectionToken) recipientEncryptionToken)
					.setKeyStore(outKeyStoreWithKey);
		}

	}

	/**
	 * Same name mapping and booleans as createProtectionTokens, but with SAML asymmetric
	 * holder-of-key tokens and no key stores.
	 */
	private void createCustomProtectionTokens(String name, String localPart) {
		if ("InitiatorToken".equals(name)) {

			initiatorSignatureToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, true, SAMLProtectionToken.PROTECTION);
			initiatorEncryptionToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, false, SAMLProtectionToken.PROTECTION);
		}
		if ("InitiatorSignatureToken".equals(name)) {
			initiatorSignatureToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, true, SAMLProtectionToken.PROTECTION);
		}
		if ("InitiatorEncryptionToken".equals(name)) {
			initiatorEncryptionToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, false, SAMLProtectionToken.PROTECTION);

		}
		if ("RecipientToken".equals(name)) {
			recipientSignatureToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, false, SAMLProtectionToken.PROTECTION);
			recipientEncryptionToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, true, SAMLProtectionToken.PROTECTION);
		}
		if ("RecipientSignatureToken".equals(name)) {
			recipientSignatureToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, false, SAMLProtectionToken.PROTECTION);
		}
		if ("RecipientEncryptionToken".equals(name)) {
			recipientEncryptionToken = new SAMLAsymmetricHOKProtectionToken(
					localPart, true, SAMLProtectionToken.PROTECTION);
		}

	}

	/**
	 * Generate the binding section for the supporting token part of the
	 * policy.xml
	 * 
	 * @param nestedPolicy
	 */
	private void SupportingTokens(NestedPolicyType nestedPolicy,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		// The supporting token's policy id becomes the generator's token reference.
		try {
			Policy supportingTokenPolicy = nestedPolicy.getPolicy();
			String policyId = supportingTokenPolicy.getId();
			authenticationOutput(policyId, securityOutboundBindingConfig);

		} catch (Exception e) {
			// Errors are printed, and the outbound config then lacks the generator.
			e.printStackTrace();
		}
	}

	/**
	 * Creates the TokenGenerator section for the authentication token in
	 * bindings.xml.
	 * 
	 * @param policyId
	 * @param securityOutboundBindingConfig
	 */
	private void authenticationOutput(String policyId,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {

		// The generator is built by the factory helper from authenticationToken, which must be set
		// when the policy has supporting tokens.
		TokenGenerator tokenGenerator = null;
		tokenGenerator = WSFactoryUtils.createSupportedTokenGenerator(
				bindingFactory, authenticationToken);
		SecurityTokenReference securityTokenReference = bindingFactory.createSecurityTokenReference();

		securityTokenReference.setReference(policyId);
		
		tokenGenerator.setSecurityTokenReference(securityTokenReference);
		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);
	}

	/**
	 * Writes an inbound signing info for a response part with a symmetric key. The signing info
	 * and its part reference are named by the policy id; key info "con_signkeyinfo" points to the
	 * new consumer by name, and the signing key info points to the key info.
	 */
	private void genSymmetricSignatureInbound(String policyId,
			SecurityInboundBindingConfig securityInboundBindingConfig) {

		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		signingInfo.setName(policyId);
				
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference();
		signingPartReference.setReference(policyId);

		Transform transform = bindingFactory.createTransform();		
		signingPartReference.getTransform().add(transform);
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();		
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		// The transform algorithm comes from consumerSymmetric, as read from the file or set in
		// the dialog.
		transform.setAlgorithm(consumerSymmetric.getTransformAlgorithm());
				
		TokenConsumer tokenConsumer = WSFactoryUtils
				.createSymmetricTokenConsumer(bindingFactory, consumerSymmetric
						.getToken());
		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);
		// The key info type is asked for the signature use (true).
		keyInfo.setType(consumerSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("con_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		
		generateDerivedKeyInfoSection(consumerSymmetric.getDerivedKey(), keyInfo);
		
		// Set after the consumer exists because the reference uses the consumer's name.
		tokenReference.setReference(tokenConsumer.getName());
		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		signingKeyInfo.setReference(keyInfo.getName());
		securityInboundBindingConfig.getSigningInfo().add(signingInfo);
		
	}

	/**
	 * Outbound counterpart: a generator for the symmetric token, key info "gen_signkeyinfo"
	 * referencing the token's id, and the signing order.
	 */
	private void genSymmetricSignatureOutbound(String policyId,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {

		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		signingInfo.setName(policyId);
			
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference();
		signingPartReference.setReference(policyId);

		Transform transform = bindingFactory.createTransform();		
		signingPartReference.getTransform().add(transform);
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();		
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		TokenGenerator tokenGenerator = WSFactoryUtils
				.createSymmetricTokenGenerator(bindingFactory,
						generatorSymmetric.getToken());
		
		transform.setAlgorithm(generatorSymmetric.getTransformAlgorithm());
		
		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);
		keyInfo.setType(generatorSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("gen_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		
		generateDerivedKeyInfoSection(generatorSymmetric.getDerivedKey(), keyInfo);
		
		tokenReference.setReference(generatorSymmetric.getToken().getId());
		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		
		// Without an asymmetric outbound signature the order defaults to "1"; otherwise
		// SignOutbound's order is reused.
		if (SignOutbound == null) {
			signingInfo.setOrder("1");
		} else {
			signingInfo.setOrder(SignOutbound.getOrder());
		}
		signingKeyInfo.setReference(keyInfo.getName());
		securityOutboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Writes an inbound encryption info for a response part: a consumer for EncInbound, a key
	 * store on its handler for X.509 tokens, and certificate path settings that trust any
	 * certificate. Key info "con_enckeyinfo" is linked to the consumer and referenced from a
	 * key-encryption key info.
	 */
	private void genAsymmetricEncryptionInbound(String policyId,
		SecurityInboundBindingConfig securityInboundBindingConfig) {

		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		encryptionInfo.setName(policyId);
				
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);
								
		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		TokenConsumer tokenConsumer = WSFactoryUtils
				.createAsymmetricTokenConsumer(bindingFactory, EncInbound);
		CallbackHandler handler = tokenConsumer.getCallbackHandler();
		
		ProtectionToken token = EncInbound.getToken();
		
		// Only X.509 tokens carry a key store; other tokens leave the handler without one.
		if (token instanceof X509ProtectionToken) {
		WSFactoryUtils.createKeyStore(bindingFactory, handler, ((X509ProtectionToken)EncInbound.getToken()).getKeyStore());
		}
		
		CertPathSettings certPathSettings = bindingFactory.createCertPathSettings();
		
		// Inbound encryption always trusts any certificate, unlike inbound signatures.
		TrustAnyCertificate trustAnyCertificate = bindingFactory.createTrustAnyCertificate();
		
		certPathSettings.setTrustAnyCertificate(trustAnyCertificate);
		handler.setCertPathSettings(certPathSettings);
		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);
		keyInfo.setName("con_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		
		// The key info type is asked for the encryption use (false).
		keyInfo.setType(token.getKeyInfoType(false));
		
		generateDerivedKeyInfoSection(EncInbound.getDerivedKey(), keyInfo);
		
		tokenReference.setReference(tokenConsumer.getName());
		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		
		KeyEncryptionKeyInfo keyEncryptionKeyInfo = bindingFactory.createKeyEncryptionKeyInfo();
		keyEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionInfo.getKeyEncryptionKeyInfo().add(keyEncryptionKeyInfo);
		
		securityInboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Writes an inbound signing info for a response part. An X.509 token with a key store gets
	 * trust anchor "DigSigTrustAnchor", and with a non-empty certificate path also cert store
	 * "DigSigCertStore". An X.509 token without a key store leaves the certificate path settings
	 * empty, and any other token trusts any certificate. readBindingConfiguration reads the trust
	 * anchor and cert store back into SignInbound.
	 */
	private void genAsymmetricSignatureInbound(String policyId,
			SecurityInboundBindingConfig securityInboundBindingConfig) {

		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		signingInfo.setName(policyId);
			
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference();
		signingPartReference.setReference(policyId);
		
		Transform transform = bindingFactory.createTransform();
		transform.setAlgorithm(SignInbound.getTransformAlgorithm());
				
		signingPartReference.getTransform().add(transform);
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();		
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
				
		TokenConsumer tokenConsumer = WSFactoryUtils
				.createAsymmetricTokenConsumer(bindingFactory, SignInbound);
		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);
		
		ProtectionToken token = SignInbound.getToken();

		CertPathSettings certPathSettings = bindingFactory.createCertPathSettings();
		// The X.509 check decides between trust-anchor settings and trust-any-certificate.
		if (token instanceof X509ProtectionToken) {
			X509ProtectionToken x509token = (X509ProtectionToken) token;
			if (x509token.getKeyStore() != null) {
				TrustAnchor trustAnchor = bindingFactory.createTrustAnchor();
				trustAnchor.setName("DigSigTrustAnchor");
				WSFactoryUtils.createKeyStore(bindingFactory, trustAnchor, x509token.getKeyStore());
				securityInboundBindingConfig.getTrustAnchor().add(trustAnchor);
		
				TrustAnchorRef trustAnchorRef = bindingFactory.createTrustAnchorRef();
				trustAnchorRef.setReference(trustAnchor.getName());
				certPathSettings.setTrustAnchorRef(trustAnchorRef);
			
				// A null or empty certificate path writes no cert store list.
				if (x509token.getCertificatePathString() != null
						&& x509token.getCertificatePathString().length() > 0) {

					CertStoreList certStoreList = bindingFactory.createCertStoreList();
					CollectionCertStores collectionCertStore = bindingFactory.createCollectionCertStores();
					collectionCertStore.setName("DigSigCertStore");
					collectionCertStore.setProvider("IBMCertPath");

					X509Certificates x509Certificate = bindingFactory.createX509Certificates();
					x509Certificate.setPath(x509token.getCertificatePathString());
					collectionCertStore.getX509CertificatesOrCRL().add(x509Certificate);

					certStoreList.getLdapCertStoresOrCollectionCertStores().add(collectionCertStore);
					securityInboundBindingConfig.setCertStoreList(certStoreList);
					
					CertStoreRef certStoreRef = bindingFactory.createCertStoreRef();
					// The reference repeats the collection store name set above so the two stay
					// linked.
					certStoreRef.setReference("DigSigCertStore");
					certPathSettings.setCertStoreRef(certStoreRef);
					

				}
			}
		} else {
			
			TrustAnyCertificate trustAnyCertificate = bindingFactory.createTrustAnyCertificate();
			certPathSettings.setTrustAnyCertificate(trustAnyCertificate);		
		}

		// The consumer's callback handler receives the certificate path settings chosen above.
		tokenConsumer.getCallbackHandler().setCertPathSettings(certPathSettings); 
		keyInfo.setName("con_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");

		keyInfo.setType(token.getKeyInfoType(true));

		generateDerivedKeyInfoSection(SignInbound.getDerivedKey(), keyInfo);
		
		// The key info references the token's id rather than the consumer's name.
		tokenReference.setReference(token.getId());
		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		
		signingKeyInfo.setReference(keyInfo.getName());
		securityInboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Writes an outbound signing info for a request part: a generator built from SignOutbound, key
	 * info "gen_signkeyinfo" referencing the token id, and SignOutbound's order.
	 */
	private void genAsymmetricSignatureOutbound(String policyId,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		
		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		signingInfo.setName(policyId);		
		
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference();
		signingPartReference.setReference(policyId);
		
		Transform transform = bindingFactory.createTransform();
		transform.setAlgorithm(SignOutbound.getTransformAlgorithm());
		signingPartReference.getTransform().add(transform);
		
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();		
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		// The generator is added before the key info that refers to its token.
		securityOutboundBindingConfig.getTokenGenerator().add(
				WSFactoryUtils.createAsymmetricTokenGenerator(bindingFactory, SignOutbound));
		ProtectionToken token = SignOutbound.getToken();
		
		keyInfo.setType(token.getKeyInfoType(true));
		keyInfo.setName("gen_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
	
		generateDerivedKeyInfoSection(SignOutbound.getDerivedKey(), keyInfo);

		tokenReference.setReference(token.getId());
		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		signingInfo.setOrder(SignOutbound.getOrder());
		signingKeyInfo.setReference(keyInfo.getName());
		securityOutboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Writes an outbound encryption info for a request part: a generator built from EncOutbound,
	 * key info "gen_enckeyinfo", a key-encryption key info referencing it, EncOutbound's order,
	 * and its MTOM and encrypted-header properties.
	 */
	private void genAsymmetricEncryptionOutbound(String policyId,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		encryptionInfo.setName(policyId);
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);
				
		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		securityOutboundBindingConfig.getTokenGenerator().add(
				WSFactoryUtils.createAsymmetricTokenGenerator(bindingFactory, EncOutbound));
		
		ProtectionToken token = EncOutbound.getToken();
		keyInfo.setName("gen_enckeyinfo");
		keyInfo.setType(token.getKeyInfoType(false));
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		
		generateDerivedKeyInfoSection(EncOutbound.getDerivedKey(), keyInfo);
				
		tokenReference.setReference(token.getId());
		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		encryptionInfo.setOrder(EncOutbound.getOrder());
		
		KeyEncryptionKeyInfo keyEncryptionKeyInfo = bindingFactory.createKeyEncryptionKeyInfo();
		keyEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionInfo.getKeyEncryptionKeyInfo().add(keyEncryptionKeyInfo);
		// Both properties are always written, taken from EncOutbound's own property objects.
		encryptionInfo.getProperties().add(getPropertyObject(bindingFactory, EncOutbound.getEnableMTOM()));
		encryptionInfo.getProperties().add(getPropertyObject(bindingFactory, EncOutbound.getEncryptedHeader()));		
		securityOutboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Symmetric inbound encryption adds no token consumer; the key info references
	 * consumerSymmetric's token id and is linked through a data-encryption key info on the part
	 * reference instead of a key-encryption key info.
	 */
	private void genSymmetricEncryptionInbound(String policyId,
		SecurityInboundBindingConfig securityInboundBindingConfig) {

		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		encryptionInfo.setName(policyId);
				
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);
								
		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
	
		// The key info type for symmetric encryption is asked with true, as for signatures.
		keyInfo.setType(consumerSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("con_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
				
		generateDerivedKeyInfoSection(consumerSymmetric.getDerivedKey(), keyInfo);
		
		tokenReference.setReference(consumerSymmetric.getToken().getId());
		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		
		DataEncryptionKeyInfo dataEncryptionKeyInfo = bindingFactory.createDataEncryptionKeyInfo();		
		dataEncryptionKeyInfo.setReference(keyInfo.getName());		
		encryptionPartReference.getDataEncryptionKeyInfo().add(dataEncryptionKeyInfo);	
		
		securityInboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Outbound counterpart of the symmetric inbound encryption, keyed by generatorSymmetric's
	 * token.
	 */
	private void genSymmetricEncryptionOutbound(String policyId,
			SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		encryptionInfo.setName(policyId);
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);
				
		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		
		keyInfo.setType(generatorSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("gen_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		
		generateDerivedKeyInfoSection(generatorSymmetric.getDerivedKey(), keyInfo);
		
		tokenReference.setReference(generatorSymmetric.getToken().getId());
		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		
		// Without an asymmetric outbound encryption the order defaults to "2", after the default
		// signature order "1"; otherwise EncOutbound's order is used.
		if (EncOutbound == null) {
			encryptionInfo.setOrder("2");
		} else {
			encryptionInfo.setOrder(EncOutbound.getOrder());
		}
		DataEncryptionKeyInfo dataEncryptionKeyInfo = bindingFactory.createDataEncryptionKeyInfo();
		dataEncryptionKeyInfo.setReference(keyInfo.getName());
	
		encryptionPartReference.getDataEncryptionKeyInfo().add(dataEncryptionKeyInfo);	
		securityOutboundBindingConfig.getEncryptionInfo().add(encryptionInfo);

	}

	/**
	 * This is to find out the signature parts of the request & response
	 * 
	 * @param qosPolicyInstance
	 */
	private void getSignedParts(Policy qosPolicyInstance) {

		// Looks at each nested Policy whose first item is SignedParts or SignedElements and sets
		// the direction flag from the id prefix. An id starting with neither "request:" nor
		// "response:" sets nothing.
		List policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				JAXBElement jaxbel = (JAXBElement) policy
						.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (signedPartsQName.equals(name)
						|| signedElementsQName.equals(name)) {
					if (policy.getId().startsWith(
							"request:")) {
						isOutboundSignatureFound = true;
					}
					if (policy.getId().startsWith(
							"response:")) {
						isInboundSignatureFound = true;
					}
				}

			}

		}

	}

	/**
	 * This is to find out the encryption parts of the request/response
	 * 
	 * @param qosPolicyInstance
	 */
	private void getEncryptionParts(Policy qosPolicyInstance) {

		// Same scan as getSignedParts for EncryptedParts and EncryptedElements.
		List<Object> policys = qosPolicyInstance
				.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				JAXBElement jaxbel = (JAXBElement) policy
						.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (encryptedPartsQName.equals(name)
						|| encryptedElementsQName
								.equals(name)) {
					if (policy.getId().startsWith(
							"request:")) {
						isOutboundEncryptionFound = true;
					}
					if (policy.getId().startsWith(
							"response:")) {
						isInboundEncryptionFound = true;
					}
				}

			}

		}

	}

	/**
	 * Find out the protection and supporting tokens specified in the policy
	 * 
	 * @param qosPolicyInstance
	 */
	private void getTokenSpecificationNames(Policy qosPolicyInstance) {
		// Dispatches the top-level assertions: asymmetric and symmetric bindings fill the
		// protection token fields, and supporting tokens fill authenticationToken. Errors are
		// printed and stop the scan at that point.
		try {
			List<Object> policys = qosPolicyInstance
					.getPolicyOrAllOrExactlyOne();
			for (int j = 0; j < policys.size(); j++) {
				if (policys.get(j) instanceof JAXBElement) {
					JAXBElement jaxbel = (JAXBElement) policys.get(j);
					QName name = jaxbel.getName();
					NestedPolicyType nestedPolicy = (NestedPolicyType) jaxbel
							.getValue();
					if (asymmetricBindingQName.equals(name)) {
						AsymmetricBinding(nestedPolicy);
					}
					else if (symmetricBindingQName.equals(name)) {
						SymmetricBinding(nestedPolicy);
					} else if (supportingTokenQName
							.equals(name)) {
						// The supporting token's policy id is also needed for SAML bearer tokens.
						Policy supportingTokenPolicy = nestedPolicy.getPolicy();
						String supportingTokenPolicyId = supportingTokenPolicy
								.getId();
						JAXBElement jaxbAssertion = (JAXBElement) supportingTokenPolicy
								.getPolicyOrAllOrExactlyOne().get(0);
						// The assertion's local name, such as UsernameToken, decides the
						// supporting token kind.
						String assertion = jaxbAssertion.getName()
								.getLocalPart();
						String localPart = null;
						TokenAssertionType authToken = (TokenAssertionType) jaxbAssertion
								.getValue();
						List any = authToken.getAny();
						// The first item of the token's nested policy gives either a local part
						// name or a custom token.
						if (any != null && any.size() != 0) {
							Object anObject = any.get(0);
							if (anObject instanceof Policy) {
								Policy tokenPolicy = (Policy) anObject;
								Object object = tokenPolicy
										.getPolicyOrAllOrExactlyOne().get(0);
								if (object instanceof JAXBElement) {
									localPart = ((JAXBElement) object).getName()
											.getLocalPart();
								}else if(object instanceof WssCustomToken){
									// A custom token is resolved here, which skips the standard
									// lookup below because authenticationToken is then set.
									authenticationToken = setupCustomSupportingToken(((WssCustomToken)object).getLocalname(), supportingTokenPolicyId);	
								}
							}

						}
						// Standard tokens start with an empty user id and password so the dialog
						// has a value to edit.
						if(authenticationToken == null){
						authenticationToken = setupSupportingToken(assertion,
									localPart);
							if (authenticationToken != null) {
								authenticationToken.setBasicAuth(new BasicAuthentication("", ""));
							}
						}

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getMessageExpiryTime() {
		return messageExpiryTime;
	}

	public void setMessageExpiryTime(String messageExpiryTime) {
		this.messageExpiryTime = messageExpiryTime;
	}

	public SecurityBindingObject getEncInbound() {
		return EncInbound;
	}

	public void setEncInbound(SecurityBindingObject encInbound) {
		EncInbound = encInbound;
	}

	public SecurityBindingObject getEncOutbound() {
		return EncOutbound;
	}

	public void setEncOutbound(EncryptionOutBoundSecurityBindingObject encOutbound) {
		EncOutbound = encOutbound;
	}

	public SignatureSecurityBindingObject getSignInbound() {
		return SignInbound;
	}

	public void setSignInbound(SignatureSecurityBindingObject signInbound) {
		SignInbound = signInbound;
	}

	public SignatureSecurityBindingObject getSignOutbound() {
		return SignOutbound;
	}

	public void setSignOutbound(SignatureSecurityBindingObject signOutbound) {
		SignOutbound = signOutbound;
	}

	public AuthenticationToken getAuthenticationToken() {
		return authenticationToken;
	}

	/**
	 *
	 * Utility methods for creating property objects
	 *
	 */

		
	private Properties getPropertyObject(ObjectFactory factory, String name,
			String value) {
		Properties properties = factory.createProperties();
		properties.setName(name);
		properties.setValue(value);
		return properties;
	}

	private Properties getPropertyObject(ObjectFactory factory,
			PropertyObject object) {
		return getPropertyObject(factory, object.getName(), object.getValue());
	}

	
	public void setAuthenticationToken(AuthenticationToken token) {
		this.authenticationToken = token;
	}

	/**
	 * Returns null when the key info has no derived key info. Otherwise derived keys are required,
	 * and explicit keys are used only when RequireExplicitDerivedKeys is present.
	 */
	private DerivedKeyInfoObject readDerivedKeyInfo(KeyInfo keyInfo) {
		
		DerivedKeyInfoObject object = null;
		
		if(keyInfo.getDerivedKeyInfo() != null){
			DerivedKeyInfo info = keyInfo.getDerivedKeyInfo();
			object = new DerivedKeyInfoObject();
			object.setRequireDerivedKeys(true);
			object.setUseExplicitKeys(info.getRequireExplicitDerivedKeys() != null);
			object.setServiceLabel(info.getServiceLabel());
			object.setClientLabel(info.getClientLabel());
			object.setNonceLength(info.getNonceLength());
			object.setKeyLength(info.getKeyLength());			
		}					
		return object;

	}
	
	/**
	 * Inverse of readDerivedKeyInfo: nothing is written unless derived keys are required, and then
	 * either explicit or implied derived keys are marked.
	 */
	private void generateDerivedKeyInfoSection(DerivedKeyInfoObject derivedKeyObject, KeyInfo keyInfo){
		
		if(derivedKeyObject != null && derivedKeyObject.isRequireDerivedKeys()){
			DerivedKeyInfo derivedKeyInfo = bindingFactory.createDerivedKeyInfo();
			derivedKeyInfo.setClientLabel(derivedKeyObject.getClientLabel());
			derivedKeyInfo.setServiceLabel(derivedKeyObject.getServiceLabel());
			derivedKeyInfo.setKeyLength(derivedKeyObject.getKeyLength());
			derivedKeyInfo.setNonceLength(derivedKeyObject.getNonceLength());
			derivedKeyInfo.setRequireDerivedKeys(bindingFactory.createRequireDerivedKeys());
			if(derivedKeyObject.isUseExplicitKeys()){
				derivedKeyInfo.setRequireExplicitDerivedKeys(bindingFactory.createRequireExplicitDerivedKeys());
			}	else {
				derivedKeyInfo.setRequireImpliedDerivedKeys(bindingFactory.createRequireImpliedDerivedKeys());
			}
			
			keyInfo.setDerivedKeyInfo(derivedKeyInfo);				
		}
	}

	/**
	 * Matches the assertion name ignoring case; UsernameToken keeps the policy's local part while
	 * the LTPA kinds use fixed names. Any other name shows a warning dialog and returns null,
	 * leaving the supporting token unset.
	 */
	private AuthenticationToken setupSupportingToken(String assertion,
			String localPart) {
		if (assertion.equalsIgnoreCase("UsernameToken")) {
			return new UserNameAuthenticationToken(localPart, true);
		} else if (assertion.equalsIgnoreCase("LTPAToken")) {
			return new LTPAAuthenticationToken("LTPAToken", true);
		} else if (assertion.equalsIgnoreCase("LTPAPropagationToken")) {
			return new LTPAPropAuthenticationToken("LTPAPropagationToken", true);
		}
		MessageDialog
			.openWarning(
			null,
			com.ibm.ast.ws.policyset.ui.plugin.Activator
					.getMessage("MESSAGE_TITLE_TOKEN_NOT_SUPPORTED"),
			com.ibm.ast.ws.policyset.ui.plugin.Activator
					.getMessage("WARNING_NOT_SUPPORTED_TOKEN",
							new String[]{assertion}));
		return null;
	}
	
	/**
	 * Tries a Kerberos token first, then a SAML bearer token, and falls back to a custom
	 * authentication token when neither recognizes the local name.
	 */
	private AuthenticationToken setupCustomSupportingToken(String localPart, String supportingTokenPolicyId) {
		AuthenticationToken token = new KerberosProtectionToken(localPart, true);
		if(token == null || (token != null && token.getTokenName() == null)) {
			token = new SAMLBearerProtectionToken(localPart, supportingTokenPolicyId, SAMLProtectionToken.AUTHENTICATION);
		}	
		if(token == null || (token != null && token.getTokenName() == null)) {
			token = new CustomeAuthenticationToken(localPart);
			// The fallback also marks the binding as unrecognized, so it is edited in the XML
			// editor and not written on save.
			unrecognizedTokenFound = new String("CustomToken");
		}
		return token;
	}
	
	
	
	public SignatureSecurityBindingObject getGeneratorSymmetricObject(){
		return this.generatorSymmetric;
	}
	
	public SignatureSecurityBindingObject getConsumerSymmmetricObject(){
		return this.consumerSymmetric;
	}
	
	public void setGeneratorSymmetricObject(SignatureSecurityBindingObject object){
	   generatorSymmetric= object;
}

public void setConsumerSymmetricObject(SignatureSecurityBindingObject object){
   consumerSymmetric = object;
}

/**
 * Read from the bootstrap section of the binding file and used by bootstrapBinding when writing.
 */
public boolean isOnlySignEntireHeadersAndBodyBoot() {
	return onlySignEntireHeadersAndBodyBoot;
}

public void setOnlySignEntireHeadersAndBodyBoot(
		boolean onlySignEntireHeadersAndBodyBoot) {
	this.onlySignEntireHeadersAndBodyBoot = onlySignEntireHeadersAndBodyBoot;
}

/**
 * Read from the application section of the binding file and used by wsSecurityBindings when
 * writing.
 */
public boolean isOnlySignEntireHeadersAndBodyApp() {
	return onlySignEntireHeadersAndBodyApp;
}

public void setOnlySignEntireHeadersAndBodyApp(
		boolean onlySignEntireHeadersAndBodyApp) {
	this.onlySignEntireHeadersAndBodyApp = onlySignEntireHeadersAndBodyApp;
}
}
