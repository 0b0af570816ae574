/*
 * Static helpers that turn the policy set UI's token and key store objects into binding objects
 * made by the given ObjectFactory, with no state kept between calls. Each generator and consumer
 * first gets a name, classname, callback handler, value type and JAAS config from its token; the
 * asymmetric, symmetric and supporting variants then add a key store, basic authentication or the
 * token's properties. readKeyStore goes the other way, building UI key stores from a callback
 * handler and decoding the passwords that the writers encode.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
import com.ibm.ws.security.util.PasswordUtil;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.BasicAuth;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.CallbackHandler;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.JAASConfig;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.Key;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.Properties;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TokenConsumer;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TokenGenerator;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.TrustAnchor;
import com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.ValueType;

import java.util.List;

/**
 * Builds the token generators, token consumers and key stores of a WS-Security binding from the binding
 * objects of the policy set UI, and reads a key store back from a callback handler. Passwords are encoded
 * with PasswordUtil when written and decoded when read.
 */
public class WSFactoryUtils {

	/**
	 * A null keyStoreInfo leaves the handler untouched; a KeyStoreWithKey also sets a Key whose
	 * password is encoded like the store password.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, CallbackHandler handler, KeyStore keyStoreInfo) {
		if (keyStoreInfo == null)
			return;
		handler.setKeyStore(keyStore(bindingFactory, keyStoreInfo));
		if (keyStoreInfo instanceof KeyStoreWithKey) {
			KeyStoreWithKey withKey = (KeyStoreWithKey) keyStoreInfo;
			Key key = bindingFactory.createKey();
			key.setAlias(withKey.getKeyAlias());
			key.setKeypass(PasswordUtil.passwordEncode(withKey.getKeyPassword()));
			key.setName(withKey.getKeyName());
			handler.setKey(key);
		}
	}

	/**
	 * A trust anchor only ever gets the store, never a key, even for a KeyStoreWithKey.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, TrustAnchor trust, KeyStore keyStoreInfo) {
		if (keyStoreInfo != null)
			trust.setKeyStore(keyStore(bindingFactory, keyStoreInfo));
	}

	/**
	 * Fully qualified because the binding's KeyStore class has the same simple name as the
	 * imported UI KeyStore.
	 */
	private static com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStore(ObjectFactory bindingFactory, KeyStore keyStoreInfo) {
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStore = bindingFactory.createKeyStore();
		keyStore.setStorepass(PasswordUtil.passwordEncode(keyStoreInfo.getPassword()));
		keyStore.setPath(keyStoreInfo.getPath());
		keyStore.setType(keyStoreInfo.getType());
		return keyStore;
	}

