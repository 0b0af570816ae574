/*
 * Holds the constants used to read and build security policy settings: qualified names of
 * WS-Policy and WS-SecurityPolicy elements, plain element names for tokens, bindings, transforms
 * and layouts, integer algorithm-type codes, and algorithm identifier URIs. Three static helpers
 * work from these constants. isValidAlgorithmSuite checks a suite name against the sixteen known
 * names. getAllowedAlgorithms returns the URIs permitted for an algorithm-type code, and
 * getAlgorithm picks one URI for a suite and code by testing substrings of the suite name. Every
 * member is static and the helpers keep no state between calls, so they can be called in any
 * order.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * All members are protected static, so subclasses and classes in this package use them without an
 * instance; the class declares no constructor and no instance fields.
 */
public class PolicyConfigUtil {

	// ----- variables for QNames of policy element -----
	protected static String policyNS = "http://schemas.xmlsoap.org/ws/2004/09/policy"; //$NON-NLS-1$
	/**
	 * Final, unlike policyNS and xmiNS, so it is a compile-time constant and cannot be reassigned
	 * after the QNames below are built from it.
	 */
	protected static final String secPolicyNS = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512"; //$NON-NLS-1$

	/**
	 * Built once from policyNS when the class initializes; policyNS is not final, so assigning it
	 * a new value later leaves this QName holding the old namespace.
	 */
	protected static QName policyQName = new QName(policyNS, "Policy"); //$NON-NLS-1$
	/**
	 * Each QName from here on pairs secPolicyNS with one element's local name, and QName.equals
	 * compares both namespace and local part, so a same-named element in another namespace does
	 * not match.
	 */
	protected static QName signedPartsQName = new QName(secPolicyNS, "SignedParts"); //$NON-NLS-1$
	protected static QName signedElementsQName = new QName(secPolicyNS, "SignedElements");//$NON-NLS-1$
	protected static QName encryptedPartsQName = new QName(secPolicyNS, "EncryptedParts");//$NON-NLS-1$
	protected static QName encryptedElementsQName = new QName(secPolicyNS, "EncryptedElements");//$NON-NLS-1$
	protected static QName asymmetricBindingQName = new QName(secPolicyNS, "AsymmetricBinding");//$NON-NLS-1$
	protected static QName symmetricBindingQName = new QName(secPolicyNS, "SymmetricBinding");//$NON-NLS-1$
	protected static QName algorithmSuiteQName = new QName(secPolicyNS, "AlgorithmSuite");//$NON-NLS-1$
	protected static QName wss10QName = new QName(secPolicyNS, "Wss10");//$NON-NLS-1$
	protected static QName wss11QName = new QName(secPolicyNS, "Wss11");//$NON-NLS-1$
	protected static QName trust10QName = new QName(secPolicyNS, "Trust10");//$NON-NLS-1$
	protected static QName supportingTokenQName = new QName(secPolicyNS, "SupportingTokens");//$NON-NLS-1$
	protected static QName signedSupportingTokenQName = new QName(secPolicyNS, "SignedSupportingTokens");//$NON-NLS-1$
	protected static QName layoutQName = new QName(secPolicyNS, "Layout");//$NON-NLS-1$
	protected static QName usernameTokenQName = new QName(secPolicyNS, "UsernameToken");//$NON-NLS-1$
	protected static QName wssUsernameToken10QName = new QName(secPolicyNS, "WssUsernameToken10");//$NON-NLS-1$
	protected static QName wssUsernameToken11QName = new QName(secPolicyNS, "WssUsernameToken11");//$NON-NLS-1$
	protected static QName wssIncludeTimestampQName = new QName(secPolicyNS, "IncludeTimestamp");//$NON-NLS-1$

	protected static String xmiNS = "http://schema.omg.org/spec/XMI/1.0"; //$NON-NLS-1$
	/**
	 * Built from xmiNS at class initialization, the same way policyQName is built from policyNS,
	 * so a later change to xmiNS does not reach it.
	 */
	protected static QName xmiLabelQName = new QName(xmiNS, "label"); //$NON-NLS-1$

