package com.ibm.ast.ws.was61.policyset.ui.types;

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
import com.ibm.ast.ws.policyset.ui.tokens.LTPAAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.LTPAPropAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.SecureConversationToken;
import com.ibm.ast.ws.policyset.ui.tokens.UserNameAuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.WSSecurityBindingConfigurationDialog;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.validator.BindingXMLBadAttribute;
import com.ibm.ast.ws.was61.policyset.ui.validator.BindingXMLBadElement;
import com.ibm.ws.security.util.PasswordUtil;
import com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext.WssCustomToken;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.BasicAuth;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CallbackHandler;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CertPathSettings;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CertStoreList;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CertStoreRef;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CollectionCertStores;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.DataEncryptionKeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.EncryptionInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.EncryptionPartReference;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Key;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyEncryptionKeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyStore;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Properties;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityBinding;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityBindings;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityInboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityOutboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityTokenReference;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningKeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningPartReference;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TimestampExpires;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenConsumer;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenGenerator;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenReference;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Transform;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TrustAnchor;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TrustAnchorRef;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TrustAnyCertificate;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.X509Certificates;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.validation.internal.core.Message;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.NestedPolicyType;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.SecureConversationTokenType;
import org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType;
import org.xmlsoap.schemas.ws._2004._09.policy.Policy;

public class WSSecurityPolicy extends PolicyType {
	public static String WSSecuritySchemaId = "com.ibm.ast.ws.was61.policyset.ui.schema.WSSecurity";
	public static String PolicyTypeName = "WSSecurity";
	/**
	 * A colon-separated list of JAXB packages, the form JAXBContext.newInstance accepts, so one
	 * context can unmarshal the policy, the nested WS-Policy elements and the extension elements
	 * such as WssCustomToken together.
	 */
	public static String PolicyContextPath = "org.oasis_open.docs.ws_sx.ws_securitypolicy._200512:org.xmlsoap.schemas.ws._2004._09.policy:com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext";
	/**
	 * The single JAXB package for the bindings document; it is used for the binding unmarshaller
	 * and for the separate context that writeWSSecurityBindings creates.
	 */
	public static String BindingContextPath = "com.ibm.xmlns.prod.websphere._200608.ws_securitybinding";

	/**
	 * Section names written into SecurityBinding; readBindingConfiguration compares each section's
	 * name with this to decide whether values go to the symmetric objects.
	 */
	public static String ApplicationBindingName = "application";
	public static String BootstrapBindingName = "bootstrap";
	/**
	 * Local name of the initiator-side token specification; AsymmetricBinding overwrites this
	 * default, and readBindingConfiguration wraps it in the outbound X509ProtectionToken.
	 */
	private String outTokenSpecificationName = "WssX509V3Token10";
	
	/**
	 * Recipient-side counterpart of outTokenSpecificationName, used for the inbound
	 * X509ProtectionToken objects.
	 */
	private String inTokenSpecificationName = "WssX509V3Token10";
	// This is used for create the binding xml, either asymmetricbinding or
	// symmetricbinding
	private boolean asymmetricBindingToken = false;
	/**
	 * Set together with consumerSymmetric by SymmetricBinding when the symmetric binding names a
	 * SecureConversationToken or a custom token; while non-null, wsSecurityBindings writes
	 * symmetric request-side infos and readBindingConfiguration fills this object for the
	 * application section.
	 */
	private SignatureSecurityBindingObject generatorSymmetric = null;
	/**
	 * Response-side partner of generatorSymmetric; when non-null, wsSecurityBindings writes
	 * symmetric inbound signing and encryption infos.
	 */
	private SignatureSecurityBindingObject consumerSymmetric = null;
	
	/**
	 * Direction flags set by isSignatureFound and isEncryptionFound from the request: and
	 * response: policy Id prefixes; the shown code only ever sets them to true, so repeated reads
	 * on one instance accumulate them.
	 */
	private boolean isInboundSignatureFound = false;
	private boolean isOutboundSignatureFound = false;
	private boolean isInboundEncryptionFound = false;
	private boolean isOutboundEncryptionFound = false;

	/**
	 * Created blank by readBindingConfiguration for an asymmetric binding with request or response
	 * signing, then filled from the bindings file or the dialog; the asymmetric signature
	 * generators read their transform, order and token from these.
	 */
	private SignatureSecurityBindingObject SignOutbound, SignInbound;

	/**
	 * Path of the X509 certificates read from the inbound collection cert store; when non-empty,
	 * genAsymmetricSignatureInbound writes a cert store pointing at it.
	 */
	private String certificatePath;

	/**
	 * Kept as the raw string from TimestampExpires so it can be written back unchanged; null means
	 * no expiry element is written on save.
	 */
	private String messageExpiryTime;

	/**
	 * Outbound encryption settings; besides the key store and token it supplies the order and the
	 * two properties added to each outbound EncryptionInfo.
	 */
	private EncryptionOutBoundSecurityBindingObject EncOutbound;

	/**
	 * Inbound encryption settings; genAsymmetricEncryptionInbound copies its key store into the
	 * consumer's callback handler.
	 */
	private SecurityBindingObject EncInbound;

	/**
	 * Authentication token chosen from the supporting-token assertion name; it receives the
	 * basic-auth data from the bindings file and is passed to the supported token generator on
	 * save.
	 */
	private AuthenticationToken token;
	/**
	 * Filled from a WssCustomToken found inside a supporting-token policy by
	 * getTokenSpecificationNames.
	 */
	private String authenticationTokenLocalname;
	
	/**
	 * Default local name for the username token, replaced by the first element inside the
	 * UsernameToken policy before UserNameAuthenticationToken is built from it.
	 */
	private String authenticationTokenName = "WssUsernameToken10";

	/**
	 * True after a bindings file failed to unmarshal against the binding schema; both readers
	 * reset it to false before a successful walk.
	 */
	private boolean isOldSchema;

	/**
	 * Static and created lazily on first use, so every instance shares the same context and the
	 * same unmarshaller and marshaller objects.
	 */
	protected static JAXBContext jc;
	protected static JAXBContext bindingJAXB;
	protected static Unmarshaller u;
	protected static Unmarshaller bindingUnmarshaller;
	protected static Marshaller m;
	/**
	 * Created fresh by saveBindingConfiguration; every method that builds binding elements uses
	 * it, so it must be set before wsSecurityBindings runs.
	 */
	protected ObjectFactory bindingFactory;
	/**
	 * Same package list as PolicyContextPath; the first instance that needs the static context
	 * builds it from this value.
	 */
	protected String CONTEXT_PATH = "org.oasis_open.docs.ws_sx.ws_securitypolicy._200512:org.xmlsoap.schemas.ws._2004._09.policy:com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext";
	/**
	 * Remembered by validateBindingXML so the two check helpers can attach the file and schema id
	 * to their messages.
	 */
	protected IFile file;
	protected String schemaID;

