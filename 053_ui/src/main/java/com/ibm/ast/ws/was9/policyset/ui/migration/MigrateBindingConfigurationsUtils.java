/*
 * Copies the settings of an existing security binding document into a WSSecurityPolicy so that
 * they can be edited again. migrate reads the document, then walks each binding's outbound token
 * generators and inbound token consumers. A generator or consumer is linked to key infos whose
 * token reference names it, and each key info to the signing or key-encryption entries that
 * reference it. Keystores, callback handler classes, JAAS configuration names and properties are
 * written into the policy's matching security objects. Trust anchors and certificate stores then
 * fill the inbound signing token, and readKeyStore turns a handler's keystore and optional key
 * into the editor's keystore objects.
 */
package com.ibm.ast.ws.was9.policyset.ui.migration;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;
import com.ibm.ws.security.util.PasswordUtil;
import com.ibm.ws.wssecurity.platform.websphere.util.WasPasswordUtil;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.BasicAuth;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CallbackHandler;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CertStoreList;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.CollectionCertStores;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.EncryptionInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Key;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyEncryptionKeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.KeyStore;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Properties;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityBinding;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityBindings;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityInboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SecurityOutboundBindingConfig;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningKeyInfo;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.SigningPartReference;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TimestampExpires;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenConsumer;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TokenGenerator;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.Transform;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.TrustAnchor;
import com.ibm.xmlns.prod.websphere._200608.ws_securitybinding.X509Certificates;

import java.util.List;

import org.eclipse.core.runtime.IPath;

public class MigrateBindingConfigurationsUtils {
	
	/**
	 * Passed as the context path when the binding document is read; it is the package that holds
	 * the imported binding classes.
	 */
	public static String BindingContextPath =  "com.ibm.xmlns.prod.websphere._200608.ws_securitybinding"; //$NON-NLS-1$
	