	protected static final String requestIdentifier = "request:"; //$NON-NLS-1$
	protected static final String responseIdentifier = "response:"; //$NON-NLS-1$

	//Token element name constants
	protected static final String BOOTSTRAP_POLICY = "BootstrapPolicy";
	protected static final String WSS_CUSTOM_TOKEN = "WssCustomToken";
	/**
	 * Same local name as usernameTokenQName, kept as a bare String so code can compare by local
	 * name alone.
	 */
	protected static final String USERNAME_TOKEN ="UsernameToken";
	protected static final String X509TOKEN = "X509Token";
	protected static final String SECURE_CONVERSATION_TOKEN ="SecureConversationToken";
	protected static final String CUSTOM_TOKEN ="CustomToken";
	protected static final String LTPA_TOKEN = "LTPAToken";
	protected static final String LTPA_PROPAGATION_TOKEN = "LTPAPropagationToken";
	
	//Constants to indicate algorithm type
	protected static final int SYMMETRIC_KEY_SIGNATURE_ALGORITHM = 0;
	/**
	 * The codes 0 to 8 serve as case labels in getAllowedAlgorithms and getAlgorithm, so they must
	 * stay distinct compile-time constants; a duplicate or non-constant value would not compile as
	 * a case label.
	 */
	protected static final int ASYMMETRIC_KEY_SIGNATURE_ALGORITHM = 1;
	protected static final int DIGEST_ALGORITHM = 2;
	protected static final int ENCRYPTION_ALGORITHM = 3;
	protected static final int SYMMETRIC_KEY_WRAP_ALGORITHM = 4;
	protected static final int ASYMMETRIC_KEY_WRAP_ALGORITHM = 5;
	/**
	 * getAlgorithm handles this code and returns algorithmPSha1 for any suite, but
	 * getAllowedAlgorithms has no case for it and returns an empty set.
	 */
	protected static final int COMPUTED_KEY_ALGORITHM = 6;
	protected static final int ENCRYPTION_KEY_DERIVATION_ALGORITHM = 7;
	protected static final int SIGNATURE_KEY_DERIVATION_ALGORITHM = 8;
	
	protected static final String WS_SEC = "ws-security";
	protected static final String NON_WS_SEC = "non-ws-security";

	//Security algorithm
	protected static final String algorithmHmacSha1 = "http://www.w3.org/2000/09/xmldsig#hmac-sha1";
	/**
	 * Full identifier strings that getAllowedAlgorithms collects into sets and getAlgorithm
	 * returns one at a time, so callers compare them with exact string equality.
	 */
	protected static final String algorithmRsaSha1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	protected static final String algorithmSha1 = "http://www.w3.org/2000/09/xmldsig#sha1";
	protected static final String algorithmSha256 = "http://www.w3.org/2001/04/xmlenc#sha256";
	protected static final String algorithmSha512 = "http://www.w3.org/2001/04/xmlenc#sha512";
	protected static final String algorithmAes128 = "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
	protected static final String algorithmAes192 = "http://www.w3.org/2001/04/xmlenc#aes192-cbc";
	protected static final String algorithmAes256 = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	protected static final String algorithmTripleDes = "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
	protected static final String algorithmKwAes128 = "http://www.w3.org/2001/04/xmlenc#kw-aes128-cbc";
	protected static final String algorithmKwAes192 = "http://www.w3.org/2001/04/xmlenc#kw-aes192-cbc";
	protected static final String algorithmKwAes256 = "http://www.w3.org/2001/04/xmlenc#kw-aes256-cbc";
	protected static final String algorithmKwTripleDes = "http://www.w3.org/2001/04/xmlenc#kw-tripledes";
	protected static final String algorithmKwRsaOaep = "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
	protected static final String algorithmKwRsa15 = "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
	protected static final String algorithmPSha1 = "http://docs.oasis-open.org/ws-sx/ws-secureconversation/200512/dk/p_sha1";
	protected static final String algorithmPSha1L128 = "http://docs.oasis-open.org/ws-sx/ws-secureconversation/200512/dk/p_sha1";
	protected static final String algorithmPSha1L192 = "http://docs.oasis-open.org/ws-sx/ws-secureconversation/200512/dk/p_sha1";
	protected static final String algorithmPSha1L256 = "http://docs.oasis-open.org/ws-sx/ws-secureconversation/200512/dk/p_sha1";
	protected static final String algorithmXPath = "http://www.w3.org/TR/1999/REC-xpath-19991116";
	protected static final String algorithmXPath20 = "http://www.w3.org/2002/06/xmldsig-filter2";
	protected static final String algorithmC14n = "http://www.w3.org/2001/10/xml-c14n#";
	protected static final String algorithmExC14n = "http://www.w3.org/2001/10/xml-exc-c14n#";
	protected static final String algorithmSNT = "http://www.w3.org/TR/soap12-n11n";
	protected static final String algorithmSTRT10 ="http://docs.oasis-open.org/wss/2004/xx/oasis-2004xx-wss-soap-message-security-1.0#STR-Transform";