	/**
	 * The token generator of an asymmetric (X.509) protection, with the token's key store.
	 */
	public static TokenGenerator createAsymmetricTokenGenerator(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		ProtectionToken token = securityObject.getToken();
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, token);
		// Only X.509 tokens get a key store; other tokens still get their properties on the
		// callback handler that createTokenGenerator set.
		if (token instanceof X509ProtectionToken)
			createKeyStore(bindingFactory, tokenGenerator.getCallbackHandler(), ((X509ProtectionToken) token).getKeyStore());
		addProperties(bindingFactory, token, tokenGenerator.getCallbackHandler().getProperties());
		return tokenGenerator;
	}

	/**
	 * The token generator of a symmetric protection; a Kerberos token's properties go to the generator, the
	 * others' to the callback handler.
	 */
	public static TokenGenerator createSymmetricTokenGenerator(ObjectFactory bindingFactory, ProtectionToken token) {
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, token);
		// Kerberos properties go on the generator itself, any other token's on its callback
		// handler.
		addProperties(bindingFactory, token, token instanceof KerberosProtectionToken ? tokenGenerator.getProperties()
				: tokenGenerator.getCallbackHandler().getProperties());
		return tokenGenerator;
	}

	/**
	 * The token generator of an authentication (supporting) token, with its basic authentication.
	 */
	public static TokenGenerator createSupportedTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken token) {
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, token);
		if (token.getBasicAuth() != null) {
			BasicAuth basicAuth = bindingFactory.createBasicAuth();
			// A missing user name or password is written as an empty string; only a present
			// password is encoded.
			basicAuth.setUserid(token.getBasicAuth().getUserName() == null ? "" : token.getBasicAuth().getUserName()); //$NON-NLS-1$
			basicAuth.setPassword(token.getBasicAuth().getPassword() == null ? "" : PasswordUtil.passwordEncode(token.getBasicAuth().getPassword())); //$NON-NLS-1$
			tokenGenerator.getCallbackHandler().setBasicAuth(basicAuth);
		}
		addProperties(bindingFactory, token, token instanceof KerberosProtectionToken ? tokenGenerator.getProperties()
				: tokenGenerator.getCallbackHandler().getProperties());
		return tokenGenerator;
	}

	/**
	 * Shared by all three generator builders; the callback handler set here is the one they later
	 * fill with key stores, basic authentication and properties.
	 */
	private static TokenGenerator createTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken token) {
		TokenGenerator tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(token.getId());
		tokenGenerator.setClassname(token.getTokenGeneratorClassname());
		tokenGenerator.setCallbackHandler(callbackHandler(bindingFactory, token));
		tokenGenerator.setValueType(valueType(bindingFactory, token));
		tokenGenerator.setJAASConfig(jaasConfig(bindingFactory, token));
		return tokenGenerator;
	}

	/**
	 * Also the base of createAsymmetricTokenConsumer; unlike the symmetric generator, no
	 * properties are added here.
	 */
	public static TokenConsumer createSymmetricTokenConsumer(ObjectFactory bindingFactory, ProtectionToken token) {
		TokenConsumer tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(token.getId());
		tokenConsumer.setClassname(token.getTokenConsumerClassname());
		tokenConsumer.setCallbackHandler(callbackHandler(bindingFactory, token));
		tokenConsumer.setValueType(valueType(bindingFactory, token));
		tokenConsumer.setJAASConfig(jaasConfig(bindingFactory, token));
		return tokenConsumer;
	}

	/**
	 * The token consumer of an asymmetric protection; the key store of a decrypting token is its own, the one
	 * of a signature's token is a trust anchor that the caller adds.
	 */
	public static TokenConsumer createAsymmetricTokenConsumer(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		ProtectionToken token = securityObject.getToken();
		TokenConsumer tokenConsumer = createSymmetricTokenConsumer(bindingFactory, token);
		// Signature consumers get no key store here; a decrypting X.509 consumer gets its token's
		// key store on its callback handler.
		if (!(securityObject instanceof SignatureSecurityBindingObject) && token instanceof X509ProtectionToken)
			createKeyStore(bindingFactory, tokenConsumer.getCallbackHandler(), ((X509ProtectionToken) token).getKeyStore());
		addProperties(bindingFactory, token, tokenConsumer.getCallbackHandler().getProperties());
		return tokenConsumer;
	}

	private static CallbackHandler callbackHandler(ObjectFactory bindingFactory, AuthenticationToken token) {
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());
		return callbackHandler;
	}

	private static ValueType valueType(ObjectFactory bindingFactory, AuthenticationToken token) {
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(token.getTokenLocalName());
		valueType.setUri(token.getTokenURI());
		return valueType;
	}

	private static JAASConfig jaasConfig(ObjectFactory bindingFactory, AuthenticationToken token) {
		JAASConfig jaasConfig = bindingFactory.createJAASConfig();
		jaasConfig.setConfigName(token.getJAASConfig());
		return jaasConfig;
	}

	/**
	 * Without a properties object nothing is added; otherwise every PropertyObject becomes a new
	 * Properties appended to the target in order, duplicates included.
	 */
	private static void addProperties(ObjectFactory bindingFactory, AuthenticationToken token, List<Properties> target) {
		if (token.getProperties() == null)
			return;
		for (PropertyObject object : token.getProperties().getProperties()) {
			Properties property = bindingFactory.createProperties();
			property.setName(object.getName());
			property.setValue(object.getValue());
			target.add(property);
		}
	}

	/**
	 * The key store (with its key, when the callback handler has one) of a callback handler; null when it has
	 * none.
	 */
	public static KeyStore readKeyStore(CallbackHandler callbackHandler) {
		// Returns null without a key store even when the handler has a key, so a key alone is
		// never read back.
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore handlerKeyStore = callbackHandler.getKeyStore();
		if (handlerKeyStore == null)
			return null;
		KeyStore keyStore = new KeyStore(PasswordUtil.passwordDecode(handlerKeyStore.getStorepass()), handlerKeyStore.getPath(),
				handlerKeyStore.getType());
		Key key = callbackHandler.getKey();
		if (key != null) {
			// The plain store is wrapped so the key alias, name and decoded key password travel
			// with it.
			KeyStoreWithKey withKey = new KeyStoreWithKey(keyStore);
			withKey.setKeyAlias(key.getAlias());
			withKey.setKeyName(key.getName());
			withKey.setKeyPassword(PasswordUtil.passwordDecode(key.getKeypass()));
			keyStore = withKey;
		}
		return keyStore;
	}
}
