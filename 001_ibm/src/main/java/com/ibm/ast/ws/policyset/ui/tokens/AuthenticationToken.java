package com.ibm.ast.ws.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object of a token of a WS-Security binding: the name of its assertion, the value type it
 * generates or consumes (local name and URI), its callback handler and JAAS login with the choices offered
 * for them, the custom properties of the callback handler and its basic authentication.
 */
public class AuthenticationToken {
	/**
	 * Shared by all tokens, so ids made in one session never repeat.
	 */
	private static final AtomicInteger count = new AtomicInteger();

	/** the name of the token's assertion; null when the token's type is not one this class handles */
	protected String tokenName;
	protected String localName;
	/**
	 * Empty strings and arrays rather than null, because the composite's combos reject null.
	 */
	protected String callBackHandler = ""; //$NON-NLS-1$
	protected String jaasLogin = ""; //$NON-NLS-1$
	protected String[] callbackHandlers = new String[0];
	protected String[] jaasConfigs = new String[0];
	protected PropertyList properties = new PropertyList();
	protected BasicAuthentication auth;
	protected boolean isGenerator = true;
	private String id;

	public AuthenticationToken(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getTokenName() {
		return tokenName;
	}

	public String getTokenLocalName() {
		return localName;
	}

	/**
	 * The URI of the value type; null for a value type whose local name is a whole URI.
	 */
	public String getTokenURI() {
		return null;
	}

	/**
	 * The name of the token's generator or consumer in a binding, which key information refers to; each token
	 * has its own.
	 */
	public String getId() {
		if (id == null)
			id = (isGenerator ? "gen_" : "con_") + String.valueOf(tokenName).toLowerCase().replaceAll("\\W", "") + "_" + count.incrementAndGet(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return id;
	}

	public String getTokenGeneratorClassname() {
		return "com.ibm.ws.wssecurity.wssapi.token.impl.CommonTokenGenerator"; //$NON-NLS-1$
	}

	public String getTokenConsumerClassname() {
		return "com.ibm.ws.wssecurity.wssapi.token.impl.CommonTokenConsumer"; //$NON-NLS-1$
	}

	public String getCallBackHandler() {
		return callBackHandler;
	}

	public void setCallBackHandler(String callBackHandler) {
		this.callBackHandler = callBackHandler;
	}

	/** The callback handlers offered for the token. */
	public String[] getCallBackHandlers() {
		return callbackHandlers;
	}

	public String getJAASConfig() {
		return jaasLogin;
	}

	public void setJAASConfig(String jaasLogin) {
		this.jaasLogin = jaasLogin;
	}

	/** The JAAS logins offered for the token. */
	public String[] getJAASConfigs() {
		return jaasConfigs;
	}

	public PropertyList getProperties() {
		return properties;
	}

	/**
	 * Sets the custom property of that name, adding it when the token has none.
	 */
	public void addProperty(PropertyObject property) {
		// Matched by name. An existing property keeps its object and only takes the new value; the
		// given object is not added.
		PropertyObject own = properties.findProperty(property.getName());
		if (own == null)
			properties.add(property);
		else
			own.setValue(property.getValue());
	}

	public BasicAuthentication getBasicAuth() {
		return auth;
	}

	public void setBasicAuth(BasicAuthentication auth) {
		this.auth = auth;
	}

	/**
	 * Whether the settings of the callback handler are complete.
	 */
	public boolean isValid() {
		// The base token is always valid, so the composite reports no error for it.
		return true;
	}

	/**
	 * Opens the dialog of the callback handler's settings on the shell; with a null shell it only tells whether
	 * the callback handler has such a dialog. Returns whether it has one.
	 */
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {
		// The base token has no dialog, so the composite disables its settings button.
		return false;
	}
}