	//Security Elements
	protected static final String BASIC256 = "Basic256";
	/**
	 * These sixteen names are exactly the ones isValidAlgorithmSuite accepts, and getAlgorithm
	 * reads the parts Basic256, Basic192, Basic128, Sha256 and Rsa15 inside them as substrings, so
	 * renaming a suite changes which URIs it maps to.
	 */
	protected static final String BASIC192 = "Basic192";
	protected static final String BASIC128 = "Basic128";
	protected static final String TRIPLEDES = "TripleDes";
	protected static final String BASIC256_RSA15 = "Basic256Rsa15";
	protected static final String BASIC192_RSA15 = "Basic192Rsa15";
	protected static final String BASIC128_RSA15 = "Basic128Rsa15";
	protected static final String TRIPLEDES_RSA15 = "TripleDesRsa15";
	protected static final String BASIC256_SHA256 = "Basic256Sha256";
	protected static final String BASIC192_SHA256 = "Basic192Sha256";
	protected static final String BASIC128_SHA256 = "Basic128Sha256";
	protected static final String TRIPLEDES_SHA256 = "TripleDesSha256";
	protected static final String BASIC256_SHA256_RSA15 = "Basic256Sha256Rsa15";
	protected static final String BASIC192_SHA256_RSA15 = "Basic192Sha256Rsa15";
	protected static final String BASIC128_SHA256_RSA15 = "Basic128Sha256Rsa15";
	protected static final String TRIPLEDES_SHA256_RSA15 = "TripleDesSha256Rsa15";

	//Transform Elements
	protected static final String INCLUSIVE_C14N = "InclusiveC14N";
	protected static final String SOAP_NORMALIZATION10 = "SOAPNormalization10";
	protected static final String STRTRANSFORM10 = "STRTransform10";
	protected static final String XPATH10 = "XPath10";
	protected static final String XPATH20 = "XPath20";
	protected static final String ABSXPATH = "AbsXPath";

	//token attribute element name constants
	protected static final String RECIPIENT_TOKEN = "RecipientToken";
	protected static final String INITIATOR_TOKEN = "InitiatorToken";
	protected static final String INITIATOR_SIGNATURE_TOKEN = "InitiatorSignatureToken";
	protected static final String RECIPIENT_SIGNATURE_TOKEN = "RecipientSignatureToken";
	protected static final String INITIATOR_ENCRYPTION_TOKEN = "InitiatorEncryptionToken";
	protected static final String RECIPIENT_ENCRYPTION_TOKEN = "RecipientEncryptionToken";
	protected static final String ENCRYPTION_TOKEN = "EncryptionToken";
	protected static final String SIGNATURE_TOKEN = "SignatureToken";
	protected static final String PROTECTION_TOKEN="ProtectionToken";

