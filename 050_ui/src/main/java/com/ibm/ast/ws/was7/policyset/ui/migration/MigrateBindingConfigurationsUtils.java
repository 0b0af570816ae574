/*
 * Copies settings from an existing WebSphere security binding configuration file into a
 * WSSecurityPolicy used by the UI. migrate reads the file through PolicyUtils. For each security
 * binding it walks the outbound section (token generators) and the inbound section (token
 * consumers). Each generator or consumer is linked to key infos by token reference, and each key
 * info to signing or key-encryption entries by name, all compared ignoring case. Matched entries
 * fill the key store, key info type, callback handler, JAAS configuration, transform, order and
 * properties of the policy's binding objects. readKeyStore converts a callback handler's key store
 * and optional key into the UI key store type, while inbound trust anchors and certificate stores
 * go into the inbound signing token.
 */
package com.ibm.ast.ws.was7.policyset.ui.migration;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.policyset.ui.tokens.X509ProtectionToken;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;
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
   * Names the package of the binding classes imported above; migrate passes it to
   * PolicyUtils.readExistingBindingConfiguration as the context path for reading the file.
   */
  public static String BindingContextPath =
      "com.ibm.xmlns.prod.websphere._200608.ws_securitybinding";

  /**
   * add the data to the policy object from binding configuration file
   * 
   * @param location
   * @param refName
   * @param policy
   * @param passUtil
   * @return false if the binding configuration could not be read
   */

  public static boolean migrate(IPath location, String refName, WSSecurityPolicy policy,
      WasPasswordUtil passUtil) {
    Object securityBindings;
    // Any exception while reading, as well as a null result, makes migrate return false before the
    // policy is touched.
    try {
      securityBindings =
          PolicyUtils.readExistingBindingConfiguration(location, refName, BindingContextPath);
    } catch (Exception e) {
      return false;
    }

    if (securityBindings == null) {
      return false;
    }

    // The root object is taken to be SecurityBindings; any other type throws ClassCastException,
    // which is not caught here.
    List<SecurityBinding> bindings = ((SecurityBindings) securityBindings).getSecurityBinding();
    for (SecurityBinding securityBinding : bindings) {

      SecurityOutboundBindingConfig securityOutboundBindingConfig =
          securityBinding.getSecurityOutboundBindingConfig();

      // Each binding must have a name. The one equal to ApplicationBindingName is treated as the
      // application section, and every other binding as the Boot section.
      boolean isApplicationSection =
          securityBinding.getName().equals(WSSecurityPolicy.ApplicationBindingName);

      if (isApplicationSection) {
        // set default value to false for these policy attributes
        policy.setOnlySignEntireHeadersAndBodyApp(false);
      } else {
        // set default value to false for these policy attributes
        policy.setOnlySignEntireHeadersAndBodyBoot(false);
      }
      // application section using symmetric binding objects
      boolean isSymmetricApplicationSection =
          isApplicationSection && (policy.getGeneratorSymmetricObject() != null);

      // Both the outbound and the inbound configuration of every binding are dereferenced without
      // a null check, so each binding needs both sections.
      List<SigningInfo> signingInfos = securityOutboundBindingConfig.getSigningInfo();
      List<EncryptionInfo> encryptionInfos = securityOutboundBindingConfig.getEncryptionInfo();
      List<KeyInfo> keyInfos = securityOutboundBindingConfig.getKeyInfo();
      List<TokenGenerator> tokenGenerators = securityOutboundBindingConfig.getTokenGenerator();

      TimestampExpires expiry = securityOutboundBindingConfig.getTimestampExpires();
      // The expiry time is only overwritten when the binding has a timestamp element, and a later
      // binding that has one replaces an earlier value.
      if (expiry != null) {
        policy.setMessageExpiryTime(expiry.getExpires());
      }

      // Generators are linked in three steps: first a key info whose token reference equals the
      // generator name, then signing or key-encryption entries whose reference equals that key
      // info's name, all ignoring case. For example, a generator "gen_signx509token", a key info
      // with that token reference named "gen_signkeyinfo", and a signing key info referencing
      // "GEN_SIGNKEYINFO" all match.
      for (TokenGenerator tokenGenerator : tokenGenerators) {

        CallbackHandler callbackHandler = tokenGenerator.getCallbackHandler();
        if (callbackHandler == null) {
          continue; // no callback handler, nothing to migrate for this generator
        }

        // Each key info's token reference is dereferenced without a null check.
        for (int k = 0; k < keyInfos.size(); k++) {
          KeyInfo keyInfo = keyInfos.get(k);
          // attached to TokenGenerator
          if ((tokenGenerator.getName())
              .equalsIgnoreCase(keyInfo.getTokenReference().getReference())) {

            // update the signing parts
            for (int l = 0; l < signingInfos.size(); l++) {
              // Every signing info is scanned for each matching key info, so one key info can
              // update the signing object from several entries, and the last match sets the
              // transform and order.
              SigningInfo signingInfo = signingInfos.get(l);
              for (SigningKeyInfo signingKeyInfo : (List<SigningKeyInfo>) (List) signingInfo.getSigningKeyInfo()) {
                // In the symmetric application case, signing and encryption both write into the
                // same generator symmetric object; otherwise signing goes to the outbound signing
                // object.
                SignatureSecurityBindingObject secObject =
                    isSymmetricApplicationSection ? policy.getGeneratorSymmetricObject() : policy
                        .getSignOutbound();
                if ((keyInfo.getName()).equalsIgnoreCase(signingKeyInfo.getReference())) {
                  // update the object accorindly to set the value
                  ProtectionToken token = secObject.getToken();
                  // Only X509 tokens take a key store. readKeyStore returns null when the callback
                  // handler has no key store, and that null is passed on.
                  if (token instanceof X509ProtectionToken) {
                    ((X509ProtectionToken) token).setKeyStore(readKeyStore(callbackHandler));
                  }
                  // Takes the algorithm of the first transform of the first signing part
                  // reference, so both lists must be non-empty or an IndexOutOfBoundsException is
                  // thrown.
                  secObject.setTransformAlgorithm(((Transform) ((SigningPartReference) signingInfo
                      .getSigningPartReference().get(0)).getTransform().get(0)).getAlgorithm());
                  secObject.setOrder(signingInfo.getOrder());
                  // These setters need a non-null token on the binding object and a JAAS config on
                  // the generator.
                  token.setKeyInfoType(keyInfo.getType());
                  token.setCallBackHandler(callbackHandler.getClassname());
                  token.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
                  // The derived key setting is cleared for every matched signing key.
                  secObject.setDerivedKey(null);
                  // add properties
                  for (Properties property : callbackHandler.getProperties()) {
                    // Callback handler properties are appended on each match, so a key info
                    // referenced by several signing key infos calls addProperty again with the
                    // same properties.
                    secObject.addProperty(new PropertyObject(property.getName(), property
                        .getValue()));
                  }
                }
              }
            }
            // update the encription parameters
            for (int m = 0; m < encryptionInfos.size(); m++) {
              SecurityBindingObject secObject =
                  isSymmetricApplicationSection ? policy.getGeneratorSymmetricObject() : policy
                      .getEncOutbound();
              EncryptionInfo encryptionInfo = encryptionInfos.get(m);
              // add the properties
              for (Properties property : encryptionInfo.getProperties()) {
                // Encryption-info properties are added for every matching key info before any
                // key-encryption reference is checked, so they are added even when no
                // key-encryption entry matches.
                secObject.addProperty(new PropertyObject(property.getName(), property.getValue()));
              }
              // check for key encryption key info
              for (KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()) {
                if ((keyInfo.getName()).equalsIgnoreCase(encryptionKeyInfo.getReference())) {
                  ProtectionToken token = secObject.getToken();
                  if (token instanceof X509ProtectionToken) {
                    ((X509ProtectionToken) token).setKeyStore(readKeyStore(callbackHandler));
                  }
                  token.setKeyInfoType(keyInfo.getType());
                  token.setCallBackHandler(callbackHandler.getClassname());
                  token.setJAASConfig(tokenGenerator.getJAASConfig().getConfigName());
                  secObject.setDerivedKey(null);
                  // add properties
                  for (Properties property : callbackHandler.getProperties()) {
                    secObject.addProperty(new PropertyObject(property.getName(), property
                        .getValue()));
                  }
                  // The order is set only from a key-encryption entry that matches this key info.
                  secObject.setOrder(encryptionInfo.getOrder());
                }
              }
            }
          }
        }
        // Runs once per generator that has a callback handler, independent of the key info
        // matches, and only when the policy already has an authentication token.
        BasicAuth basicAuth = callbackHandler.getBasicAuth();
        if (basicAuth != null && policy.getAuthenticationToken() != null) {
            // The password is decoded with the passUtil passed to migrate.
            BasicAuthentication basicAuthentication =
              new BasicAuthentication(basicAuth.getUserid(), passUtil.passwordDecode(basicAuth
                  .getPassword()));
          policy.getAuthenticationToken().setBasicAuth(basicAuthentication);
          policy.getAuthenticationToken().setCallBackHandler(callbackHandler.getClassname());
          policy.getAuthenticationToken().setJAASConfig(
              tokenGenerator.getJAASConfig().getConfigName());
          // add properties
          for (Properties property : callbackHandler.getProperties()) {
            // Callback handler properties are added to the BasicAuthentication after it has been
            // handed to the token.
            basicAuthentication.addProperty(new PropertyObject(property.getName(), property
                .getValue()));
          }
        }

        // copy the token generator properties to a symmetric Kerberos token
        if (policy.getGeneratorSymmetricObject() != null
            && policy.getGeneratorSymmetricObject().getToken() instanceof KerberosProtectionToken) {
          KerberosProtectionToken kerberosToken =
            (KerberosProtectionToken) policy.getGeneratorSymmetricObject()
                .getToken();
          // add properties
          for (Properties property : tokenGenerator.getProperties()) {
            kerberosToken.addProperty(new PropertyObject(property.getName(), property
                .getValue()));
          }
        }

      }

      // inbound configuration
      SecurityInboundBindingConfig securityInboundBindingConfig =
          securityBinding.getSecurityInboundBindingConfig();

      // The outbound list variables are reused for the inbound section of the same binding.
      signingInfos = securityInboundBindingConfig.getSigningInfo();
      encryptionInfos = securityInboundBindingConfig.getEncryptionInfo();
      keyInfos = securityInboundBindingConfig.getKeyInfo();
      List<TokenConsumer> tokenConsumers = securityInboundBindingConfig.getTokenConsumer();

      for (TokenConsumer tokenConsumer : tokenConsumers) {
        CallbackHandler callbackHandler = tokenConsumer.getCallbackHandler();
        if (callbackHandler == null) {
          continue; // no callback handler, nothing to migrate for this consumer
        }

        for (int k = 0; k < keyInfos.size(); k++) {
          KeyInfo keyInfo = keyInfos.get(k);

          // Consumers are matched to key infos the same way as generators, by token reference name
          // ignoring case.
          if ((tokenConsumer.getName()).equalsIgnoreCase(keyInfo.getTokenReference()
              .getReference())) {

            // update the signing parts
            for (int l = 0; l < signingInfos.size(); l++) {
              SigningInfo signingInfo = signingInfos.get(l);
              for (SigningKeyInfo signingKeyInfo : (List<SigningKeyInfo>) (List) signingInfo.getSigningKeyInfo()) {
                // Inbound targets are the consumer symmetric object in the symmetric application
                // case, and otherwise the inbound signing object.
                SignatureSecurityBindingObject secObject =
                    isSymmetricApplicationSection ? policy.getConsumerSymmmetricObject() : policy
                        .getSignInbound();
                if ((keyInfo.getName()).equalsIgnoreCase(signingKeyInfo.getReference())) {
                  // update the object according to set the value

                  ProtectionToken token = secObject.getToken();
                  if (token instanceof X509ProtectionToken) {
                    ((X509ProtectionToken) token).setKeyStore(readKeyStore(callbackHandler));
                  }
                  token.setKeyInfoType(keyInfo.getType());
                  token.setCallBackHandler(callbackHandler.getClassname());
                  token.setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
                  secObject.setDerivedKey(null);
                  secObject.setTransformAlgorithm(((Transform) ((SigningPartReference) signingInfo
                      .getSigningPartReference().get(0)).getTransform().get(0)).getAlgorithm());
                  // add properties
                  for (Properties property : callbackHandler.getProperties()) {
                    secObject.addProperty(new PropertyObject(property.getName(), property
                        .getValue()));
                  }
                }
              }
            }

            // Unlike the outbound pass, this loop copies no encryption-info properties and sets no
            // order; only matched key-encryption entries update the inbound encryption object or
            // the consumer symmetric object.
            for (EncryptionInfo encryptionInfo : encryptionInfos) {
              for (KeyEncryptionKeyInfo encryptionKeyInfo : encryptionInfo.getKeyEncryptionKeyInfo()) {
                SecurityBindingObject secObject =
                    isSymmetricApplicationSection ? policy.getConsumerSymmmetricObject() : policy
                        .getEncInbound();

                if ((keyInfo.getName()).equalsIgnoreCase(encryptionKeyInfo.getReference())) {
                  ProtectionToken token = secObject.getToken();
                  if (token instanceof X509ProtectionToken) {
                    ((X509ProtectionToken) token).setKeyStore(readKeyStore(callbackHandler));
                  }
                  secObject.setDerivedKey(null);
                  token.setKeyInfoType(keyInfo.getType());
                  token.setCallBackHandler(callbackHandler.getClassname());
                  token.setJAASConfig(tokenConsumer.getJAASConfig().getConfigName());
                  // add properties
                  for (Properties property : callbackHandler.getProperties()) {
                    secObject.addProperty(new PropertyObject(property.getName(), property
                        .getValue()));
                  }

                }

              }
            }
          }
        }
      }
      // Need to look at the trust anchor section
      List<TrustAnchor> trustAnchors = securityInboundBindingConfig.getTrustAnchor();
      // Each trust anchor's key store, with its password decoded by passUtil, replaces the inbound
      // signing token's key store, so the last anchor that has a key store wins. The token must be
      // an X509ProtectionToken or the cast fails.
      for (TrustAnchor trustAnchor : trustAnchors) {
        KeyStore keyStore = trustAnchor.getKeyStore();
        if (keyStore != null) {
          com.ibm.ast.ws.policyset.ui.common.KeyStore newKeyStore =
            new com.ibm.ast.ws.policyset.ui.common.KeyStore(passUtil.passwordDecode(keyStore
                .getStorepass()), keyStore.getPath(), keyStore.getType());
          ((X509ProtectionToken) policy.getSignInbound().getToken()).setKeyStore(newKeyStore);
        }
      }

      // A missing certificate store list leaves the certificate path unchanged.
      CertStoreList certStoreList = securityInboundBindingConfig.getCertStoreList();
      if (certStoreList != null) {
        List<Object> collectionCertStores = certStoreList.getLdapCertStoresOrCollectionCertStores();
        for (int j = 0; j < collectionCertStores.size(); j++) {
          // Only CollectionCertStores entries are read; LDAP cert store entries are skipped.
          if (!(collectionCertStores.get(j) instanceof CollectionCertStores)) {
            continue;
          }
          CollectionCertStores collectionCertStore = (CollectionCertStores) collectionCertStores.get(j);
          List<Object> x509CertificatesOrCRLs = collectionCertStore.getX509CertificatesOrCRL();
          for (int k = 0; k < x509CertificatesOrCRLs.size(); k++) {
            // Only X509Certificates entries are read; CRL entries are skipped. The last certificate
            // path wins.
            X509Certificates x509Certificates =
                x509CertificatesOrCRLs.get(k) instanceof X509Certificates
                    ? (X509Certificates) x509CertificatesOrCRLs.get(k) : null;
            // The inbound signing token is cast to X509ProtectionToken here as well.
            if (x509Certificates != null) {
              ((X509ProtectionToken) policy.getSignInbound().getToken())
                  .setCertificatePathString(x509Certificates.getPath());
            }
          }
        }
      }
    }

    // True means the file was read, even when no entry matched anything in the policy.
    return true;
  }

  /**
   * get key store for the callback handler given
   * 
   * @param callbackHandler
   * @return the key store, or null if the callback handler has none
   */
  public static com.ibm.ast.ws.policyset.ui.common.KeyStore readKeyStore(CallbackHandler callbackHandler) {
    com.ibm.ast.ws.policyset.ui.common.KeyStore newKeyStore;
    // first :check generator keyStore
    KeyStore keyStore = callbackHandler.getKeyStore();
    newKeyStore = null;
    // With no key store the result is null, even if a key element is present.
    if (keyStore == null) {
      return newKeyStore;
    }
    Key key = callbackHandler.getKey();
    // Passwords here are decoded with the static PasswordUtil, not with the WasPasswordUtil given
    // to migrate.
    newKeyStore =
        new com.ibm.ast.ws.policyset.ui.common.KeyStore(PasswordUtil.passwordDecode(keyStore.getStorepass()), keyStore
            .getPath(), keyStore.getType());

    // now update the values
    if (key != null) {
      // When a key is present, the plain store is wrapped in a KeyStoreWithKey built from it, and
      // the key's alias, name and decoded password are set on the wrapper.
      newKeyStore = new KeyStoreWithKey(newKeyStore);
      ((KeyStoreWithKey) newKeyStore).setKeyAlias(key.getAlias());
      ((KeyStoreWithKey) newKeyStore).setKeyName(key.getName());
      ((KeyStoreWithKey) newKeyStore).setKeyPassword(PasswordUtil.passwordDecode(key.getKeypass()));
    }
    // Callers get either a plain KeyStore or a KeyStoreWithKey through the same return type.
    return newKeyStore;
  }

}
