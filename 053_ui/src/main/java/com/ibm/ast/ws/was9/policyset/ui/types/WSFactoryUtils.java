/*
 * Builds WebSphere security-binding elements from the UI's key store and token models, and turns a
 * callback handler's key store back into a UI model. Every element is created through the
 * ObjectFactory the caller passes in. The token generator and consumer builders all fill the same
 * skeleton of name, class name, callback handler class, value type and JAAS configuration. They
 * then differ in whether they attach a key store and where they put the token's properties.
 * Passwords go through PasswordUtil.passwordEncode on the way out and passwordDecode in
 * readKeyStore, so a key store written by createKeyStore reads back with its original passwords
 * and key fields.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ISecurityUtilityImpl.PasswordUtil;
import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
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
 * Holds only static helpers and no state of its own, so the methods can be called in any order.
 */
public class WSFactoryUtils {

	/**
	 * Fills the callback handler's key store from k and, when k also carries a key, its key entry;
	 * a null k returns early and leaves the handler untouched.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, CallbackHandler handler, KeyStore k) {
		if (k == null){
			return;
		}
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStore;
		keyStore = bindingFactory.createKeyStore();
		// Both the store password and the key password are encoded before they go into the
		// binding; readKeyStore decodes them again.
		keyStore.setStorepass(PasswordUtil.passwordEncode(k.getPassword()));
		keyStore.setPath(k.getPath());
		keyStore.setType(k.getType());
		handler.setKeyStore(keyStore);
		// Only a KeyStoreWithKey adds a Key element; a plain KeyStore sets just the store, so
		// readKeyStore later returns a plain KeyStore for it.
		if(k instanceof KeyStoreWithKey) {
			Key key = bindingFactory.createKey();
			key.setAlias(((KeyStoreWithKey)k).getKeyAlias());
			key.setKeypass(PasswordUtil.passwordEncode(((KeyStoreWithKey)k).getKeyPassword()));
			key.setName(((KeyStoreWithKey)k).getKeyName());
			handler.setKey(key);
		}
	}

	/**
	 * Same key store mapping for a trust anchor, but a KeyStoreWithKey loses its key alias, name
	 * and password, because no Key element is created here.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, TrustAnchor trust, KeyStore k) {
		if (k == null){
			return;
		}
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStore;
		keyStore = bindingFactory.createKeyStore();
		keyStore.setStorepass(PasswordUtil.passwordEncode(k.getPassword()));
		keyStore.setPath(k.getPath());
		keyStore.setType(k.getType());
		trust.setKeyStore(keyStore);
	}

	/**
	 * Builds the generator skeleton inline; unlike createTokenGenerator, it also gives the
	 * callback handler an X.509 token's key store and the token's properties.
	 */
	public static TokenGenerator createAsymmetricTokenGenerator(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		ProtectionToken token = securityObject.getToken();
		TokenGenerator tokenGenerator = null;
		tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(token.getId());
		tokenGenerator.setClassname(token.getTokenGeneratorClassname());
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());
		// Non-X.509 tokens get no key store, and createKeyStore also returns early when the X.509
		// token has none.
		if (token instanceof X509ProtectionToken){
			createKeyStore(bindingFactory, callbackHandler, ((X509ProtectionToken)token).getKeyStore());
		}
		if (token.getProperties() != null){
			// Properties are appended to the handler's own list and never set back, so this relies
			// on getProperties returning the live list; a token with two PropertyObjects yields
			// two Properties entries in the same order.
			List<Properties> properties = callbackHandler.getProperties();
			for (PropertyObject property : token.getProperties().getProperties()) {
				properties.add(getPropertyObject(bindingFactory, property));
			}
		}
		tokenGenerator.setCallbackHandler(callbackHandler);
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(token.getTokenLocalName());
		valueType.setUri(token.getTokenURI());
		tokenGenerator.setValueType(valueType);
		JAASConfig jAASConfig = bindingFactory.createJAASConfig();
		jAASConfig.setConfigName(token.getJAASConfig());
		tokenGenerator.setJAASConfig(jAASConfig);
		return tokenGenerator;
	}

	/**
	 * Starts from the bare skeleton of createTokenGenerator, so no key store is attached, and only
	 * adds the token's properties.
	 */
	public static TokenGenerator createSymmetricTokenGenerator(ObjectFactory bindingFactory, ProtectionToken token) {
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, token);
		List<Properties> properties = null;
		// A Kerberos token's properties go on the generator itself; every other token's properties
		// go on its callback handler.
		if (token instanceof KerberosProtectionToken){
			properties = tokenGenerator.getProperties();
		}
		else {
			properties = tokenGenerator.getCallbackHandler().getProperties();
		}
		// A token whose properties holder is null adds nothing, leaving the chosen list as
		// createTokenGenerator made it.
		if (token.getProperties() != null){
			for (PropertyObject property : token.getProperties().getProperties()) {
				properties.add(getPropertyObject(bindingFactory, property));
			}
		}
		return tokenGenerator;
	}
	/**
	 * As in the symmetric case, a token without a properties holder adds no properties. Basic
	 * auth is added only when present, and a null
	 * user name or password is written as an empty string. A non-null password is encoded.
	 */
	public static TokenGenerator createSupportedTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken token) {
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, token);
		if (token != null && token.getBasicAuth() != null) {
			BasicAuth basicAuth = bindingFactory.createBasicAuth();
			basicAuth.setUserid((token.getBasicAuth().getUserName() == null) ? "" : token.getBasicAuth().getUserName());
			basicAuth.setPassword((token.getBasicAuth().getPassword() == null) ? "" : PasswordUtil.passwordEncode(token.getBasicAuth().getPassword()));
			tokenGenerator.getCallbackHandler().setBasicAuth(basicAuth);
		}
		List<Properties> properties = null;
		// Property placement follows createSymmetricTokenGenerator: on the generator for a
		// Kerberos token, otherwise on the callback handler, which may already hold basic auth.
		if (token instanceof KerberosProtectionToken){
			properties = tokenGenerator.getProperties();
		}
		else {
			properties = tokenGenerator.getCallbackHandler().getProperties();
		}
		if (token.getProperties() != null){
			for (PropertyObject property : token.getProperties().getProperties()) {
				properties.add(getPropertyObject(bindingFactory, property));
			}
		}
		return tokenGenerator;
	}
	/**
	 * Shared skeleton for the symmetric and supported generators; it also accepts a
	 * ProtectionToken, since createSymmetricTokenGenerator passes one. The callback handler gets
	 * only its class name here, with no key store, basic auth or properties.
	 */
	public static TokenGenerator createTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken token) {
		TokenGenerator tokenGenerator = null;
		tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(token.getId());
		tokenGenerator.setClassname(token.getTokenGeneratorClassname());
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());
		tokenGenerator.setCallbackHandler(callbackHandler);
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(token.getTokenLocalName());
		valueType.setUri(token.getTokenURI());
		tokenGenerator.setValueType(valueType);
		JAASConfig jAASConfig = bindingFactory.createJAASConfig();
		jAASConfig.setConfigName(token.getJAASConfig());
		tokenGenerator.setJAASConfig(jAASConfig);
		return tokenGenerator;

	}

	/**
	 * Consumer counterpart of createTokenGenerator that uses the consumer class name; it adds no
	 * key store and, unlike the symmetric generator, none of the token's properties.
	 */
	public static TokenConsumer createSymmetricTokenConsumer(
			ObjectFactory bindingFactory, ProtectionToken token) {
		TokenConsumer tokenConsumer = null;
		tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(token.getId());
		tokenConsumer.setClassname(token.getTokenConsumerClassname());
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());
		tokenConsumer.setCallbackHandler(callbackHandler);
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(token.getTokenLocalName());
		valueType.setUri(token.getTokenURI());
		tokenConsumer.setValueType(valueType);
		JAASConfig jAASConfig = bindingFactory.createJAASConfig();
		jAASConfig.setConfigName(token.getJAASConfig());
		tokenConsumer.setJAASConfig(jAASConfig);
		return tokenConsumer;
	}

	/**
	 * Mirrors createAsymmetricTokenGenerator with the consumer class name, and differs only in
	 * when a key store is attached.
	 */
	public static TokenConsumer createAsymmetricTokenConsumer(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		ProtectionToken token = securityObject.getToken();
		TokenConsumer tokenConsumer = null;
		tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(token.getId());
		tokenConsumer.setClassname(token.getTokenConsumerClassname());
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());
		// An X.509 key store goes on the handler only when the binding object is not a
		// SignatureSecurityBindingObject; for a signature binding, the handler still gets the
		// properties but no key store.
		if (!(securityObject instanceof SignatureSecurityBindingObject) && token instanceof X509ProtectionToken) {
			createKeyStore(bindingFactory, callbackHandler, ((X509ProtectionToken)token).getKeyStore());
		}
		if (token.getProperties() != null){
			List<Properties> properties = callbackHandler.getProperties();
			for (PropertyObject property : token.getProperties().getProperties()) {
				properties.add(getPropertyObject(bindingFactory, property));
			}
		}
		tokenConsumer.setCallbackHandler(callbackHandler);
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(token.getTokenLocalName());
		valueType.setUri(token.getTokenURI());
		tokenConsumer.setValueType(valueType);
		JAASConfig jAASConfig = bindingFactory.createJAASConfig();
		jAASConfig.setConfigName(token.getJAASConfig());
		tokenConsumer.setJAASConfig(jAASConfig);
		return tokenConsumer;
	}

	/**
	 * Copies one PropertyObject's name and value into a binding Properties element; each call
	 * creates a new element.
	 */
	private static Properties getPropertyObject(ObjectFactory factory, PropertyObject object) {
		return getPropertyObject(factory, object.getName(), object.getValue());
	}

	private static Properties getPropertyObject(ObjectFactory factory, String name, String Value) {
		Properties properties = factory.createProperties();
		properties.setName(name);
		properties.setValue(Value);
		return properties;
	}

	/**
	 * Reverses createKeyStore for a callback handler. It returns null when the handler has no key
	 * store, even if a key is present; otherwise it returns a KeyStore with the decoded store
	 * password, path and type.
	 */
	public static KeyStore readKeyStore(CallbackHandler callbackHandler) {
		KeyStore newKeyStore = null;
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStore = callbackHandler.getKeyStore();
		if (keyStore == null){
			return newKeyStore;
		}
		Key key = callbackHandler.getKey();
		newKeyStore = new KeyStore(PasswordUtil.passwordDecode(keyStore.getStorepass()), keyStore.getPath(), keyStore.getType());
		// With a Key present, the plain KeyStore is wrapped in a KeyStoreWithKey that gets the
		// key's alias, name and decoded password; a handler with a store but no key yields a plain
		// KeyStore.
		if (key != null) {
			newKeyStore = new KeyStoreWithKey(newKeyStore);
			((KeyStoreWithKey)newKeyStore).setKeyAlias(key.getAlias());
			((KeyStoreWithKey)newKeyStore).setKeyName(key.getName());
			((KeyStoreWithKey)newKeyStore).setKeyPassword(PasswordUtil.passwordDecode(key.getKeypass()));
		}
		return newKeyStore;
	}

}