	//Wss10 element name
	protected static final String STRICT = "Strict";
	protected static final String LAX = "Lax";
	protected static final String LAX_TS_FIRST = "LaxTsFirst";
	protected static final String LAX_TS_LAST = "LaxTsLast";

	//Wss11 element name
	protected static final String MUST_SUPPORT_REF_KEY_IDENTIFIER = "MustSupportRefKeyIdentifier";
	protected static final String MUST_SUPPORT_REF_KEY_ISSUER_SERIAL = "MustSupportRefIssuerSerial";
	protected static final String MUST_SUPPORT_REF_EXTERNAL_URI = "MustSupportRefExternalURI";
	protected static final String MUST_SUPPORT_REF_EMBEDDED_TOKEN = "MustSupportRefEmbeddedToken";
	protected static final String MUST_SUPPORT_REF_THUMBPRINT = "MustSupportRefThumbprint";
	protected static final String MUST_SUPPORT_REF_ENCRYPTED_KEY = "MustSupportRefEncryptedKey";
	protected static final String REQUIRE_SIGNATURE_CONFIRMATION = "RequireSignatureConfirmation";
	protected static final String MUST_SUPPORT_CLIENT_CHALLENGE = "MustSupportClientChallenge";
	protected static final String MUST_SUPPORT_SERVER_CHALLENGE = "MustSupportServerChallenge";
	protected static final String REQUIRE_CLIENT_ENTROPY = "RequireClientEntropy";
	protected static final String REQUIRE_SERVER_ENTROPY = "RequireServerEntropy";
	protected static final String MUST_SUPPORT_ISSUED_TOKENS = "MustSupportIssuedTokens";
	protected static final String REQUIRE_DERIVED_KEYS = "RequireDerivedKeys";
	protected static final String REQUIRE_IMPLICIT_DERIVED_KEYS = "RequireImplicitDerivedKeys"; 
	protected static final String REQUIRE_EXPLICIT_DERIVED_KEYS = "RequireExplicitDerivedKeys";
	protected static final String REQUIRE_KEY_IDENTIFIER_REFERENCE = "RequireKeyIdentifierReference";
	protected static final String REQUIRE_ISSUER_SERIAL_REFERENCE = "RequireIssuerSerialReference";
	protected static final String REQUIRE_EMBEDDED_TOKEN_REFERENCE = "RequireEmbeddedTokenReference";
	protected static final String REQUIRE_THUMBPRINT_REFERENCE ="RequireThumbprintReference";

	//Security Token element name
	protected static final String WSS_X509V3_TOKEN10 ="WssX509V3Token10";
	protected static final String WSS_X509_PKCS7_TOKEN10 ="WssX509Pkcs7Token10";
	protected static final String WSS_X509_PKI_PATH_V1_TOKEN10 ="WssX509PkiPathV1Token10";
	protected static final String WSS_X509V1_TOKEN11 ="WssX509V1Token11";
	protected static final String WSS_X509V3_TOKEN11 ="WssX509V3Token11";
	protected static final String WSS_X509_PKCS7_TOKEN11 ="WssX509Pkcs7Token11";
	protected static final String WSS_X509_PKI_PATH_V1_TOKEN11 ="WssX509PkiPathV1Token11";
	/**
	 * Same local name as wssUsernameToken10QName, kept as a bare String for comparison by local
	 * name.
	 */
	protected static final String WSS_USERNAME_TOKEN10 ="WssUsernameToken10"; 
	protected static final String WSS_USERNAME_TOKEN11 ="WssUsernameToken11";
	protected static final String REQUIRE_EXTERNAL_URI_REFERENCE = "RequireExternalUriReference";

	//SecConv element name
	protected static final String SC200502_SECURITY_CONTEXT_TOKEN = "SC200502SecurityContextToken";

