/*
 * Static helpers that turn UI model objects (key stores, protection tokens, authentication tokens,
 * security binding objects) into JAXB security-binding elements, and one helper that reads a key
 * store back. Token generators and consumers are all built the same way: name and class name from
 * the token, a callback handler with the token's class name, a ValueType with local name and URI,
 * and a JAAS config name. The asymmetric variants add the binding object's key store and its
 * timestamp and nonce properties; the supported-token generator adds BasicAuth. Passwords are
 * encoded with PasswordUtil on write and decoded on read.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ws.security.util.PasswordUtil;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.BasicAuth;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CallbackHandler;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.JAASConfig;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Key;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Properties;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenConsumer;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenGenerator;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TrustAnchor;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.ValueType;

import java.util.List;

public class WSFactoryUtils {
	/**
	 * A null k adds nothing. A KeyStoreWithKey also gets a Key element with alias, encoded key
	 * password and name, which readKeyStore turns back into a KeyStoreWithKey.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory,
			CallbackHandler handler, KeyStore k) {
		if (k != null) {
			com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyStore keyStore = bindingFactory
					.createKeyStore();
			keyStore.setStorepass(PasswordUtil.passwordEncode(k
					.getPassword()));
			keyStore.setPath(k.getPath());
			keyStore.setType(k.getType());
			handler.setKeyStore(keyStore);

			if (k instanceof KeyStoreWithKey) {
				Key key = bindingFactory.createKey();
				key.setAlias(((KeyStoreWithKey) k).getKeyAlias());
				key.setKeypass(PasswordUtil
						.passwordEncode(((KeyStoreWithKey) k)
								.getKeyPassword()));
				key.setName(((KeyStoreWithKey) k).getKeyName());
				handler.setKey(key);
			}
		}
	}

	/**
	 * Trust-anchor variant: only the store itself is written, never a Key, even when k is a
	 * KeyStoreWithKey.
	 */
	public static void createKeyStore(ObjectFactory bindingFactory,
			TrustAnchor trust, KeyStore k) {
		if (k != null) {
			com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyStore keyStore = bindingFactory
					.createKeyStore();
			keyStore.setStorepass(PasswordUtil.passwordEncode(k
					.getPassword()));
			keyStore.setPath(k.getPath());
			keyStore.setType(k.getType());
			trust.setKeyStore(keyStore);
		}
	}

	/**
	 * securityObject and its token must be non-null. The properties are added in order, timestamp
	 * first and nonce second, and getPropertyObject dereferences each one, so a null timestamp or
	 * nonce throws.
	 */
	public static TokenGenerator createAsymmetricTokenGenerator(
			ObjectFactory bindingFactory, 
			SecurityBindingObject securityObject) {
		
		ProtectionToken token = securityObject.getToken();
		
		TokenGenerator tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(token.getId());
		tokenGenerator.setClassname(token.getTokenGeneratorClassname());
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());

		// A null key store from securityObject leaves the handler without KeyStore or Key
		// elements.
		WSFactoryUtils.createKeyStore(bindingFactory, callbackHandler,
				securityObject.getKeyStore());

		List<Properties> callBackHandlerProperties = callbackHandler
				.getProperties();
		callBackHandlerProperties.add(getPropertyObject(bindingFactory,
				securityObject.getGeneratorTimestamp()));
		callBackHandlerProperties.add(getPropertyObject(bindingFactory,
				securityObject.getGeneratorNonce()));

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
	 * Passing a ProtectionToken where createTokenGenerator expects an AuthenticationToken compiles
	 * only because ProtectionToken is an AuthenticationToken. No key store or properties are
	 * added.
	 */
	public static TokenGenerator createSymmetricTokenGenerator(
			ObjectFactory bindingFactory, 
			ProtectionToken token) {
		return createTokenGenerator(bindingFactory, token);
	}

	/**
	 * The BasicAuth element is always attached, and it is empty when the token has no basic auth.
	 * A null user name or password is written as "". The timestamp and nonce properties are added
	 * only when the token has basic auth.
	 * createTokenGenerator also fails first on a null token.
	 */
	public static TokenGenerator createSupportedTokenGenerator(
			ObjectFactory bindingFactory, 
			AuthenticationToken token) {
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory,
				token);
		BasicAuth basicAuth = bindingFactory.createBasicAuth();
		if (token != null && token.getBasicAuth() != null) {
			basicAuth
					.setUserid(token.getBasicAuth().getUserName() == null ? "" : token
											.getBasicAuth().getUserName());
			basicAuth
					.setPassword(token.getBasicAuth().getPassword() == null ? ""
							: PasswordUtil.passwordEncode(token
									.getBasicAuth().getPassword()));
		}
		// createTokenGenerator always attaches a callback handler, so getCallbackHandler is
		// non-null here.
		tokenGenerator.getCallbackHandler().setBasicAuth(basicAuth);
		List<Properties> callBackHandlerProperties = tokenGenerator
				.getCallbackHandler().getProperties();
		if (token.getBasicAuth() != null) {
			callBackHandlerProperties.add(getPropertyObject(
					bindingFactory, token.getBasicAuth()
							.getGeneratorTimestamp()));
			callBackHandlerProperties.add(getPropertyObject(
					bindingFactory, token.getBasicAuth()
							.getGeneratorNonce()));
		}
		return tokenGenerator;
	}

	/**
	 * A null token throws at the first getId call. The callback handler is attached with no key
	 * store and no properties; callers add those afterwards.
	 */
	public static TokenGenerator createTokenGenerator(
			ObjectFactory bindingFactory, 
			AuthenticationToken token) {

		TokenGenerator tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(token.getId());
		tokenGenerator.setClassname(token.getTokenGeneratorClassname());

		CallbackHandler callbackHandler = bindingFactory
				.createCallbackHandler();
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
	 * Built like createTokenGenerator, but it uses the token's consumer class name; no key store
	 * or properties are added.
	 */
	public static TokenConsumer createSymmetricTokenConsumer(
			ObjectFactory bindingFactory, ProtectionToken token) {
		TokenConsumer tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(token.getId());
		tokenConsumer.setClassname(token.getTokenConsumerClassname());

		CallbackHandler callbackHandler = bindingFactory
				.createCallbackHandler();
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
	 * Consumer counterpart of createAsymmetricTokenGenerator; it reads the consumer timestamp and
	 * nonce instead of the generator ones.
	 */
	public static TokenConsumer createAsymmetricTokenConsumer(
			ObjectFactory bindingFactory, 
			SecurityBindingObject securityObject) {
		
	    ProtectionToken token = securityObject.getToken();
						
		TokenConsumer tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(token.getId());
		tokenConsumer.setClassname(token.getTokenConsumerClassname());

		CallbackHandler callbackHandler = bindingFactory
				.createCallbackHandler();
		callbackHandler.setClassname(token.getCallBackHandler());

		// A SignatureSecurityBindingObject gets no key store on the consumer side; every other
		// binding object gets its own key store, if it has one.
		if (!(securityObject instanceof SignatureSecurityBindingObject)) {
			WSFactoryUtils.createKeyStore(bindingFactory, callbackHandler,
					securityObject.getKeyStore());
		}

		List<Properties> callBackHandlerProperties = callbackHandler
				.getProperties();
		callBackHandlerProperties.add(getPropertyObject(bindingFactory,
				securityObject.getConsumerTimestamp()));
		callBackHandlerProperties.add(getPropertyObject(bindingFactory,
				securityObject.getConsumerNonce()));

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
	 * A null PropertyObject throws here; name and value are copied unchanged into a new Properties
	 * element.
	 */
	private static Properties getPropertyObject(ObjectFactory factory,
			PropertyObject object) {
		return getPropertyObject(factory, object.getName(), object.getValue());
	}

	private static Properties getPropertyObject(ObjectFactory factory,
			String name, String value) {
		Properties properties = factory.createProperties();
		properties.setName(name);
		properties.setValue(value);
		return properties;
	}

	/**
	 * Reverse of the callback-handler createKeyStore. It returns null when the handler has no key
	 * store, and a Key without a key store is then ignored. The store password is decoded back to
	 * plain form.
	 */
	public static KeyStore readKeyStore(CallbackHandler callbackHandler) {
		KeyStore newKeyStore = null;
		com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyStore keyStore = callbackHandler
				.getKeyStore();
		if (keyStore == null)
			return newKeyStore;

		Key key = callbackHandler.getKey();
		newKeyStore = new KeyStore(
				PasswordUtil.passwordDecode(keyStore.getStorepass()),
				keyStore.getPath(), 
				keyStore.getType()
				);

		if (key != null) {
			// The wrapper is built from the plain store just created, then it gets the alias, name
			// and decoded key password from the Key element.
			newKeyStore = new KeyStoreWithKey(newKeyStore);
			((KeyStoreWithKey) newKeyStore).setKeyAlias(key.getAlias());
			((KeyStoreWithKey) newKeyStore).setKeyName(key.getName());
			((KeyStoreWithKey) newKeyStore)
					.setKeyPassword(PasswordUtil.passwordDecode(key
							.getKeypass()));
		}

		return newKeyStore;
	}
}