	/**
	 * Builds the static policy context on first call and one marshaller with formatted output;
	 * later calls return the same marshaller.
	 */
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}

	/**
	 * Shares the policy context with getMarshaller; saveBindingConfiguration and
	 * readBindingConfiguration use the returned unmarshaller to parse the policy file.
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

	/**
	 * Uses a separate context over BindingContextPath because the bindings document is a different
	 * schema from the policy.
	 */
	protected Unmarshaller getBindingUnmarshaller() throws JAXBException {
		if (bindingJAXB == null)
			bindingJAXB = JAXBContext.newInstance(BindingContextPath);
		if (bindingUnmarshaller == null)
			bindingUnmarshaller = bindingJAXB.createUnmarshaller();

		return bindingUnmarshaller;
	}

	/**
	 * Walks each section of a bindings file and returns one bad element per token generator or
	 * consumer whose key material is incomplete, plus one per unusable timestamp expiry. Each
	 * check follows the reference chain the gen* methods write: an info's key-info reference names
	 * a KeyInfo, whose TokenReference names a generator or consumer. The list is empty when
	 * everything passes and also when the file cannot be read; a schema mismatch sets isOldSchema
	 * instead of adding errors.
	 */
	public ArrayList<BindingXMLBadElement> validateBindingXML(IFile file, String schemaID) {
		// Kept in fields because checkHandlerKeyStore and checkTrustAnchorKeyStore build their
		// messages from them.
		this.file = file;
		this.schemaID = schemaID;
		ArrayList<BindingXMLBadElement> badElements = new ArrayList<BindingXMLBadElement>();
		Object binding = null;
		try {
			// This local shadows the static field u; it holds the binding unmarshaller, not the
			// policy one.
			Unmarshaller u = getBindingUnmarshaller();
			FileInputStream bindingStream = new FileInputStream(file.getLocation().toFile());
			try {
				binding = u.unmarshal(bindingStream);
			} finally {
				try {
					bindingStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared before the walk; only the UnmarshalException handler below sets it again.
			isOldSchema = false;
			// The root object is cast to SecurityBindings; each section is checked independently,
			// so the application and bootstrap sections can both add errors.
			for (SecurityBinding securityBinding : ((SecurityBindings) binding).getSecurityBinding()) {
				SecurityOutboundBindingConfig outBoundConfig = securityBinding.getSecurityOutboundBindingConfig();
				SecurityInboundBindingConfig inBoundConfig = securityBinding.getSecurityInboundBindingConfig();
				{
					TimestampExpires expTime = outBoundConfig.getTimestampExpires();
					if (expTime != null) {
						BindingXMLBadElement badElement;
						BindingXMLBadAttribute badAttr;
						// the expiry has to be a non-zero integer
						Integer time = null;
						try {
							// Parsing decides the case: "300" passes, "0" is flagged at the zero
							// check, and a value such as "300s" throws NumberFormatException and
							// produces the same timestampExpires error in the handler below.
							time = new Integer(expTime.getExpires());
							if (time == 0) {
								badElement = new BindingXMLBadElement("timestampExpires"); //$NON-NLS-1$
								badAttr = new BindingXMLBadAttribute("expires", expTime.getExpires()); //$NON-NLS-1$
								// The message uses the plugin id, severity 1, the
								// ERROR_INVALID_MESSAGE_EXP key, the schema id as its only
								// parameter and the file as target.
								badAttr.setMessage(new Message("com.ibm.ast.ws.was61.policyset.ui.plugin", 1, "ERROR_INVALID_MESSAGE_EXP", new String[] { schemaID }, file)); //$NON-NLS-1$ //$NON-NLS-2$
								badElement.setAttribute(badAttr);
								badElements.add(badElement);
							}
						} catch (NumberFormatException e) {
							badElement = new BindingXMLBadElement("timestampExpires"); //$NON-NLS-1$
							badAttr = new BindingXMLBadAttribute("expires", expTime.getExpires()); //$NON-NLS-1$
							badAttr.setMessage(new Message("com.ibm.ast.ws.was61.policyset.ui.plugin", 1, "ERROR_INVALID_MESSAGE_EXP", new String[] { schemaID }, file)); //$NON-NLS-1$ //$NON-NLS-2$
							badElement.setAttribute(badAttr);
							badElements.add(badElement);
						}
					}
				}
				// Outbound configuration
				List<SigningInfo> signingInfos = outBoundConfig.getSigningInfo();
				// Outbound signing chain: SigningKeyInfo reference, then the KeyInfo of that name,
				// then the TokenGenerator named by the KeyInfo's token reference.
				for (SigningInfo signingInfo : signingInfos) {
					List<SigningKeyInfo> signingKeyInfos = signingInfo.getSigningKeyInfo();
					for (SigningKeyInfo signingKeyInfo : signingKeyInfos) {
						String ref = signingKeyInfo.getReference();
						List<KeyInfo> keyInfos = outBoundConfig.getKeyInfo();
						for (KeyInfo keyInfo : keyInfos) {
							/*
							 * <wsbnd:KeyInfo name="gen_signkeyinfo"
							 * type="DigitalSignature"
							 * classname="com.ibm.ws.wssecurity.wssapi.CommonContentGenerator"
							 */
							if (keyInfo.getName().equals(ref)) {
								// The token reference holds the name of the generator that
								// supplies this key.
								String tokenRef = keyInfo.getTokenReference().getReference();
								List<TokenGenerator> tokenGenerators = outBoundConfig.getTokenGenerator();
								for (TokenGenerator tokenGenerator : tokenGenerators) {
									if (tokenGenerator.getName().equals(tokenRef)) {
										// A new bad element per matching generator; it is added to
										// the result only if the helper attached an attribute to
										// it.
										BindingXMLBadElement badElement = new BindingXMLBadElement("tokenGenerator"); //$NON-NLS-1$
										CallbackHandler handler = tokenGenerator.getCallbackHandler();
										// The generator's own callback-handler key store is
										// checked, with the DIGITAL_SIGNATURE text as message
										// parameter.
										checkHandlerKeyStore(badElement, "name", tokenGenerator.getName(), handler, //$NON-NLS-1$
												"ERROR_MISSING_OUTBOUND_KEYSTORE", Activator.getMessage("DIGITAL_SIGNATURE")); //$NON-NLS-1$ //$NON-NLS-2$
										if (badElement.getAttributes().size() > 0) {
											badElements.add(badElement);
										}
									}
								}
							}
						}
					}
				}

				// Inbound configuration
				signingInfos = inBoundConfig.getSigningInfo();
				// Inbound signing follows the same chain to a TokenConsumer, but checks the key
				// store of the trust anchor its cert path refers to, not the consumer's own key
				// store.
				for (SigningInfo signingInfo : signingInfos) {
					List<SigningKeyInfo> signingKeyInfos = signingInfo.getSigningKeyInfo();
					for (SigningKeyInfo signingKeyInfo : signingKeyInfos) {
						String ref = signingKeyInfo.getReference();
						List<KeyInfo> keyInfos = inBoundConfig.getKeyInfo();
						for (KeyInfo keyInfo : keyInfos) {
							if (keyInfo.getName().equals(ref)) {
								String tokenRef = keyInfo.getTokenReference().getReference();
								List<TokenConsumer> tokenConsumers = inBoundConfig.getTokenConsumer();
								for (TokenConsumer tokenConsumer : tokenConsumers) {
									if (tokenConsumer.getName().equals(tokenRef)) {
										BindingXMLBadElement badElement = new BindingXMLBadElement("tokenConsumer"); //$NON-NLS-1$
										CallbackHandler handler = tokenConsumer.getCallbackHandler();
										// A consumer without cert path settings has no trust
										// anchor to check and is skipped.
										if (handler.getCertPathSettings() == null) {
											continue;
										}
										TrustAnchorRef trustAnchorRef = handler.getCertPathSettings().getTrustAnchorRef();
										// A consumer written with TrustAnyCertificate, as the
										// asymmetric writers do when no key store is set, has
										// settings but no anchor reference, so it is skipped here.
										if (trustAnchorRef == null) {
											continue;
										}
										String trustRef = trustAnchorRef.getReference();
										List<TrustAnchor> trustAnchors = inBoundConfig.getTrustAnchor();
										for (TrustAnchor trustAnchor : trustAnchors) {
											// Trust anchors are matched by exact name, e.g. the
											// DigSigTrustAnchor written by
											// genAsymmetricSignatureInbound.
											if (trustAnchor.getName().equals(trustRef)) {
												checkTrustAnchorKeyStore(badElement, "name", tokenConsumer.getName(), trustAnchor, "ERROR_MISSING_INBOUND_KEYSTORE", Activator.getMessage("DIGITAL_SIGNATURE")); //$NON-NLS-1$ //$NON-NLS-2$
												if (badElement.getAttributes().size() > 0) {
													badElements.add(badElement);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Outbound encryption follows KeyEncryptionKeyInfo references instead of
				// SigningKeyInfo, and reports with the XML_ENCRYPTION text.
				List<EncryptionInfo> encryptionInfos = outBoundConfig.getEncryptionInfo();
				for (EncryptionInfo encInfo : encryptionInfos) {
					List<KeyEncryptionKeyInfo> encKeyInfos = encInfo.getKeyEncryptionKeyInfo();
					for (KeyEncryptionKeyInfo encKeyInfo : encKeyInfos) {
						String ref = encKeyInfo.getReference();
						List<KeyInfo> keyInfos = outBoundConfig.getKeyInfo();
						for (KeyInfo keyInfo : keyInfos) {
							if (keyInfo.getName().equals(ref)) {
								String tokenRef = keyInfo.getTokenReference().getReference();
								List<TokenGenerator> tokenGenerators = outBoundConfig.getTokenGenerator();
								for (TokenGenerator tokenGenerator : tokenGenerators) {
									if (tokenGenerator.getName().equals(tokenRef)) {
										BindingXMLBadElement badElement = new BindingXMLBadElement("tokenGenerator");//$NON-NLS-1$
										CallbackHandler handler = tokenGenerator.getCallbackHandler();
										checkHandlerKeyStore(badElement, "name", tokenGenerator.getName(), handler, //$NON-NLS-1$
												"ERROR_MISSING_OUTBOUND_KEYSTORE", Activator.getMessage("XML_ENCRYPTION")); //$NON-NLS-1$ //$NON-NLS-2$
										if (badElement.getAttributes().size() > 0) {
											badElements.add(badElement);
										}
									}
								}
							}
						}
					}
				}
				// Inbound encryption checks the consumer's callback-handler key store directly,
				// unlike inbound signing which goes through the trust anchor.
				encryptionInfos = inBoundConfig.getEncryptionInfo();
				for (EncryptionInfo encInfo : encryptionInfos) {
					List<KeyEncryptionKeyInfo> encKeyInfos = encInfo.getKeyEncryptionKeyInfo();
					for (KeyEncryptionKeyInfo encKeyInfo : encKeyInfos) {
						String ref = encKeyInfo.getReference();
						List<KeyInfo> keyInfos = inBoundConfig.getKeyInfo();
						for (KeyInfo keyInfo : keyInfos) {
							if (keyInfo.getName().equals(ref)) {
								String tokenRef = keyInfo.getTokenReference().getReference();
								List<TokenConsumer> tokenConsumers = inBoundConfig.getTokenConsumer();
								for (TokenConsumer tokenConsumer : tokenConsumers) {
									if (tokenConsumer.getName().equals(tokenRef)) {
										BindingXMLBadElement badElement = new BindingXMLBadElement("tokenConsumer"); //$NON-NLS-1$
										CallbackHandler handler = tokenConsumer.getCallbackHandler();
										checkHandlerKeyStore(badElement, "name", tokenConsumer.getName(), handler, //$NON-NLS-1$
												"ERROR_MISSING_INBOUND_KEYSTORE", Activator.getMessage("XML_ENCRYPTION")); //$NON-NLS-1$ //$NON-NLS-2$
										if (badElement.getAttributes().size() > 0) {
											badElements.add(badElement);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file is printed and whatever was collected so far, normally nothing, is
			// returned.
			e.printStackTrace();
		} catch (UnmarshalException ue) {
			// UnmarshalException is a subclass of JAXBException, so this handler must stay before
			// the general one; a file that does not match the binding schema is flagged as old
			// schema rather than reported element by element.
			isOldSchema = true;
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return badElements;
	}

	/**
	 * Adds one attribute naming the consumer when the anchor's key store has an empty type, an
	 * empty decoded store password or an empty path; an anchor without a key store passes.
	 */
	private void checkTrustAnchorKeyStore(BindingXMLBadElement badElement, String name, String value, TrustAnchor trust, String message, String prefix) {
		if (trust.getKeyStore() != null) {
			KeyStore keyStore = trust.getKeyStore();
			// The store password is decoded with PasswordUtil before its length is tested, so the
			// check applies to the decoded form.
			if (keyStore.getType().length() == 0 || (PasswordUtil.passwordDecode(keyStore.getStorepass())).length() == 0 || keyStore.getPath().length() == 0) {
				BindingXMLBadAttribute badAttr = new BindingXMLBadAttribute(name, value);
				badAttr.setMessage(new Message("com.ibm.ast.ws.was61.policyset.ui.plugin", 1, message, new String[] { prefix }, file)); //$NON-NLS-1$
				badElement.setAttribute(badAttr);
			}
		}
	}

	/**
	 * Adds one attribute naming the generator or consumer when its handler's key store is
	 * incomplete, or when the store is complete but a Key element has an empty name or alias; a
	 * handler with no key store passes.
	 */
	private void checkHandlerKeyStore(BindingXMLBadElement badElement, String name, String value, CallbackHandler handler, String message, String prefix) {
		if (handler.getKeyStore() != null) {
			KeyStore keyStore = handler.getKeyStore();
			if (keyStore.getType().length() == 0 || (PasswordUtil.passwordDecode(keyStore.getStorepass())).length() == 0 || keyStore.getPath().length() == 0) {
				BindingXMLBadAttribute badAttr = new BindingXMLBadAttribute(name, value);
				badAttr.setMessage(new Message("com.ibm.ast.ws.was61.policyset.ui.plugin", 1, message, new String[] { prefix }, file)); //$NON-NLS-1$
				badElement.setAttribute(badAttr);
			} else if (handler.getKey() != null) {
				Key key = handler.getKey();
				if (key.getName() == null || key.getName().length() == 0 || key.getAlias().length() == 0) {
					BindingXMLBadAttribute badAttr = new BindingXMLBadAttribute(name, value);
					badAttr.setMessage(new Message("com.ibm.ast.ws.was61.policyset.ui.plugin", 1, message, new String[] { prefix }, file)); //$NON-NLS-1$
					badElement.setAttribute(badAttr);
				}
			}
		}
	}

	/**
	 * Parses the policy named by the service policy, builds the bindings from it and the current
	 * in-memory settings, and writes bindings.xml into the given directory. Policy parsing errors
	 * are only printed and leave policy null; only failures while writing become an ERROR status.
	 */
	public IStatus saveBindingConfiguration(File location) {

		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
		Policy policy = null;
		try {
			policy = (Policy) getUnmarshaller().unmarshal(new File(PolicyUtils.expandURL(pathname)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh factory for this save; every element built below comes from it.
		bindingFactory = new ObjectFactory();
		SecurityBindings bindings = wsSecurityBindings(policy);
		try {
			writeWSSecurityBindings(bindings, location);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.toString(), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Derives binding settings from the policy and, when a location is given, overlays values read
	 * from the bindings file found there. The order matters: token names and the asymmetric flag
	 * must be known before the X509 objects are built, and those objects must exist before the
	 * file's values are copied into them.
	 */
	public void readBindingConfiguration(IPath location) {

		String pathname = PolicySetUtils.getPolicyPath(getServicePolicy());
		Policy policy = null;

		try {
			String policyPath = PolicyUtils.expandURL(pathname);
			policy = (Policy) getUnmarshaller().unmarshal(new File(policyPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs AsymmetricBinding and SymmetricBinding, which set asymmetricBindingToken, both
		// token names and the symmetric objects used below.
		getTokenSpecificationNames(policy);
		if (isSignatureFound(policy)) {
			// SymmetricBinding also sets this flag for a SecureConversationToken, so in that case
			// X509 objects are created next to the symmetric ones.
			if (asymmetricBindingToken) {

				// The second constructor argument distinguishes the outbound (true) token from the
				// inbound (false) one.
				ProtectionToken outProtectionToken = new X509ProtectionToken(outTokenSpecificationName, true);
				ProtectionToken inProtectionToken = new X509ProtectionToken(inTokenSpecificationName, false);
				if(isInboundSignatureFound){
					SignInbound = new SignatureSecurityBindingObject();
					SignInbound.setToken(inProtectionToken);
					// The inbound signature starts without a key store; unless one is read from a
					// trust anchor or set later, genAsymmetricSignatureInbound writes
					// TrustAnyCertificate for it.
					SignInbound.setKeyStore(null);
					SignInbound.setDerivedKey(new DerivedKeyInfoObject());
				}
				if(isOutboundSignatureFound){
					SignOutbound = new SignatureSecurityBindingObject();
					SignOutbound.setToken(outProtectionToken);
					SignOutbound.setKeyStore(new KeyStoreWithKey());
					SignOutbound.setDerivedKey(new DerivedKeyInfoObject());
				}

			}
		}
		if (isEncryptionFound(policy)) {
			if (asymmetricBindingToken) {
				ProtectionToken outProtectionToken = new X509ProtectionToken(outTokenSpecificationName, true);
				ProtectionToken inProtectionToken = new X509ProtectionToken(inTokenSpecificationName, false);
				if(isOutboundEncryptionFound){
					EncOutbound = new EncryptionOutBoundSecurityBindingObject();
					EncOutbound.setToken(outProtectionToken);
					KeyStoreWithKey outKeyStoreWithKey = new KeyStoreWithKey();
					// The outbound encryption key store starts without a key password.
					outKeyStoreWithKey.setKeyPassword(null);
					EncOutbound.setKeyStore(outKeyStoreWithKey);
					EncOutbound.setDerivedKey(new DerivedKeyInfoObject());
				}
				if(isInboundEncryptionFound){
					EncInbound = new SecurityBindingObject();
					EncInbound.setToken(inProtectionToken);
					EncInbound.setKeyStore(new KeyStoreWithKey());
					EncInbound.setDerivedKey(new DerivedKeyInfoObject());
				}
			}
		}
		// Both symmetric objects exist only after SymmetricBinding recognised a token; they get
		// default derived-key settings instead of the plain DerivedKeyInfoObject.
		if(generatorSymmetric != null){
			generatorSymmetric.setDerivedKey(new DefaultSymmetricDerivedKeyObject());
		}
		if(consumerSymmetric != null){
			consumerSymmetric.setDerivedKey(new DefaultSymmetricDerivedKeyObject());
		}
		// Local name of the first assertion in the first SupportingTokens policy, or null when the
		// policy has none.
		String assertion = isAuthenticationFound(policy);
		if (assertion != null) {
			// Names are matched ignoring case, e.g. "usernametoken" selects the username token
			// built from authenticationTokenName; a name matching none of the four leaves the
			// field as it was.
			if(assertion.equalsIgnoreCase("UsernameToken"))
				token = new UserNameAuthenticationToken(authenticationTokenName, true);
			else if(assertion.equalsIgnoreCase("LTPAToken"))
				token = new LTPAAuthenticationToken("LTPAToken", true);
			else if(assertion.equalsIgnoreCase("LTPAPropagationToken"))
				token = new LTPAPropAuthenticationToken("LTPAPropagationToken", true);
			else if(assertion.equalsIgnoreCase("CustomToken"))
				token = new CustomeAuthenticationToken("CustomToken");
			if (token == null) {
				// The warning is opened with a null shell and names the unsupported assertion.
				MessageDialog.openWarning(null, 
						com.ibm.ast.ws.policyset.ui.plugin.Activator.getMessage("MESSAGE_TITLE_TOKEN_NOT_SUPPORTED"), 
						com.ibm.ast.ws.policyset.ui.plugin.Activator.getMessage("WARNING_NOT_SUPPORTED_TOKEN", new String[] { assertion }));
			} else {
				// Gives the token an empty basic-auth object, which the bindings file may replace
				// below.
				token.setBasicAuth(new BasicAuthentication("",""));
			}
		}
		// Without a bindings location only the policy-derived defaults are kept.
		if (location == null) {
			return;
		}
		try {
			Object securityBindings = PolicyUtils.readExistingBindingConfiguration(location, getName(), BindingContextPath);
			if (securityBindings == null)
				return;
			// A successful read clears any earlier old-schema mark.
			isOldSchema = false;
			@SuppressWarnings("unchecked")
			List<SecurityBinding> bindings = ((SecurityBindings) securityBindings).getSecurityBinding();
			SecurityOutboundBindingConfig securityOutboundBindingConfig;
			// Sections are handled in file order; the application section feeds the symmetric
			// objects when they exist, and every other case feeds the asymmetric ones.
			for (SecurityBinding securityBinding : bindings) {
				securityOutboundBindingConfig = securityBinding.getSecurityOutboundBindingConfig();
				boolean isApplicationSection = securityBinding.getName().equals(WSSecurityPolicy.ApplicationBindingName);
				// Example: a section named "application" with generatorSymmetric set gives true; a
				// section named "bootstrap" gives false, so its values go to SignOutbound and
				// EncOutbound.
				boolean isSymmetricApplicationSection = isApplicationSection && generatorSymmetric != null;
				List<SigningInfo> signingInfos = securityOutboundBindingConfig.getSigningInfo();
				List<EncryptionInfo> encryptionInfos = securityOutboundBindingConfig.getEncryptionInfo();
				List<KeyInfo> keyInfos = securityOutboundBindingConfig.getKeyInfo();
				List<TokenGenerator> tokenGenerators = securityOutboundBindingConfig.getTokenGenerator();
				TimestampExpires expiry = securityOutboundBindingConfig.getTimestampExpires();
				if (expiry != null) {
					// When several sections carry an expiry, the last one read wins.
					messageExpiryTime = expiry.getExpires();
				}
				// For each generator, key infos whose token reference names it (ignoring case) are
				// matched against signing and encryption infos whose key-info references name that
				// key info.
				for (TokenGenerator tokenGenerator : tokenGenerators) {
					CallbackHandler callbackHandler = tokenGenerator.getCallbackHandler();
					if (callbackHandler == null) {
						continue;
					}
					for (int k = 0; k < keyInfos.size(); k++) {
						KeyInfo keyInfo = keyInfos.get(k);
						if (tokenGenerator.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference())) {
							for (int l = 0; l < signingInfos.size(); l++) {
								// there will be more then 1 signing info
								SigningInfo signingInfo = signingInfos.get(l);
								for (SigningKeyInfo currentSigningKeyInfo : signingInfo.getSigningKeyInfo()) {
									// The target is chosen before the reference test; values are
									// copied only when the key-info name matches.
									SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? generatorSymmetric : SignOutbound ;
									if (keyInfo.getName().equalsIgnoreCase(currentSigningKeyInfo.getReference())) {
										secObject.setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler));
										// Only the algorithm of the first transform of the first
										// signing part reference is taken.
										secObject.setTransformAlgorithm((signingInfo.getSigningPartReference().get(0).getTransform().get(0).getAlgorithm()));
										secObject.setOrder((signingInfo.getOrder()));
										secObject.getToken().setKeyInfoType(keyInfo.getType());
										secObject.getToken().setCallBackHandler(callbackHandler.getClassname());
										secObject.getToken().setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());					
										// Callback-handler properties are appended to the existing
										// list rather than replacing it.
										for (Properties property : callbackHandler.getProperties()) {
											secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
										}

									}
								}
							}
							// Encryption values go to the symmetric generator or to EncOutbound,
							// chosen the same way as for signing.
							for (int m = 0; m < encryptionInfos.size(); m++) {
								SecurityBindingObject secObject = isSymmetricApplicationSection ? generatorSymmetric : EncOutbound;
								EncryptionInfo encryptionInfo = encryptionInfos.get(m);
								// These properties are added before any reference test, so they
								// are copied for every key info tied to this generator.
								for (Properties property : encryptionInfo.getProperties()) {
									secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
								}
								for (KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()) {
									if (keyInfo.getName().equalsIgnoreCase(encryptionKeyInfo.getReference())) {										
										// The key password in the read handler is cleared before
										// its key store is copied, matching the blank key password
										// set on the outbound encryption store.
										callbackHandler.getKey().setKeypass(null);
										secObject.setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler));
										secObject.getToken().setKeyInfoType(keyInfo.getType());
										secObject.getToken().setCallBackHandler(callbackHandler.getClassname());
										secObject.getToken().setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
										for (Properties property : callbackHandler.getProperties()) {
											secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
										}
									}
									// The order is taken from each encryption info's
									// key-encryption entries, whether or not the reference
									// matched.
									secObject.setOrder((encryptionInfo.getOrder()));
								}
							}
						}
					}
					// Basic-auth data from any generator's handler fills the authentication token;
					// with several handlers the last one read wins.
					BasicAuth basicAuth = callbackHandler.getBasicAuth();
					if (basicAuth != null && token != null) {
						// The password is decoded with PasswordUtil before it is stored in memory.
						BasicAuthentication basicAuthentication = new BasicAuthentication(basicAuth.getUserid(), PasswordUtil.passwordDecode(basicAuth.getPassword()));
						token.setBasicAuth(basicAuthentication);
						token.setCallBackHandler(callbackHandler.getClassname());
						token.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
						for (Properties property : callbackHandler.getProperties()) {
							basicAuthentication.addProperty(new PropertyObject(property.getName(), property.getValue()));
						}
					}
				}
				// The inbound side mirrors the outbound walk with token consumers and the
				// consumer-side objects.
				SecurityInboundBindingConfig securityInboundBindingConfig = securityBinding.getSecurityInboundBindingConfig();
				signingInfos = securityInboundBindingConfig.getSigningInfo();
				encryptionInfos = securityInboundBindingConfig.getEncryptionInfo();
				keyInfos = securityInboundBindingConfig.getKeyInfo();
				List<TokenConsumer> tokenConsumers = securityInboundBindingConfig.getTokenConsumer();
				for (TokenConsumer tokenConsumer : tokenConsumers) {
					CallbackHandler callbackHandler = tokenConsumer.getCallbackHandler();
					if(callbackHandler == null) continue;
					for (int k = 0; k < keyInfos.size(); k++) {
						KeyInfo keyInfo = keyInfos.get(k);
						if (tokenConsumer.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference())) {
							for (int l = 0; l < signingInfos.size(); l++) {
								// there will be more then 1 signing info
								SigningInfo signingInfo = signingInfos.get(l);
								for (SigningKeyInfo currentSigningKeyInfo : signingInfo.getSigningKeyInfo()) {
									// consumerSymmetric for the symmetric application section,
									// SignInbound otherwise.
									SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? consumerSymmetric : SignInbound;
									if (keyInfo.getName().equalsIgnoreCase(currentSigningKeyInfo.getReference())) {
										secObject.setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler));
										secObject.getToken().setKeyInfoType(keyInfo.getType());
										secObject.getToken().setCallBackHandler(callbackHandler.getClassname());
										secObject.getToken().setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
										secObject.setTransformAlgorithm((signingInfo.getSigningPartReference().get(0).getTransform().get(0).getAlgorithm()));
										for (Properties property : callbackHandler.getProperties()) {
											secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
										}
									}
								}
							}
							for (EncryptionInfo encryptionInfo : encryptionInfos) {
								for (KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()) {
									// consumerSymmetric for the symmetric application section,
									// EncInbound otherwise.
									SecurityBindingObject secObject = isSymmetricApplicationSection ? consumerSymmetric : EncInbound;
									if (keyInfo.getName().equalsIgnoreCase(encryptionKeyInfo.getReference())) {
										secObject.setKeyStore(WSFactoryUtils.readKeyStore(callbackHandler));
										secObject.getToken().setKeyInfoType(keyInfo.getType());
										secObject.getToken().setCallBackHandler(callbackHandler.getClassname());
										secObject.getToken().setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
										for (Properties property : callbackHandler.getProperties()) {
											secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
										}
									}
								}
							}
						}
					}
				}
				// Each trust anchor with a key store replaces SignInbound's key store with a plain
				// store built from the decoded password, path and type; the last anchor wins.
				List<TrustAnchor> trustAnchors = securityInboundBindingConfig.getTrustAnchor();
				for (TrustAnchor trustAnchor : trustAnchors) {
					KeyStore keyStore = trustAnchor.getKeyStore();
					if (keyStore != null) {
						com.ibm.ast.ws.policyset.ui.common.KeyStore newKeyStore = new com.ibm.ast.ws.policyset.ui.common.KeyStore(PasswordUtil.passwordDecode(keyStore.getStorepass()), keyStore.getPath(), keyStore.getType());
						SignInbound.setKeyStore(newKeyStore);
					}
				}
				// Each entry is cast to CollectionCertStores and each of its items to
				// X509Certificates; the last non-null path read becomes certificatePath.
				CertStoreList certStoreList = securityInboundBindingConfig.getCertStoreList();
				if (certStoreList != null) {
					@SuppressWarnings("unchecked")
					List<Object> collectionCertStores = certStoreList.getLdapCertStoresOrCollectionCertStores();
					for (int j = 0; j < collectionCertStores.size(); j++) {
						CollectionCertStores collectionCertStore = (CollectionCertStores) collectionCertStores.get(j);
						@SuppressWarnings("unchecked")
						List<Object> x509CertificatesOrCRLs = collectionCertStore.getX509CertificatesOrCRL();
						for (int k = 0; k < x509CertificatesOrCRLs.size(); k++) {
							X509Certificates x509Certificates = (X509Certificates) x509CertificatesOrCRLs.get(k);
							if (x509Certificates != null) {
								setCertificatePath(x509Certificates.getPath());
							}
						}
					}
				}
			}
		} catch (UnmarshalException e1) {
			// A bindings file that does not match the binding schema marks the configuration as
			// old schema; other failures are only printed and keep what was read so far.
			isOldSchema = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return PolicyTypeName;
	}

	/**
	 * The dialog receives this object and edits its binding objects and token.
	 */
	public Dialog getConfigurationDialog(Shell shell) {
		return new WSSecurityBindingConfigurationDialog(shell, this);
	}

	/**
	 * Reports a status text: NOT_CONFIGURED if the symmetric token or any signature, encryption or
	 * authentication setting is invalid, then NOT_LOADED if the bindings file had the old schema,
	 * else CONFIGURED; configuration problems therefore hide the old-schema status.
	 */
	public String validateConfiguration() {
		if (generatorSymmetric != null && !generatorSymmetric.getToken().isValid()) {
			return Activator.getMessage("NOT_CONFIGURED");
		}
		if (!(isSignatureValid() && isEncryptionValid() && isAuthenticationValid())) {
			return Activator.getMessage("NOT_CONFIGURED");
		}
		if (isOldSchema) {
			return Activator.getMessage("NOT_LOADED");
		}

		return Activator.getMessage("CONFIGURED");
	}

	private boolean isSignatureValid() {
		// The inbound store is only tested when the outbound object and its key store exist; e.g.
		// with SignOutbound null an invalid SignInbound store still returns true.
		if (SignOutbound != null && SignOutbound.getKeyStore() != null && (!SignOutbound.getKeyStore().isValid() || (SignInbound != null && SignInbound.getKeyStore() != null && !SignInbound.getKeyStore().isValid())))
			return false;
		return true;
	}

	private boolean isEncryptionValid() {
		// Same rule as isSignatureValid, applied to the encryption pair.
		if (EncOutbound != null && EncOutbound.getKeyStore() != null && (!EncOutbound.getKeyStore().isValid() || (EncInbound != null && EncInbound.getKeyStore() != null && !EncInbound.getKeyStore().isValid())))
			return false;
		return true;
	}

	private boolean isAuthenticationValid() {
		// A missing token counts as valid, so a policy without supporting tokens passes.
		if (token != null && !token.isValid())
			return false;
		return true;
	}

	public String getCertificatePath() {
		return certificatePath;
	}

	public void setCertificatePath(String certificatePath) {
		this.certificatePath = certificatePath;
	}

	/**
	 * Writes bindings.xml inside the given directory through a new context and formatted
	 * marshaller; FileOutputStream replaces any existing file there.
	 */
	private void writeWSSecurityBindings(SecurityBindings securityBindings, File bindingLocation) throws Exception {
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
		JAXBContext jc = JAXBContext.newInstance(BindingContextPath);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		m.marshal(securityBindings, os);
		os.close();
	}

	/**
	 * Builds the application SecurityBinding from the in-memory settings and returns it inside
	 * SecurityBindings. A first pass over top-level elements handles supporting tokens, the
	 * asymmetric binding and a SecureConversation bootstrap; a second pass over nested Policy
	 * items writes signing and encryption infos chosen by Id prefix and by whether symmetric
	 * objects exist. Any bootstrap section is added before the application section, so it precedes
	 * it in the output.
	 */
	private SecurityBindings wsSecurityBindings(Policy qosPolicyInstance) {
		SecurityBindings securityBindings = bindingFactory.createSecurityBindings();
		SecurityBinding securityBinding = bindingFactory.createSecurityBinding();
		securityBinding.setName(ApplicationBindingName);
		SecurityOutboundBindingConfig securityOutboundBindingConfig = bindingFactory.createSecurityOutboundBindingConfig();
		securityBinding.setSecurityOutboundBindingConfig(securityOutboundBindingConfig);
		if (messageExpiryTime != null) {
			TimestampExpires expiry = bindingFactory.createTimestampExpires();
			expiry.setExpires(messageExpiryTime);
			securityOutboundBindingConfig.setTimestampExpires(expiry);
		}
		SecurityInboundBindingConfig securityInboundBindingConfig = bindingFactory.createSecurityInboundBindingConfig();
		securityBinding.setSecurityInboundBindingConfig(securityInboundBindingConfig);

		List policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof JAXBElement) {
				JAXBElement jaxbel = (JAXBElement) policys.get(j);
				QName name = jaxbel.getName();
				NestedPolicyType nestedPolicy = (NestedPolicyType) jaxbel.getValue();

				// Adds the authentication token generator, referenced by the supporting-token
				// policy Id.
				if (PolicyConfigUtil.supportingTokenQName.equals(name)) {
					SupportingTokens(nestedPolicy, securityOutboundBindingConfig);				
				} else if (PolicyConfigUtil.asymmetricBindingQName.equals(name)) {
					// Runs AsymmetricBinding again, which only updates the token names and the
					// asymmetric flag.
					AsymmetricBinding(nestedPolicy);
				} else if (PolicyConfigUtil.symmetricBindingQName.equals(name)) {
					// The first assertion inside the symmetric binding holds the protection-token
					// policy, whose first element is the required token.
					Object jaxbProtection = nestedPolicy.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
					NestedPolicyType protectionPolicy = (NestedPolicyType) ((JAXBElement) jaxbProtection).getValue();
					JAXBElement requiredToken = (JAXBElement) protectionPolicy.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
					String requiredTokenName = requiredToken.getName().getLocalPart();
					Policy requiredTokenAssertionPolicy = null;
					// Only a SecureConversationToken gets a bootstrap section; its policy's first
					// nested policy describes the bootstrap messages, and the loop stops after it.
					if (requiredTokenName.equals("SecureConversationToken")) {
						SecureConversationTokenType required = (SecureConversationTokenType) requiredToken.getValue();
						List<Object> list = (List<Object>) required.getAny();
						if (list != null && list.size() > 0) {
							requiredTokenAssertionPolicy = (Policy) list.get(0);
						}
						if (requiredTokenAssertionPolicy != null) {
							for (int b = 0; b < requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().size(); b++) {
								JAXBElement jaxbBootstrap = (JAXBElement) requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().get(b);
								if (jaxbBootstrap.getValue() instanceof NestedPolicyType) {
									NestedPolicyType bootstrapPolicy = (NestedPolicyType) jaxbBootstrap.getValue();
									List bootstrapPolicys = bootstrapPolicy.getPolicy().getPolicyOrAllOrExactlyOne();
									SecurityBinding bootstrapBinding = bootstrapBinding(bootstrapPolicys);
									securityBindings.getSecurityBinding().add(bootstrapBinding);
									break;
								}
							}
						}
					}
				}
			}
		}
		// The nested Policy items each describe one protected part; the local name of their first
		// element says whether it is signed or encrypted.
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				String policyId = policy.getId(); // request:Block1
				JAXBElement jaxbel = (JAXBElement) policy.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				// EncryptedElements EncryptedParts SignedElements SignedParts
				if (PolicyConfigUtil.signedPartsQName.equals(name) || PolicyConfigUtil.signedElementsQName.equals(name)) {
					// request: parts belong to outbound messages and response: parts to inbound
					// ones; an Id with neither prefix is skipped.
					if (policyId.startsWith("request:")) {
						if (generatorSymmetric == null)
							genAsymmetricSignatureOutbound(policyId, securityOutboundBindingConfig);
						else
							genSymmetricSignatureOutbound(policyId, securityOutboundBindingConfig);
					} else if (policyId.startsWith("response:")) {
						if (consumerSymmetric == null)
							genAsymmetricSignatureInbound(policyId, securityInboundBindingConfig);
						else
							genSymmetricSignatureInbound(policyId, securityInboundBindingConfig);
					}
				}
				// Signed and encrypted names differ, so at most one of these two blocks acts on a
				// given part.
				if (PolicyConfigUtil.encryptedPartsQName.equals(name) || PolicyConfigUtil.encryptedElementsQName.equals(name)) {
					if (policyId.startsWith("request:")) {
						if (generatorSymmetric == null)
							genAsymmetricEncryptionOutbound(policyId, securityOutboundBindingConfig);
						else
							genSymmetricEncryptionOutbound(policyId, securityOutboundBindingConfig);
					} else if (policyId.startsWith("response:")) {
						if (consumerSymmetric == null)
							genAsymmetricEncryptionInbound(policyId, securityInboundBindingConfig);
						else
							genSymmetricEncryptionInbound(policyId, securityInboundBindingConfig);
					}
				}
			}
		}
		// Added last, after any bootstrap section added in the first pass.
		securityBindings.getSecurityBinding().add(securityBinding);

		return securityBindings;
	}

	/**
	 * Builds the bootstrap section from the nested bootstrap policy, always with the asymmetric
	 * writers, so it reuses SignOutbound, SignInbound, EncOutbound and EncInbound.
	 */
	private SecurityBinding bootstrapBinding(List<Object> policys) {
		SecurityBinding securityBinding = bindingFactory.createSecurityBinding();
		securityBinding.setName(BootstrapBindingName);
		SecurityOutboundBindingConfig securityOutboundBindingConfig = bindingFactory.createSecurityOutboundBindingConfig();
		securityBinding.setSecurityOutboundBindingConfig(securityOutboundBindingConfig);
		SecurityInboundBindingConfig securityInboundBindingConfig = bindingFactory.createSecurityInboundBindingConfig();
		securityBinding.setSecurityInboundBindingConfig(securityInboundBindingConfig);

		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				String policyId = policy.getId(); // request:Block1
				JAXBElement jaxbel = (JAXBElement) policy.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				// EncryptedElements EncryptedParts SignedElements SignedParts
				if (PolicyConfigUtil.signedPartsQName.equals(name) || PolicyConfigUtil.signedElementsQName.equals(name)) {
					if (policyId.startsWith("request:")) {
						genAsymmetricSignatureOutbound(policyId, securityOutboundBindingConfig);
					}
					if (policyId.startsWith("response:")) {
						genAsymmetricSignatureInbound(policyId, securityInboundBindingConfig);
					}
				}
				if (PolicyConfigUtil.encryptedPartsQName.equals(name) || PolicyConfigUtil.encryptedElementsQName.equals(name)) {
					if (policyId.startsWith("request:")) {
						genAsymmetricEncryptionOutbound(policyId, securityOutboundBindingConfig);
					}
					if (policyId.startsWith("response:")) {
						genAsymmetricEncryptionInbound(policyId, securityInboundBindingConfig);
					}
				}
			}
		}
		return securityBinding;
	}

	/**
	 * Recognises the token required by a symmetric binding. A SecureConversationToken yields
	 * symmetric objects with SecureConversationToken tokens and sets asymmetricBindingToken so the
	 * X509 objects for the bootstrap are also created; a token assertion whose policy starts with
	 * a WssCustomToken yields KerberosProtectionToken objects and clears the flag. Any other shape
	 * leaves the fields unchanged, and exceptions are only printed.
	 */
	@SuppressWarnings("unchecked")
	private void SymmetricBinding(NestedPolicyType nestedPolicy) {
		try {
			JAXBElement jaxbProtection = (JAXBElement) nestedPolicy.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
			NestedPolicyType protectionPolicy = (NestedPolicyType) jaxbProtection.getValue();
			JAXBElement requiredToken = (JAXBElement) protectionPolicy.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
			Policy requiredTokenAssertionPolicy = null;
			if (requiredToken.getValue() instanceof SecureConversationTokenType) {
				SecureConversationTokenType required = (SecureConversationTokenType) requiredToken.getValue();
				List<Object> list = (List<Object>) required.getAny();
				if (list != null && list.size() > 0) {
					requiredTokenAssertionPolicy = (Policy) list.get(0);
				}
				if (requiredTokenAssertionPolicy != null) {
					for (int b = 0; b < requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().size(); b++) {
						JAXBElement jaxbBootstrap = (JAXBElement) requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().get(b);
						if (jaxbBootstrap.getValue() instanceof NestedPolicyType) {
							NestedPolicyType bootstrapPolicy = (NestedPolicyType) jaxbBootstrap.getValue();
							bootstrapPolicy.getPolicy().getPolicyOrAllOrExactlyOne();
							break;
						}
					}
				}
				// Both symmetric objects are replaced on every call, dropping values read earlier.
				generatorSymmetric = new SignatureSecurityBindingObject();
				consumerSymmetric = new SignatureSecurityBindingObject();
				generatorSymmetric.setToken(new SecureConversationToken(requiredToken.getName().getLocalPart(), true));
				consumerSymmetric.setToken(new SecureConversationToken(requiredToken.getName().getLocalPart(), false));
				asymmetricBindingToken = true;
			} else if (requiredToken.getValue() instanceof TokenAssertionType) {
				// custom token, treated as Kerberos
				TokenAssertionType required = (TokenAssertionType) requiredToken.getValue();
				// The first extension item of the token assertion is taken as its policy, and that
				// policy's first item as the custom token.
				requiredTokenAssertionPolicy = (Policy) required.getAny().get(0);
				Object object = requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().get(0);
				if (object instanceof WssCustomToken) {
					WssCustomToken token = (WssCustomToken) object;
					generatorSymmetric = new SignatureSecurityBindingObject();
					consumerSymmetric = new SignatureSecurityBindingObject();
					generatorSymmetric.setToken(new KerberosProtectionToken(token.getLocalname(), true));
					consumerSymmetric.setToken(new KerberosProtectionToken(token.getLocalname(), false));
					asymmetricBindingToken = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the token specification names from an asymmetric binding. Non-element entries and
	 * names outside the six initiator and recipient roles are skipped; for each role token, the
	 * local name of the first element inside the token's policy becomes the out name for initiator
	 * roles and the in name for recipient roles, e.g. an element named WssX509V3Token10 gives that
	 * string. If two roles of the same side appear, the later one wins. Exceptions are printed and
	 * end the scan.
	 */
	@SuppressWarnings("unchecked")
	private void AsymmetricBinding(NestedPolicyType nestedPolicy) {

		try {
			List<Object> assertions = nestedPolicy.getPolicy().getPolicyOrAllOrExactlyOne();
			for (int k = 0; k < assertions.size(); k++) {
				Object potentialAssertion = assertions.get(k);
				if (potentialAssertion instanceof JAXBElement)
					;
				else {
					continue;
				}
				JAXBElement anAssertion = (JAXBElement) potentialAssertion;
				String anAssertionName = anAssertion.getName().getLocalPart();
				if ("InitiatorToken".equals(anAssertionName) || "InitiatorSignatureToken".equals(anAssertionName) || "InitiatorEncryptionToken".equals(anAssertionName) || "RecipientToken".equals(anAssertionName)
						|| "RecipientSignatureToken".equals(anAssertionName) || "RecipientEncryptionToken".equals(anAssertionName)) {
					;
				} else {
					continue;
				}
				NestedPolicyType np = (NestedPolicyType) anAssertion.getValue();
				Object requiredTokenAssertion = np.getPolicy().getPolicyOrAllOrExactlyOne().get(0);
				JAXBElement<TokenAssertionType> requiredToken = (JAXBElement) requiredTokenAssertion;
				TokenAssertionType required = requiredToken.getValue();
				Policy requiredTokenAssertionPolicy = (Policy) required.getAny().get(0);
				Object object = requiredTokenAssertionPolicy.getPolicyOrAllOrExactlyOne().get(0);
				if (object instanceof JAXBElement) {
					;
				} else {
					continue;
				}
				JAXBElement tokenSpecification = (JAXBElement) object;
				// *Token, *SignatureToken, *EncryptionToken
				if ("InitiatorToken".equals(anAssertionName) || "InitiatorEncryptionToken".equals(anAssertionName) || "InitiatorSignatureToken".equals(anAssertionName)) {
					outTokenSpecificationName = tokenSpecification.getName().getLocalPart();
				} else if ("RecipientToken".equals(anAssertionName) || "RecipientSignatureToken".equals(anAssertionName) || "RecipientEncryptionToken".equals(anAssertionName)) {
					inTokenSpecificationName = tokenSpecification.getName().getLocalPart();
				}
				// Set once any role token reached this point, even if its side's name was already
				// known.
				asymmetricBindingToken = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The supporting-token policy Id becomes the security token reference of the generated
	 * authentication generator; exceptions are printed and add nothing.
	 */
	private void SupportingTokens(NestedPolicyType nestedPolicy, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		try {
			Policy supportingTokenPolicy = nestedPolicy.getPolicy();
			String policyId = supportingTokenPolicy.getId();
			authenticationOutput(policyId, securityOutboundBindingConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void authenticationOutput(String policyId, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		// The generator is built from the current authentication token, so
		// readBindingConfiguration or setAuthenticationToken must have chosen it first.
		TokenGenerator tokenGenerator = WSFactoryUtils.createSupportedTokenGenerator(bindingFactory, token);
		SecurityTokenReference securityTokenReference = bindingFactory.createSecurityTokenReference();
		securityTokenReference.setReference(policyId);
		tokenGenerator.setSecurityTokenReference(securityTokenReference);
		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);
	}

	/**
	 * Writes the symmetric inbound signing chain: a SigningInfo with one part reference for
	 * policyId and one transform, a KeyInfo named con_signkeyinfo pointing at a new token consumer
	 * by name, and a SigningKeyInfo pointing at that KeyInfo. This is the chain
	 * readBindingConfiguration and validateBindingXML follow back.
	 */
	private void genSymmetricSignatureInbound(String policyId, SecurityInboundBindingConfig securityInboundBindingConfig) {
		SigningInfo signingInfo = bindingFactory.createSigningInfo(); // multiple
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference(); // multiple
		signingPartReference.setReference(policyId);
		Transform transform = bindingFactory.createTransform();
		signingPartReference.getTransform().add(transform);
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);
		// The transform algorithm comes from consumerSymmetric, as read from the bindings file or
		// set in the dialog.
		transform.setAlgorithm(consumerSymmetric.getTransformAlgorithm());

		TokenConsumer tokenConsumer = WSFactoryUtils.createSymmetricTokenConsumer(bindingFactory, consumerSymmetric.getToken());
		List<Properties> properties = tokenConsumer.getProperties();
		// Both derived-key labels are set to the same value on the consumer.
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ServiceLabel", "WS-SecureConversation"));
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ClientLabel", "WS-SecureConversation"));

		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);

		keyInfo.setType(consumerSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("con_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		// Links the key info to the consumer by the name the factory gave it.
		tokenReference.setReference(tokenConsumer.getName());

		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		signingKeyInfo.setReference(keyInfo.getName());
		securityInboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Outbound counterpart of genSymmetricSignatureInbound, writing gen_signkeyinfo, a symmetric
	 * token generator and the signing order.
	 */
	private void genSymmetricSignatureOutbound(String policyId, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		SigningInfo signingInfo = bindingFactory.createSigningInfo(); // multiple
		SigningPartReference signingPartReference = bindingFactory.createSigningPartReference(); // multiple
		signingPartReference.setReference(policyId);
		Transform transform = bindingFactory.createTransform();
		signingPartReference.getTransform().add(transform);
		signingInfo.getSigningPartReference().add(signingPartReference);

		SigningKeyInfo signingKeyInfo = bindingFactory.createSigningKeyInfo();
		signingInfo.getSigningKeyInfo().add(signingKeyInfo);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);

		TokenGenerator tokenGenerator = WSFactoryUtils.createSymmetricTokenGenerator(bindingFactory, generatorSymmetric.getToken());
		transform.setAlgorithm(generatorSymmetric.getTransformAlgorithm());

		List<Properties> properties = tokenGenerator.getProperties();
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ServiceLabel", "WS-SecureConversation"));
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ClientLabel", "WS-SecureConversation"));

		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);

		keyInfo.setType(generatorSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("gen_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		tokenReference.setReference(tokenGenerator.getName());

		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		// The order comes from SignOutbound when it exists, else from generatorSymmetric; with a
		// SecureConversation binding both exist, so SignOutbound's order is used.
		signingInfo.setOrder(SignOutbound == null ? generatorSymmetric.getOrder() : SignOutbound.getOrder());
		signingKeyInfo.setReference(keyInfo.getName());
		securityOutboundBindingConfig.getSigningInfo().add(signingInfo);
	}
	
	/**
	 * Writes the asymmetric inbound encryption chain: an EncryptionInfo for policyId, a consumer
	 * built from EncInbound carrying EncInbound's key store, a KeyInfo named con_enckeyinfo
	 * pointing at that consumer, and a KeyEncryptionKeyInfo pointing at the KeyInfo. EncInbound
	 * must exist, which readBindingConfiguration ensures when a response: encrypted part is found.
	 */
	private void genAsymmetricEncryptionInbound(String policyId, SecurityInboundBindingConfig securityInboundBindingConfig) {
		// Multiple
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		// Multiple for asymmetric encryption
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);

		TokenConsumer tokenConsumer = WSFactoryUtils.createAsymmetricTokenConsumer(bindingFactory, EncInbound);
		CallbackHandler handler = tokenConsumer.getCallbackHandler();
		WSFactoryUtils.createKeyStore(bindingFactory, handler, EncInbound.getKeyStore());
		// The consumer's certificate path is set to trust any certificate, with no trust anchor.
		CertPathSettings certPathSettings = bindingFactory.createCertPathSettings();
		TrustAnyCertificate trustAnyCertificate = bindingFactory.createTrustAnyCertificate();
		certPathSettings.setTrustAnyCertificate(trustAnyCertificate);
		handler.setCertPathSettings(certPathSettings);

		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);

		keyInfo.setName("con_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		// Encryption key infos pass false to getKeyInfoType, while signing key infos pass true.
		keyInfo.setType(EncInbound.getToken().getKeyInfoType(false));
		tokenReference.setReference(tokenConsumer.getName());

		securityInboundBindingConfig.getKeyInfo().add(keyInfo);

		KeyEncryptionKeyInfo keyEncryptionKeyInfo = bindingFactory.createKeyEncryptionKeyInfo();

		keyEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionInfo.getKeyEncryptionKeyInfo().add(keyEncryptionKeyInfo);

		securityInboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Writes the asymmetric inbound signing chain for policyId from SignInbound. When SignInbound
	 * has a key store it is written as the trust anchor DigSigTrustAnchor and referenced from the
	 * consumer's cert path, and a non-empty certificatePath adds a collection cert store; without
	 * a key store the consumer trusts any certificate.
	 */
	private void genAsymmetricSignatureInbound(String policyId, SecurityInboundBindingConfig securityInboundBindingConfig) {
		// Multiple
		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		// Multiple for asymmetric signature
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

		TokenConsumer tokenConsumer = WSFactoryUtils.createAsymmetricTokenConsumer(bindingFactory, SignInbound);

		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);
		ProtectionToken token = SignInbound.getToken();
		CertPathSettings certPathSettings = bindingFactory.createCertPathSettings();
		if (SignInbound.getKeyStore() != null) {
			TrustAnchor trustAnchor = bindingFactory.createTrustAnchor();
			trustAnchor.setName("DigSigTrustAnchor");
			WSFactoryUtils.createKeyStore(bindingFactory, trustAnchor, SignInbound.getKeyStore());
			securityInboundBindingConfig.getTrustAnchor().add(trustAnchor);
			TrustAnchorRef trustAnchorRef = bindingFactory.createTrustAnchorRef();
			trustAnchorRef.setReference(trustAnchor.getName());
			certPathSettings.setTrustAnchorRef(trustAnchorRef);
			// The store name set here and the reference set below must match, since the cert path
			// finds the store by name.
			if(getCertificatePath()!=null && getCertificatePath().length()>0){
				CertStoreList certStoreList = bindingFactory.createCertStoreList();
				CollectionCertStores collectionCertStore = bindingFactory.createCollectionCertStores();
				collectionCertStore.setName("DigSigCertStore");
				collectionCertStore.setProvider("IBMCertPath");
				X509Certificates x509Certificate = bindingFactory.createX509Certificates();
				x509Certificate.setPath(getCertificatePath());
				collectionCertStore.getX509CertificatesOrCRL().add(x509Certificate);
				certStoreList.getLdapCertStoresOrCollectionCertStores().add(collectionCertStore);
				securityInboundBindingConfig.setCertStoreList(certStoreList);
				CertStoreRef certStoreRef = bindingFactory.createCertStoreRef();
				certStoreRef.setReference("DigSigCertStore");
				certPathSettings.setCertStoreRef(certStoreRef);
			}
		} else {
			TrustAnyCertificate trustAnyCertificate = bindingFactory.createTrustAnyCertificate();
			certPathSettings.setTrustAnyCertificate(trustAnyCertificate);
		}
		tokenConsumer.getCallbackHandler().setCertPathSettings(certPathSettings);
		keyInfo.setName("con_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		keyInfo.setType(token.getKeyInfoType(true));
		// Unlike the other writers, the token reference uses the token's id rather than the
		// consumer's name.
		tokenReference.setReference(token.getId());

		securityInboundBindingConfig.getKeyInfo().add(keyInfo);
		signingKeyInfo.setReference(keyInfo.getName());
		securityInboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Writes the asymmetric outbound signing chain from SignOutbound: a SigningInfo with its
	 * transform and order, a generator from SignOutbound, and gen_signkeyinfo referencing the
	 * token id.
	 */
	private void genAsymmetricSignatureOutbound(String policyId, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		// Multiple
		SigningInfo signingInfo = bindingFactory.createSigningInfo();
		// Multiple for asymmetric signature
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

		TokenGenerator tokenGenerator = WSFactoryUtils.createAsymmetricTokenGenerator(bindingFactory, SignOutbound);

		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);

		ProtectionToken token = SignOutbound.getToken();
		keyInfo.setType(token.getKeyInfoType(true));
		keyInfo.setName("gen_signkeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		tokenReference.setReference(token.getId());

		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		signingInfo.setOrder(SignOutbound.getOrder());
		signingKeyInfo.setReference(keyInfo.getName());
		securityOutboundBindingConfig.getSigningInfo().add(signingInfo);
	}

	/**
	 * Writes the asymmetric outbound encryption chain from EncOutbound: EncryptionInfo, generator,
	 * gen_enckeyinfo and a KeyEncryptionKeyInfo, plus EncOutbound's order.
	 */
	private void genAsymmetricEncryptionOutbound(String policyId, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		// Multiple
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		// Multiple for asymmetric encryption
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);

		encryptionInfo.setEncryptionPartReference(encryptionPartReference);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);

		TokenGenerator tokenGenerator = WSFactoryUtils.createAsymmetricTokenGenerator(bindingFactory, EncOutbound);

		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);

		ProtectionToken token = EncOutbound.getToken();
		keyInfo.setName("gen_enckeyinfo");
		keyInfo.setType(token.getKeyInfoType(false));
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		tokenReference.setReference(token.getId());

		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);
		encryptionInfo.setOrder(EncOutbound.getOrder());

		KeyEncryptionKeyInfo keyEncryptionKeyInfo = bindingFactory.createKeyEncryptionKeyInfo();

		keyEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionInfo.getKeyEncryptionKeyInfo().add(keyEncryptionKeyInfo);
		// Two EncOutbound settings are copied onto the encryption info as name and value
		// properties.
		encryptionInfo.getProperties().add(getPropertyObject(bindingFactory, EncOutbound.getEnableMTOM()));
		encryptionInfo.getProperties().add(getPropertyObject(bindingFactory, EncOutbound.getEncryptedHeader()));

		securityOutboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Writes the symmetric inbound encryption chain; the data key is linked through a
	 * DataEncryptionKeyInfo on the part reference instead of a KeyEncryptionKeyInfo on the info.
	 */
	private void genSymmetricEncryptionInbound(String policyId, SecurityInboundBindingConfig securityInboundBindingConfig) {
		// Multiple
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);
		encryptionInfo.setEncryptionPartReference(encryptionPartReference);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);

		keyInfo.setType(consumerSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("con_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentConsumer");
		// A separate token with the same name is built so the encryption consumer does not share
		// consumerSymmetric's token object.
		SecureConversationToken duplicateToken = new SecureConversationToken(consumerSymmetric.getToken().getTokenName(), false);
		TokenConsumer tokenConsumer = WSFactoryUtils.createSymmetricTokenConsumer(bindingFactory, duplicateToken);

		List<Properties> properties = tokenConsumer.getProperties();
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ServiceLabel", "WS-SecureConversation"));
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ClientLabel", "WS-SecureConversation"));

		securityInboundBindingConfig.getTokenConsumer().add(tokenConsumer);
		tokenReference.setReference(tokenConsumer.getName());

		securityInboundBindingConfig.getKeyInfo().add(keyInfo);

		DataEncryptionKeyInfo dataEncryptionKeyInfo = bindingFactory.createDataEncryptionKeyInfo();
		dataEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionPartReference.getDataEncryptionKeyInfo().add(dataEncryptionKeyInfo);

		securityInboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	/**
	 * Symmetric outbound counterpart; it reads the order from EncOutbound, so EncOutbound must
	 * have been created, which readBindingConfiguration does for an asymmetric-flagged binding
	 * with request encryption.
	 */
	private void genSymmetricEncryptionOutbound(String policyId, SecurityOutboundBindingConfig securityOutboundBindingConfig) {
		// Multiple
		EncryptionInfo encryptionInfo = bindingFactory.createEncryptionInfo();
		EncryptionPartReference encryptionPartReference = bindingFactory.createEncryptionPartReference();
		encryptionPartReference.setReference(policyId);

		encryptionInfo.setEncryptionPartReference(encryptionPartReference);

		KeyInfo keyInfo = bindingFactory.createKeyInfo();
		TokenReference tokenReference = bindingFactory.createTokenReference();
		keyInfo.setTokenReference(tokenReference);

		keyInfo.setType(generatorSymmetric.getToken().getKeyInfoType(true));
		keyInfo.setName("gen_enckeyinfo");
		keyInfo.setClassname("com.ibm.ws.wssecurity.wssapi.CommonContentGenerator");
		securityOutboundBindingConfig.getKeyInfo().add(keyInfo);

		// A separate token with generatorSymmetric's name gives the encryption generator its own
		// token object.
		SecureConversationToken duplicateToken = new SecureConversationToken(generatorSymmetric.getToken().getTokenName(), true);
		TokenGenerator tokenGenerator = WSFactoryUtils.createSymmetricTokenGenerator(bindingFactory, duplicateToken);

		List<Properties> properties = tokenGenerator.getProperties();
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ServiceLabel", "WS-SecureConversation"));
		properties.add(getPropertyObject(bindingFactory, "com.ibm.ws.wssecurity.sc.dkt.ClientLabel", "WS-SecureConversation"));
		securityOutboundBindingConfig.getTokenGenerator().add(tokenGenerator);

		tokenReference.setReference(tokenGenerator.getName());
		encryptionInfo.setOrder(EncOutbound.getOrder());

		DataEncryptionKeyInfo dataEncryptionKeyInfo = bindingFactory.createDataEncryptionKeyInfo();

		dataEncryptionKeyInfo.setReference(keyInfo.getName());
		encryptionPartReference.getDataEncryptionKeyInfo().add(dataEncryptionKeyInfo);
		securityOutboundBindingConfig.getEncryptionInfo().add(encryptionInfo);
	}

	// EncryptedElements EncryptedParts SignedElements SignedParts
	public boolean isSignatureFound(Policy qosPolicyInstance) {
		// For each nested Policy item whose first element is a signed-parts or signed-elements
		// assertion, a request: Id sets the outbound flag and a response: Id the inbound flag. The
		// result is true if either flag is set, including flags left by an earlier call; e.g. one
		// request:Block1 signed part gives true with only the outbound flag set.
		List policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				JAXBElement jaxbel = (JAXBElement) policy.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (PolicyConfigUtil.signedPartsQName.equals(name) || PolicyConfigUtil.signedElementsQName.equals(name)) {
					if (policy.getId().startsWith("request:"))
						isOutboundSignatureFound = true;
					if (policy.getId().startsWith("response:"))
						isInboundSignatureFound = true;
				}
			}
		}
		if (isOutboundSignatureFound || isInboundSignatureFound)
			return true;
		return false;
	}

	// EncryptedElements EncryptedParts SignedElements SignedParts
	public boolean isEncryptionFound(Policy qosPolicyInstance) {
		// Same scan as isSignatureFound for encrypted parts and elements, setting the encryption
		// direction flags.
		List<Object> policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof Policy) {
				Policy policy = (Policy) policys.get(j);
				JAXBElement jaxbel = (JAXBElement) policy.getPolicyOrAllOrExactlyOne().get(0);
				QName name = jaxbel.getName();
				if (PolicyConfigUtil.encryptedPartsQName.equals(name) || PolicyConfigUtil.encryptedElementsQName.equals(name)) {
					if (policy.getId().startsWith("request:"))
						isOutboundEncryptionFound = true;
					if (policy.getId().startsWith("response:"))
						isInboundEncryptionFound = true;
				}
			}
		}
		if (isInboundEncryptionFound || isOutboundEncryptionFound)
			return true;
		return false;
	}

	/**
	 * Returns the local name of the first assertion in the first SupportingTokens element, e.g.
	 * UsernameToken, or null when there is none; the value is not checked against the supported
	 * names here.
	 */
	public static String isAuthenticationFound(Policy qosPolicyInstance) {
		List<Object> policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
		for (int j = 0; j < policys.size(); j++) {
			if (policys.get(j) instanceof JAXBElement) {
				JAXBElement jaxbel = (JAXBElement) policys.get(j);
				QName name = jaxbel.getName();
				if (PolicyConfigUtil.supportingTokenQName.equals(name)) {
					NestedPolicyType nestedPolicy = (NestedPolicyType) jaxbel.getValue();
					Policy supportingTokenPolicy = nestedPolicy.getPolicy();
					JAXBElement jaxbAssertion = (JAXBElement) supportingTokenPolicy.getPolicyOrAllOrExactlyOne().get(0);
				
					return jaxbAssertion.getName().getLocalPart();
				}
			}
		}
		return null;
	}

	/**
	 * Dispatches each top-level binding assertion: asymmetric and symmetric bindings go to their
	 * handlers, and a supporting-token policy supplies the authentication token name. Exceptions
	 * are printed and stop the scan, keeping what was set so far.
	 */
	@SuppressWarnings("unchecked")
	private void getTokenSpecificationNames(Policy qosPolicyInstance) {
		try {
			List<Object> policys = qosPolicyInstance.getPolicyOrAllOrExactlyOne();
			for (int j = 0; j < policys.size(); j++) {
				if (policys.get(j) instanceof JAXBElement) {
				} else
					continue;
				JAXBElement jaxbel = (JAXBElement) policys.get(j);
				QName name = jaxbel.getName();
				NestedPolicyType nestedPolicy = (NestedPolicyType) jaxbel.getValue();
				if (PolicyConfigUtil.asymmetricBindingQName.equals(name)) {
					AsymmetricBinding(nestedPolicy);
				} else if (PolicyConfigUtil.symmetricBindingQName.equals(name)) {
					SymmetricBinding(nestedPolicy);
				} else if (PolicyConfigUtil.supportingTokenQName.equals(name)) {
					Policy supportingTokenPolicy = nestedPolicy.getPolicy();
					JAXBElement jaxbAssertion = (JAXBElement) supportingTokenPolicy.getPolicyOrAllOrExactlyOne().get(0);
					TokenAssertionType authToken = (TokenAssertionType) jaxbAssertion.getValue();
					// A token assertion without an inner policy keeps the default name.
					List any = authToken.getAny();
					if (any == null || any.size() == 0) {
						continue;
					}
					Object anObject = any.get(0);
					if (anObject instanceof Policy) {
					} else {
						continue;
					}
					Policy tokenPolicy = (Policy) anObject;
					Object object = tokenPolicy.getPolicyOrAllOrExactlyOne().get(0);
					if (object instanceof JAXBElement) {
						JAXBElement jaxbToken = (JAXBElement) object;
						// The local name of the first element inside the token policy replaces
						// authenticationTokenName.
						authenticationTokenName = jaxbToken.getName().getLocalPart();
					} else if (object instanceof WssCustomToken) {
						authenticationTokenLocalname = ((WssCustomToken) object).getLocalname();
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

	/**
	 * Declared to return the base type although the setter takes the outbound encryption subclass.
	 */
	public SecurityBindingObject  getEncOutbound() {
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
		return token;
	}

	/**
	 * Builds one binding Properties element from a name and value.
	 */
	private Properties getPropertyObject(ObjectFactory factory, String name, String value) {
		Properties properties = factory.createProperties();
		properties.setName(name);
		properties.setValue(value);
		return properties;
	}

	/**
	 * Copies the name and value of an in-memory property into a binding Properties element.
	 */
	private Properties getPropertyObject(ObjectFactory factory, PropertyObject object) {
		return getPropertyObject(factory, object.getName(), object.getValue());
	}

	/**
	 * Replaces the token that validation checks and that authenticationOutput writes on the next
	 * save.
	 */
	public void setAuthenticationToken(AuthenticationToken token) {
		this.token = token;
	}
}