	//************   Check validity of algorithm suite   ****************
	protected static boolean isValidAlgorithmSuite(String algorithmSuite) {
		// The result is true only when the argument equals one of the sixteen suite names exactly.
		// The check is case-sensitive, so "basic256" returns false, and a null argument throws
		// NullPointerException at the first equals call.
		boolean validFlag = false;
		// Example: "Basic128Rsa15" matches the seventh test and returns true, while
		// "Basic256Sha512" matches none and returns false.
		if( algorithmSuite.equals(BASIC256) ||
				algorithmSuite.equals(BASIC192) ||
				algorithmSuite.equals(BASIC128) ||
				algorithmSuite.equals(TRIPLEDES) ||
				algorithmSuite.equals(BASIC256_RSA15) ||
				algorithmSuite.equals(BASIC192_RSA15) ||
				algorithmSuite.equals(BASIC128_RSA15) ||
				algorithmSuite.equals(TRIPLEDES_RSA15) ||
				algorithmSuite.equals(BASIC256_SHA256) ||
				algorithmSuite.equals(BASIC192_SHA256) ||
				algorithmSuite.equals(BASIC128_SHA256) ||
				algorithmSuite.equals(TRIPLEDES_SHA256) ||
				algorithmSuite.equals(BASIC256_SHA256_RSA15) ||
				algorithmSuite.equals(BASIC192_SHA256_RSA15) ||
				algorithmSuite.equals(BASIC128_SHA256_RSA15) ||
				algorithmSuite.equals(TRIPLEDES_SHA256_RSA15)) {
			validFlag = true;
		}
		return validFlag;
	}


	//++++++++++++  Returns allowed security algorithms based on algorithm type ++++++++++++++++
	protected static Set<String>  getAllowedAlgorithms(int algorithmType){
		// A new HashSet is built on every call, so a caller may change the result without
		// affecting later calls. Its iteration order is not the insertion order. For each code
		// handled here, the URI that getAlgorithm returns for the same code is a member of this
		// set.
		Set<String> allowedAlgorithms = new HashSet<String>();
		// Codes with no case here, namely COMPUTED_KEY_ALGORITHM,
		// SIGNATURE_KEY_DERIVATION_ALGORITHM and any value outside 0 to 8, skip the switch and
		// return an empty set rather than null.
		switch(algorithmType){
		case SYMMETRIC_KEY_SIGNATURE_ALGORITHM:
			allowedAlgorithms.add(algorithmRsaSha1);
			allowedAlgorithms.add(algorithmHmacSha1);
			break;	
		case ASYMMETRIC_KEY_SIGNATURE_ALGORITHM:
			allowedAlgorithms.add(algorithmHmacSha1);
			allowedAlgorithms.add(algorithmRsaSha1);			
			break;						
		case DIGEST_ALGORITHM :
			// Holds both digest URIs, since getAlgorithm picks between exactly these two depending
			// on whether the suite name contains Sha256.
			allowedAlgorithms.add(algorithmSha256);
			allowedAlgorithms.add(algorithmSha1);
			break;
		case SYMMETRIC_KEY_WRAP_ALGORITHM:
			// Four entries, one for each cipher family in the suite names, matching the four
			// results getAlgorithm can give for this code.
			allowedAlgorithms.add(algorithmKwAes256);
			allowedAlgorithms.add(algorithmKwAes192);
			allowedAlgorithms.add(algorithmKwAes128);
			allowedAlgorithms.add(algorithmKwTripleDes);					
			break;
		case ASYMMETRIC_KEY_WRAP_ALGORITHM:
			allowedAlgorithms.add(algorithmKwRsa15);
			allowedAlgorithms.add(algorithmKwRsaOaep);
			allowedAlgorithms.add(algorithmPSha1);
			break;						
		case ENCRYPTION_KEY_DERIVATION_ALGORITHM:
			allowedAlgorithms.add(algorithmPSha1L256);
			allowedAlgorithms.add(algorithmPSha1L192);
			allowedAlgorithms.add(algorithmPSha1L128);
			break;

		case  ENCRYPTION_ALGORITHM:
			// Four entries covering every result getAlgorithm can return for ENCRYPTION_ALGORITHM,
			// from AES-256 down to the triple-DES fallback.
			allowedAlgorithms.add(algorithmAes256);
			allowedAlgorithms.add(algorithmAes192);
			allowedAlgorithms.add(algorithmAes128);
			allowedAlgorithms.add(algorithmTripleDes);					
			break;

		}

		return allowedAlgorithms;
	}


