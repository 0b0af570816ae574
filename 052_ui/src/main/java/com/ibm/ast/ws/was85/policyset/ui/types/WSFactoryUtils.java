package com.ibm.ast.ws.was85.policyset.ui.types;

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
 * Builds WebSphere security binding objects from the policy set UI model objects, and reads a
 * keystore back out of a callback handler. All methods are static, and every binding object comes
 * from the ObjectFactory the caller passes in.
 */
public class WSFactoryUtils {
	
	/**
	 * Common method to create keystore, key info 
	 * @param bindingFactory
	 * @param handler
	 * @param keyStoreInfo
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, CallbackHandler handler, KeyStore keyStoreInfo) {
		
		// A null keystore leaves the handler untouched, so neither a keystore nor a key element is
		// written for it.
		if (keyStoreInfo != null) {
			// Create keystore in binding
			com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore  keystore = bindingFactory.createKeyStore();
			// Both the store password and the key password are stored encoded. readKeyStore
			// decodes them, so the two paths have to use the same PasswordUtil pair.
			keystore.setStorepass(PasswordUtil.passwordEncode(keyStoreInfo.getPassword()));
			keystore.setPath(keyStoreInfo.getPath());
			keystore.setType(keyStoreInfo.getType());
			
			// The keystore is attached before the key. The key is only added when the model object
			// also carries key details.
			handler.setKeyStore(keystore);
			
			// add key details to keystore if applicable
			if (keyStoreInfo instanceof KeyStoreWithKey) {
				Key keyObj = bindingFactory.createKey();
				keyObj.setAlias( ( (KeyStoreWithKey) keyStoreInfo).getKeyAlias());
				keyObj.setKeypass(PasswordUtil.passwordEncode( ( (KeyStoreWithKey) keyStoreInfo).getKeyPassword()));
				keyObj.setName(( (KeyStoreWithKey) keyStoreInfo).getKeyName());
				
				handler.setKey(keyObj);
			}
		}
	}
	
	/**
	 * Common method to create keystore for a trust anchor 
	 * @param bindingFactory
	 * @param trust
	 * @param keyStoreInfo
	 */
	public static void createKeyStore(ObjectFactory bindingFactory, TrustAnchor trust, KeyStore keyStoreInfo) {
		
		// Does the same as the CallbackHandler overload but attaches the keystore to a trust
		// anchor and never writes a key element, even for a KeyStoreWithKey.
		if (keyStoreInfo != null) {
			// Create keystore in binding
			com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore  keystore = bindingFactory.createKeyStore();
			keystore.setStorepass(PasswordUtil.passwordEncode(keyStoreInfo.getPassword()));
			keystore.setPath(keyStoreInfo.getPath());
			keystore.setType(keyStoreInfo.getType());
			trust.setKeyStore(keystore);
		}
		
	}
	
	/**
	 * Create a Binding TokenGenerator for X509 or Asymmetric Protection
	 * @param bindingFactory BindingFactory
	 * @param securityObject the binding object whose token contains data about what the 
	 * TokenGenerator represents
	 */
	public static TokenGenerator createAsymmetricTokenGenerator(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		// The security object must hold a token, because every field below is read from it with no
		// null check.
		ProtectionToken protectionToken = securityObject.getToken();
		
		// Create token object in binding
		TokenGenerator tokenGenerator = bindingFactory.createTokenGenerator();
		tokenGenerator.setName(protectionToken.getId());
		tokenGenerator.setClassname(protectionToken.getTokenGeneratorClassname());
		
		// Create CallbackHandler
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(protectionToken.getCallBackHandler());

		// Set the keystore
		if (protectionToken instanceof X509ProtectionToken) {
			// Only X509 tokens carry a keystore. Other token types get a callback handler with no
			// keystore or key.
			createKeyStore(bindingFactory, callbackHandler, ((X509ProtectionToken) protectionToken).getKeyStore());
		}
		
		// Set CallbackHandler properties
		if (protectionToken.getProperties() != null) {
			// Properties are appended to the live list returned by the handler, so calling this
			// twice on the same handler would duplicate them.
			List<Properties> handlerProps = callbackHandler.getProperties();
			for (PropertyObject obj : protectionToken.getProperties().getProperties()) {
				handlerProps.add(getPropertyObject(bindingFactory, obj));
			}
		}
		
		tokenGenerator.setCallbackHandler(callbackHandler);

		// Set Value Type
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(protectionToken.getTokenLocalName());
		valueType.setUri(protectionToken.getTokenURI());
		
		tokenGenerator.setValueType(valueType);

		// Set JAAS Config
		JAASConfig jaasConfig = bindingFactory.createJAASConfig();
		jaasConfig.setConfigName(protectionToken.getJAASConfig());
		tokenGenerator.setJAASConfig(jaasConfig);

		return tokenGenerator;
	}
	