	/**
	 * Changes newPolicy in place. Returns false only when reading the document throws or yields
	 * null, and true once every binding has been walked; only the read step is wrapped in a try
	 * block. passUtil decodes the basic-auth and trust-anchor passwords, while readKeyStore
	 * decodes keystore passwords through PasswordUtil.
	 */
	public static boolean migrate(IPath location, String fileName, WSSecurityPolicy newPolicy, WasPasswordUtil passUtil)
	{
		Object o;
		try {
			o = PolicyUtils.readExistingBindingConfiguration(location, fileName, BindingContextPath);
		} catch (Exception e) {
			return false;
		}
		if (null == o)
		{
			return false;
		}
		
		// The root object is cast, so the document's root must be a SecurityBindings element.
		List<SecurityBinding> securityBindings = ((SecurityBindings)o).getSecurityBinding();
		
		for (SecurityBinding securityBinding : securityBindings)
		{
			SecurityOutboundBindingConfig outbound = securityBinding.getSecurityOutboundBindingConfig();
			// The match is exact and case-sensitive, and any binding with another name is treated
			// as the bootstrap section.
			boolean isApplicationSection = securityBinding.getName().equals(WSSecurityPolicy.ApplicationBindingName);
			if ( isApplicationSection )
				newPolicy.setOnlySignEntireHeadersAndBodyApp(false);
			else
				newPolicy.setOnlySignEntireHeadersAndBodyBoot(false);
			
			// The flag also steers the inbound half further down, so the consumer symmetric object
			// is used whenever this is the application section and the policy has a generator
			// symmetric object.
			boolean isSymmetricApplicationSection = (isApplicationSection && newPolicy.getGeneratorSymmetricObject() !=null);
			
			
			List<SigningInfo> signingInfo = outbound.getSigningInfo();
			List<EncryptionInfo> encryptionInfo = outbound.getEncryptionInfo();
			List<KeyInfo> keyinfos = outbound.getKeyInfo();
			List<TokenGenerator> generators = outbound.getTokenGenerator();
			TimestampExpires expires = outbound.getTimestampExpires();
			
			// All bindings write into the same policy, so a later binding's expiry replaces an
			// earlier one.
			if (expires !=null)
				newPolicy.setMessageExpiryTime(expires.getExpires());
				
			for ( TokenGenerator generator : generators)
			{
				CallbackHandler handler = generator.getCallbackHandler();
				// A generator without a callback handler is skipped entirely, including the
				// basic-auth and Kerberos steps below.
				if (handler == null)
					continue;
				// assume that the binding file is sane enough use look up CB handlers
				for (int k = 0 ; k < keyinfos.size(); k++)
				{	
					KeyInfo keyInfo = keyinfos.get(k);
					// Names are compared case-insensitively along a chain. Example: a generator
					// "gen1", a key info with token reference "GEN1" and name "key1", and a
					// signing key info with reference "key1" all match.
					if (!generator.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference()))
						continue;
					for (int l = 0 ; l < signingInfo.size() ; l++)
					{
						SigningInfo info = signingInfo.get(l);
						// The double cast through a raw List takes the elements as SigningKeyInfo;
						// any other element type throws ClassCastException in the loop.
						List<SigningKeyInfo> signingKeyInfos = (List<SigningKeyInfo>) (List) info.getSigningKeyInfo();
						for ( SigningKeyInfo signingKeyInfo : signingKeyInfos)
						{
							// The same target object is picked on every pass. Each further match
							// overwrites its token settings and order, and adds the handler
							// properties again.
							SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? newPolicy.getGeneratorSymmetricObject() : newPolicy.getSignOutbound();
							if (!keyInfo.getName().equalsIgnoreCase(signingKeyInfo.getReference()))
								continue;
							ProtectionToken token = secObject.getToken();
							if (token instanceof X509ProtectionToken)
								((X509ProtectionToken)token).setKeyStore(readKeyStore(handler));
							// The algorithm comes from the first transform of the first signing
							// part reference.
							secObject.setTransformAlgorithm(((Transform) ((SigningPartReference) info.getSigningPartReference().get(0)).getTransform().get(0)).getAlgorithm());
							secObject.setOrder(info.getOrder());
							token.setKeyInfoType(keyInfo.getType());
							token.setCallBackHandler(handler.getClassname());
							token.setJAASConfig(generator.getJAASConfig().getConfigName());
							secObject.setDerivedKey(null);
							for (Properties property : handler.getProperties())
							{
								secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
							}
							
						}
					}
					// Properties of every EncryptionInfo are added whether or not a key-encryption
					// entry matches, once for each key info tied to this generator. With two such
					// key infos, each property is added twice.
					for ( int m = 0 ; m < encryptionInfo.size() ; m++ )
					{
						SecurityBindingObject secObject = isSymmetricApplicationSection ? newPolicy.getGeneratorSymmetricObject() : newPolicy.getEncOutbound();
						EncryptionInfo info = encryptionInfo.get(m);
						
						for (Properties property : info.getProperties())
						{
							secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
						}
						
						List<KeyEncryptionKeyInfo> encrtyptionKeyInfo = info.getKeyEncryptionKeyInfo();
						for (KeyEncryptionKeyInfo keyEncryptionKeyInfo : encrtyptionKeyInfo)
						{
							
							if (keyInfo.getName().equalsIgnoreCase(keyEncryptionKeyInfo.getReference()))
							{
								ProtectionToken token = secObject.getToken();
								if (token instanceof X509ProtectionToken)
									((X509ProtectionToken)token).setKeyStore(readKeyStore(handler));
								token.setKeyInfoType(keyInfo.getType());
								token.setCallBackHandler(handler.getClassname());
								token.setJAASConfig(generator.getJAASConfig().getConfigName());
								secObject.setDerivedKey(null);
								for (Properties property : handler.getProperties())
								{
									secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
								}
								// The order is set only from a key encryption key info that matches.
								secObject.setOrder(info.getOrder());
							}
								
						}
						
					}
					
					
				}
				// Basic auth is copied only when the policy already has an authentication token.
				// Each generator with basic auth replaces the values set by the one before.
				BasicAuth auth = handler.getBasicAuth();
				if (auth != null && newPolicy.getAuthenticationToken() !=null)
				{
					BasicAuthentication basicAuthentication = new BasicAuthentication(auth.getUserid(), passUtil.passwordDecode(auth.getPassword()));
					newPolicy.getAuthenticationToken().setBasicAuth(basicAuthentication);
					newPolicy.getAuthenticationToken().setCallBackHandler(handler.getClassname());
					newPolicy.getAuthenticationToken().setJAASConfig(generator.getJAASConfig().getConfigName());
					for (Properties property : handler.getProperties())
					{
						basicAuthentication.addProperty(new PropertyObject(property.getName(), property.getValue()));
					}
				}
				// Properties here come from the generator itself, not the handler. They are added
				// for each generator that has a handler.
				if (newPolicy.getGeneratorSymmetricObject()!= null && newPolicy.getGeneratorSymmetricObject().getToken() instanceof KerberosProtectionToken)
				{
					KerberosProtectionToken kerberosToken = (KerberosProtectionToken) newPolicy.getGeneratorSymmetricObject().getToken();
					for (Properties property : generator.getProperties())
					{
						kerberosToken.addProperty(new PropertyObject(property.getName(), property.getValue()));
					}		
				}
					
			}
			
			// The outbound list variables are reused for the inbound section.
			SecurityInboundBindingConfig inbound = securityBinding.getSecurityInboundBindingConfig();
			signingInfo = inbound.getSigningInfo();
			encryptionInfo = inbound.getEncryptionInfo();
			keyinfos = inbound.getKeyInfo();
			
			List<TokenConsumer> consumers = inbound.getTokenConsumer();
			// Mirrors the generator loop, except that no order is set on inbound signing or
			// encryption objects.
			for ( TokenConsumer consumer : consumers)
			{
				CallbackHandler handler = consumer.getCallbackHandler();
				if (handler == null)
					continue;
				for (int k = 0 ; k < keyinfos.size(); k++)
				{					
					KeyInfo keyInfo = keyinfos.get(k);
					if (!consumer.getName().equalsIgnoreCase(keyInfo.getTokenReference().getReference()))
						continue;
					for (int l = 0 ; l < signingInfo.size() ; l++)
					{
						SigningInfo info = signingInfo.get(l);
						List<SigningKeyInfo> signingKeyInfos = (List<SigningKeyInfo>) (List) info.getSigningKeyInfo();
						for ( SigningKeyInfo signingKeyInfo : signingKeyInfos)
						{
							SignatureSecurityBindingObject secObject = isSymmetricApplicationSection ? newPolicy.getConsumerSymmmetricObject() : newPolicy.getSignInbound();
							if (!keyInfo.getName().equalsIgnoreCase(signingKeyInfo.getReference()))
								continue;
							ProtectionToken token = secObject.getToken();
							if (token instanceof X509ProtectionToken)
								((X509ProtectionToken)token).setKeyStore(readKeyStore(handler));
							token.setKeyInfoType(keyInfo.getType());
							token.setCallBackHandler(handler.getClassname());
							token.setJAASConfig(consumer.getJAASConfig().getConfigName());
							secObject.setDerivedKey(null);
							secObject.setTransformAlgorithm(((Transform) ((SigningPartReference) info.getSigningPartReference().get(0)).getTransform().get(0)).getAlgorithm());
							for (Properties property : handler.getProperties())
							{
								secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
							}
							
						}
					}
					
					// Unlike the outbound side, the EncryptionInfo properties are not copied; only
					// handler properties are added on a matching reference.
					for ( EncryptionInfo info : encryptionInfo )
					{
						
						List<KeyEncryptionKeyInfo> encrtyptionKeyInfo = info.getKeyEncryptionKeyInfo();
						for (KeyEncryptionKeyInfo keyEncryptionKeyInfo : encrtyptionKeyInfo)
						{
							SecurityBindingObject secObject = isSymmetricApplicationSection ? newPolicy.getConsumerSymmmetricObject() : newPolicy.getEncInbound();
							if (!keyInfo.getName().equalsIgnoreCase(keyEncryptionKeyInfo.getReference()))
								continue;
							ProtectionToken token = secObject.getToken();
							if (token instanceof X509ProtectionToken)
								((X509ProtectionToken)token).setKeyStore(readKeyStore(handler));
							secObject.setDerivedKey(null);
							token.setKeyInfoType(keyInfo.getType());
							token.setCallBackHandler(handler.getClassname());
							token.setJAASConfig(consumer.getJAASConfig().getConfigName());
							for (Properties property : handler.getProperties())
							{
								secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
							}
								
						}
						
					}
					
				}
				
				
			}
			
			// Each trust anchor's keystore replaces the one before on the inbound signing token,
			// which is cast to X509ProtectionToken.
			List<TrustAnchor> trustAnchors = inbound.getTrustAnchor();
			
			for (TrustAnchor trust : trustAnchors)
			{
				KeyStore store = (KeyStore) trust.getKeyStore();
				if (store != null)
				{
					com.ibm.ast.ws.policyset.ui.common.KeyStore keyStore = new com.ibm.ast.ws.policyset.ui.common.KeyStore(passUtil.passwordDecode(store.getStorepass()) , store.getPath() , store.getType());
					((X509ProtectionToken)newPolicy.getSignInbound().getToken()).setKeyStore(keyStore);
				}
			}
			
			// Each certificate path found replaces the previous one on the inbound signing token.
			CertStoreList certList = inbound.getCertStoreList();
			if (null != certList )
			{
				List<Object> cert = certList.getLdapCertStoresOrCollectionCertStores();
				for (int j = 0; j < cert.size() ; j ++ )
				{
					// Only collection certificate stores and their certificates are read; LDAP
					// store entries and CRL entries are skipped.
					if (!(cert.get(j) instanceof CollectionCertStores))
						continue;
					CollectionCertStores certStores = (CollectionCertStores)cert.get(j);
					List<Object> certstore2List = certStores.getX509CertificatesOrCRL();
					
					for (int k = 0; k < certstore2List.size() ; k++)
					{
						// CRL entries and any other non-certificate entries become null and are
						// skipped.
						X509Certificates certificates = certstore2List.get(k) instanceof X509Certificates ? (X509Certificates)certstore2List.get(k) : null;
						if (certificates != null)
						{
							((X509ProtectionToken)newPolicy.getSignInbound().getToken()).setCertificatePathString(certificates.getPath());
						}
					}
				}
				
			}
			
		}
				
		return true;
		
	}
	
	
	/**
	 * Returns null when the handler has no keystore. When the handler also names a key, the result
	 * is a KeyStoreWithKey carrying the key's alias, name and decoded key password.
	 */
	public static com.ibm.ast.ws.policyset.ui.common.KeyStore readKeyStore(CallbackHandler handler)
	{
		com.ibm.ast.ws.policyset.ui.common.KeyStore keyStore = null;
		KeyStore store = handler.getKeyStore();
		if ( store == null)
			return keyStore;
		Key key = handler.getKey();
		keyStore = new com.ibm.ast.ws.policyset.ui.common.KeyStore(PasswordUtil.passwordDecode(store.getStorepass()) , store.getPath() , store.getType());
		if (key != null)
		{
			// The wrapper is built from the plain keystore just created, so the store password,
			// path and type are kept.
			keyStore = new KeyStoreWithKey(keyStore);
			((KeyStoreWithKey)keyStore).setKeyAlias(key.getAlias());
			((KeyStoreWithKey)keyStore).setKeyName(key.getName());
			((KeyStoreWithKey)keyStore).setKeyPassword(PasswordUtil.passwordDecode(key.getKeypass()));
		}
		return keyStore;
	}

}