	//+++++++++++  get algorithm from algorithm element name and algorithm type ++++++++++++++++++
	protected static String getAlgorithm(String algorithmSuite, int algorithmType){
		// Starts as null and stays null for any code without a case, including values outside 0 to
		// 8, so callers must handle a null return.
		String algorithm = null;
		// The two signature cases and the computed-key case never read algorithmSuite. Every other
		// handled case calls contains on it, so a null suite throws NullPointerException there.
		switch(algorithmType){
		case SYMMETRIC_KEY_SIGNATURE_ALGORITHM:
			algorithm = algorithmHmacSha1;	
			break;	
		case ASYMMETRIC_KEY_SIGNATURE_ALGORITHM:
			algorithm = algorithmRsaSha1;				
			break;						
		case DIGEST_ALGORITHM :
			// A case-sensitive substring test. "TripleDesSha256" and "Basic128Sha256Rsa15" give
			// algorithmSha256, while "Basic256" gives algorithmSha1 because it does not contain
			// "Sha256".
			if(algorithmSuite.contains("Sha256"))
				algorithm = algorithmSha256;
			else
				algorithm = algorithmSha1;
			break;
		case SYMMETRIC_KEY_WRAP_ALGORITHM:
			// The tests run from 256 down to 128, and anything else falls through to triple DES.
			// For example, "Basic192Sha256Rsa15" fails the Basic256 test, passes Basic192 and
			// gives algorithmKwAes192. "TripleDesRsa15", or any string without these parts, gives
			// algorithmKwTripleDes.
			if(algorithmSuite.contains(BASIC256))
				algorithm = algorithmKwAes256;
			else if(algorithmSuite.contains(BASIC192))
				algorithm = algorithmKwAes192;
			else if(algorithmSuite.contains(BASIC128))
				algorithm = algorithmKwAes128;
			else
				algorithm = algorithmKwTripleDes;					
			break;
		case ASYMMETRIC_KEY_WRAP_ALGORITHM:
			// Suite names containing "Rsa15", such as "Basic256Rsa15", select algorithmKwRsa15.
			// All others, such as "Basic256Sha256", select algorithmKwRsaOaep.
			if(algorithmSuite.contains("Rsa15"))
				algorithm = algorithmKwRsa15;
			else
				algorithm = algorithmKwRsaOaep;
			break;						
		// A fixed result that does not depend on the suite name, so a null suite is accepted for
		// this code.
		case COMPUTED_KEY_ALGORITHM:
			algorithm = algorithmPSha1;
			break;
		case ENCRYPTION_KEY_DERIVATION_ALGORITHM:
			if(algorithmSuite.contains(BASIC256))
				algorithm = algorithmPSha1;
			else if(algorithmSuite.contains(BASIC128))
				algorithm = algorithmPSha1;
			else
				algorithm = algorithmPSha1;
			break;
		case SIGNATURE_KEY_DERIVATION_ALGORITHM:
			if(algorithmSuite.contains(BASIC128))
				algorithm = algorithmPSha1;
			else
				algorithm = algorithmPSha1;
			break;
		case  ENCRYPTION_ALGORITHM:
			// Uses the same precedence as the key-wrap case but maps to the block cipher itself.
			// For example, "Basic128Rsa15" gives algorithmAes128, and "TripleDesSha256" passes
			// none of the Basic tests and gives algorithmTripleDes.
			if(algorithmSuite.contains(BASIC256))
				algorithm = algorithmAes256;
			else if(algorithmSuite.contains(BASIC192))
				algorithm = algorithmAes192;
			else if(algorithmSuite.contains(BASIC128))
				algorithm = algorithmAes128;
			else
				algorithm = algorithmTripleDes;	
			break;

		}

		return algorithm;
	}


}