	/**
	 * Create a Binding TokenGenerator for Symmetric protection
	 * @param bindingFactory
	 * @param protectionToken
	 */
	public static TokenGenerator createSymmetricTokenGenerator(ObjectFactory bindingFactory, ProtectionToken protectionToken) {
		// Reuses the common generator setup. Unlike the asymmetric variant, it never attaches a
		// keystore.
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, protectionToken);
		// If protection token is kerberos, set the properties via. generator
		List<Properties> handlerProps;
		// Kerberos tokens take their properties on the generator itself. Every other token puts
		// them on its callback handler.
		if (protectionToken instanceof KerberosProtectionToken) {
			handlerProps = tokenGenerator.getProperties();
		}else{
			handlerProps = tokenGenerator.getCallbackHandler().getProperties();
		}
		// Set CallbackHandler properties
		if (protectionToken.getProperties() != null) {
			for (PropertyObject obj : protectionToken.getProperties().getProperties()) {
				handlerProps.add(getPropertyObject(bindingFactory, obj));
			}
		}
		
		return tokenGenerator;
	}
	
	/**
	 * Create a Binding TokenGenerator for Supported Tokens
	 * @param bindingFactory
	 * @param authToken
	 */
	public static TokenGenerator createSupportedTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken authToken) {
		// authToken is dereferenced here, so the null check further down does not stop a null
		// token from failing.
		TokenGenerator tokenGenerator = createTokenGenerator(bindingFactory, authToken);
		
		// make a basic auth object for the TokenGenerator if applicable.. note this can
		// be null for some tokens
		if (authToken != null && authToken.getBasicAuth() != null ) {
			BasicAuth basicAuth = bindingFactory.createBasicAuth();
			// A null user name becomes an empty string. A null password stays an empty string and
			// is not encoded, so only non-null passwords pass through passwordEncode.
			basicAuth.setUserid(authToken.getBasicAuth().getUserName() == null ? "" : authToken.getBasicAuth().getUserName());
			basicAuth.setPassword(authToken.getBasicAuth().getPassword() == null ? "" : PasswordUtil.passwordEncode(authToken.getBasicAuth().getPassword()));
			
			tokenGenerator.getCallbackHandler().setBasicAuth(basicAuth);
		}

		// Set CallbackHandler properties
		List<Properties> handlerProps;
		// If protection token is kerberos, set the properties via. generator
		if (authToken instanceof KerberosProtectionToken) {
			// Kerberos tokens take their properties on the generator. Every other token puts them
			// on its callback handler.
			handlerProps = tokenGenerator.getProperties();
		}else{
			handlerProps = tokenGenerator.getCallbackHandler().getProperties();
		}
		
		// Like the other builders, a token without properties adds none.
		if (authToken.getProperties() != null) {
			for (PropertyObject obj : authToken.getProperties().getProperties()) {
				handlerProps.add(getPropertyObject(bindingFactory, obj));
			}
		}

		return tokenGenerator;
	}
	
	/**
	 * Creates a token generator using the values of the given token
	 * @param bindingFactory
	 * @param authToken
	 */
	public static TokenGenerator createTokenGenerator(ObjectFactory bindingFactory, AuthenticationToken authToken) {
		// Create token object in binding
		TokenGenerator tokenGenerator = bindingFactory.createTokenGenerator();
		// Fills in name, class, callback handler class, value type and JAAS config. It adds no
		// keystore, basic auth or properties; callers add those.
		tokenGenerator.setName(authToken.getId());
		tokenGenerator.setClassname(authToken.getTokenGeneratorClassname());
		
		// Create CallbackHandler
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(authToken.getCallBackHandler());
		tokenGenerator.setCallbackHandler(callbackHandler);

		// Set Value Type
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(authToken.getTokenLocalName());
		valueType.setUri(authToken.getTokenURI());
		
		tokenGenerator.setValueType(valueType);

		// Set JAAS Config
		JAASConfig jaasConfig = bindingFactory.createJAASConfig();
		jaasConfig.setConfigName(authToken.getJAASConfig());
		tokenGenerator.setJAASConfig(jaasConfig);
		
		return tokenGenerator;
		
	}
	
	/**
	 * Creates a TokenConsumer for a protectionToken
	 * @param bindingFactory
	 * @param protectionToken
	 */
	public static TokenConsumer createSymmetricTokenConsumer(ObjectFactory bindingFactory, ProtectionToken protectionToken) {

		// Builds a consumer with no keystore and no properties. Only the handler class, value type
		// and JAAS config are set.
		TokenConsumer tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(protectionToken.getId());
		tokenConsumer.setClassname(protectionToken.getTokenConsumerClassname());

		// Create CallbackHandler
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(protectionToken.getCallBackHandler());
		tokenConsumer.setCallbackHandler(callbackHandler);
		
		// Set Value Type
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(protectionToken.getTokenLocalName());
		valueType.setUri(protectionToken.getTokenURI());
		
		tokenConsumer.setValueType(valueType);

		// Set JAAS Config
		JAASConfig jaasConfig = bindingFactory.createJAASConfig();
		jaasConfig.setConfigName(protectionToken.getJAASConfig());
		tokenConsumer.setJAASConfig(jaasConfig);
		
		return tokenConsumer;
		
	}
	
	/**
	 * Mirrors createAsymmetricTokenGenerator but uses the consumer class name. A signature binding
	 * object never gets a keystore on the consumer side.
	 */
	public static TokenConsumer createAsymmetricTokenConsumer(ObjectFactory bindingFactory, SecurityBindingObject securityObject) {
		ProtectionToken protectionToken = securityObject.getToken();
		TokenConsumer tokenConsumer = bindingFactory.createTokenConsumer();
		tokenConsumer.setName(protectionToken.getId());
		tokenConsumer.setClassname(protectionToken.getTokenConsumerClassname());

		// Create CallbackHandler
		CallbackHandler callbackHandler = bindingFactory.createCallbackHandler();
		callbackHandler.setClassname(protectionToken.getCallBackHandler());

		// Set the keystore only if we have a protection token that is not
		// signature
		if (! (securityObject instanceof SignatureSecurityBindingObject)) { 
			if (protectionToken instanceof X509ProtectionToken) {
				createKeyStore(bindingFactory, callbackHandler, ((X509ProtectionToken) protectionToken).getKeyStore());
			}
		}
		
		// Set CallbackHandler properties
		if (protectionToken.getProperties() != null) {
			List<Properties> handlerProps = callbackHandler.getProperties();
			for (PropertyObject obj : protectionToken.getProperties().getProperties()) {
				handlerProps.add(getPropertyObject(bindingFactory, obj));
			}
		}
		
		tokenConsumer.setCallbackHandler(callbackHandler);

		// Set Value Type
		ValueType valueType = bindingFactory.createValueType();
		valueType.setLocalName(protectionToken.getTokenLocalName());
		valueType.setUri(protectionToken.getTokenURI());
		
		tokenConsumer.setValueType(valueType);

		// Set JAAS Config
		JAASConfig jaasConfig = bindingFactory.createJAASConfig();
		jaasConfig.setConfigName(protectionToken.getJAASConfig());
		tokenConsumer.setJAASConfig(jaasConfig);
		
		return tokenConsumer;
	}
	
	/**
	 * Turn a PropertyObject into a Properties object.
	 * @param factory
	 * @param property
	 */
	private static Properties getPropertyObject(ObjectFactory factory, PropertyObject property) {
		// The property's name and value are copied as they are, null included.
		return getPropertyObject(factory,property.getName(), property.getValue());
	}
	
	/**
	 * Create a Properties object
	 * @param factory
	 * @param name
	 * @param value
	 */
	private static Properties getPropertyObject(ObjectFactory factory, String name, String value) {
		Properties properties = factory.createProperties();
		properties.setName(name);
		properties.setValue(value);
		
		return properties;
	}
	
	/**
	 * Read the KeyStore and key detail from a CallbackHandler
	 * @param callbackHandler
	 */
	public static KeyStore readKeyStore(CallbackHandler callbackHandler) {
		// Returns null when the handler has no keystore. Callers must handle the null case.
		KeyStore keyStore = null;
		com.ibm.xmlns.prod.websphere._200710.ws_securitybinding.KeyStore keyStoreCH = callbackHandler.getKeyStore();
		
		if (keyStoreCH == null) {
			return keyStore;
		}
		
		Key keyStoreKey = callbackHandler.getKey();
		// Decodes the passwords that createKeyStore encoded, so a write followed by a read gives
		// back the original plain text.
		keyStore = new KeyStore(PasswordUtil.passwordDecode(keyStoreCH.getStorepass()), keyStoreCH.getPath(), keyStoreCH.getType());

		if (keyStoreKey != null) {
			// A key element upgrades the result to KeyStoreWithKey, wrapping the store that was
			// just read.
			keyStore = new KeyStoreWithKey(keyStore);
			( (KeyStoreWithKey) keyStore).setKeyAlias(keyStoreKey.getAlias());
			( (KeyStoreWithKey) keyStore).setKeyName(keyStoreKey.getName());
			( (KeyStoreWithKey) keyStore).setKeyPassword(PasswordUtil.passwordDecode(keyStoreKey.getKeypass()));
		}
		return keyStore;
	}
}
