/* Stand-in for the server's WS-SecurityPolicy model: the factory of its classes and elements, read and written through JAXB. */
package org.oasis_open.docs.ws_sx.ws_securitypolicy._200512;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	public NestedPolicyType createNestedPolicyType() {
		return new NestedPolicyType();
	}

	public TokenAssertionType createTokenAssertionType() {
		return new TokenAssertionType();
	}

	public SecureConversationTokenType createSecureConversationTokenType() {
		return new SecureConversationTokenType();
	}

	public QNameAssertionType createQNameAssertionType() {
		return new QNameAssertionType();
	}

	public SePartsType createSePartsType() {
		return new SePartsType();
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "AsymmetricBinding")
	public JAXBElement<NestedPolicyType> createAsymmetricBinding(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "AsymmetricBinding"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SymmetricBinding")
	public JAXBElement<NestedPolicyType> createSymmetricBinding(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SymmetricBinding"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SupportingTokens")
	public JAXBElement<NestedPolicyType> createSupportingTokens(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SupportingTokens"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SignedSupportingTokens")
	public JAXBElement<NestedPolicyType> createSignedSupportingTokens(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SignedSupportingTokens"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "InitiatorToken")
	public JAXBElement<NestedPolicyType> createInitiatorToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "InitiatorToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "InitiatorSignatureToken")
	public JAXBElement<NestedPolicyType> createInitiatorSignatureToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "InitiatorSignatureToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "InitiatorEncryptionToken")
	public JAXBElement<NestedPolicyType> createInitiatorEncryptionToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "InitiatorEncryptionToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RecipientToken")
	public JAXBElement<NestedPolicyType> createRecipientToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RecipientToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RecipientSignatureToken")
	public JAXBElement<NestedPolicyType> createRecipientSignatureToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RecipientSignatureToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RecipientEncryptionToken")
	public JAXBElement<NestedPolicyType> createRecipientEncryptionToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RecipientEncryptionToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "ProtectionToken")
	public JAXBElement<NestedPolicyType> createProtectionToken(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "ProtectionToken"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "BootstrapPolicy")
	public JAXBElement<NestedPolicyType> createBootstrapPolicy(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "BootstrapPolicy"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "AlgorithmSuite")
	public JAXBElement<NestedPolicyType> createAlgorithmSuite(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "AlgorithmSuite"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "Layout")
	public JAXBElement<NestedPolicyType> createLayout(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "Layout"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "Wss10")
	public JAXBElement<NestedPolicyType> createWss10(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "Wss10"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "Wss11")
	public JAXBElement<NestedPolicyType> createWss11(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "Wss11"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "Trust10")
	public JAXBElement<NestedPolicyType> createTrust10(NestedPolicyType value) {
		return new JAXBElement<NestedPolicyType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "Trust10"), NestedPolicyType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509V3Token10")
	public JAXBElement<QNameAssertionType> createWssX509V3Token10(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509V3Token10"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509Pkcs7Token10")
	public JAXBElement<QNameAssertionType> createWssX509Pkcs7Token10(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509Pkcs7Token10"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509PkiPathV1Token10")
	public JAXBElement<QNameAssertionType> createWssX509PkiPathV1Token10(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509PkiPathV1Token10"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509V1Token11")
	public JAXBElement<QNameAssertionType> createWssX509V1Token11(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509V1Token11"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509V3Token11")
	public JAXBElement<QNameAssertionType> createWssX509V3Token11(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509V3Token11"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509Pkcs7Token11")
	public JAXBElement<QNameAssertionType> createWssX509Pkcs7Token11(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509Pkcs7Token11"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssX509PkiPathV1Token11")
	public JAXBElement<QNameAssertionType> createWssX509PkiPathV1Token11(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssX509PkiPathV1Token11"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssUsernameToken10")
	public JAXBElement<QNameAssertionType> createWssUsernameToken10(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssUsernameToken10"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "WssUsernameToken11")
	public JAXBElement<QNameAssertionType> createWssUsernameToken11(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "WssUsernameToken11"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "IncludeTimestamp")
	public JAXBElement<QNameAssertionType> createIncludeTimestamp(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "IncludeTimestamp"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "OnlySignEntireHeadersAndBody")
	public JAXBElement<QNameAssertionType> createOnlySignEntireHeadersAndBody(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "OnlySignEntireHeadersAndBody"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RequireDerivedKeys")
	public JAXBElement<QNameAssertionType> createRequireDerivedKeys(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RequireDerivedKeys"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RequireImplicitDerivedKeys")
	public JAXBElement<QNameAssertionType> createRequireImplicitDerivedKeys(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RequireImplicitDerivedKeys"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "RequireExplicitDerivedKeys")
	public JAXBElement<QNameAssertionType> createRequireExplicitDerivedKeys(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "RequireExplicitDerivedKeys"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SC200502SecurityContextToken")
	public JAXBElement<QNameAssertionType> createSC200502SecurityContextToken(QNameAssertionType value) {
		return new JAXBElement<QNameAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SC200502SecurityContextToken"), QNameAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "X509Token")
	public JAXBElement<TokenAssertionType> createX509Token(TokenAssertionType value) {
		return new JAXBElement<TokenAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "X509Token"), TokenAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "UsernameToken")
	public JAXBElement<TokenAssertionType> createUsernameToken(TokenAssertionType value) {
		return new JAXBElement<TokenAssertionType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "UsernameToken"), TokenAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SecureConversationToken")
	public JAXBElement<SecureConversationTokenType> createSecureConversationToken(SecureConversationTokenType value) {
		return new JAXBElement<SecureConversationTokenType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SecureConversationToken"), SecureConversationTokenType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SignedParts")
	public JAXBElement<SePartsType> createSignedParts(SePartsType value) {
		return new JAXBElement<SePartsType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SignedParts"), SePartsType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "SignedElements")
	public JAXBElement<SePartsType> createSignedElements(SePartsType value) {
		return new JAXBElement<SePartsType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "SignedElements"), SePartsType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "EncryptedParts")
	public JAXBElement<SePartsType> createEncryptedParts(SePartsType value) {
		return new JAXBElement<SePartsType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "EncryptedParts"), SePartsType.class, value);
	}

	@XmlElementDecl(namespace = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", name = "EncryptedElements")
	public JAXBElement<SePartsType> createEncryptedElements(SePartsType value) {
		return new JAXBElement<SePartsType>(new QName("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512", "EncryptedElements"), SePartsType.class, value);
	}
}
