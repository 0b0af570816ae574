package com.ibm.ast.ws.security.wssm.ui.tokens;

import com.ibm.ast.ws.security.wssm.ui.common.CallerPart;
import com.ibm.ast.ws.security.wssm.ui.common.WSSMPart;

/**
 * The token of a security manager authentication: its name and type (local name and URI), the classes that generate
 * it on the client, handle its callbacks and consume it on the server, its JAAS configuration, how it is used
 * ("Required" or "Optional"), the caller it identifies and the security manager settings.
 */
public class WSSMAuthenticationToken {

	/**
	 * Every field stays null until its setter is called; nothing here checks that a token is
	 * complete.
	 */
	private String tokenName;
	private String tokenLocalName;
	private String tokenURI;
	private String generatorClassName;
	private String consumerClassName;
	private String tokenCallBackHandler;
	private String jaasConfigName;
	/**
	 * Held as text, as "Required" or "Optional"; the setter takes any string.
	 */
	private String usageType;
	/**
	 * The caller and the security manager parts are kept as given; null means none was set.
	 */
	private CallerPart caller;
	private WSSMPart wssm;

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getTokenLocalName() {
		return tokenLocalName;
	}

	public void setTokenLocalName(String tokenLocalName) {
		this.tokenLocalName = tokenLocalName;
	}

	public String getTokenURI() {
		return tokenURI;
	}

	public void setTokenURI(String tokenURI) {
		this.tokenURI = tokenURI;
	}

	public String getGeneratorClassName() {
		return generatorClassName;
	}

	public void setGeneratorClassName(String generatorClassName) {
		this.generatorClassName = generatorClassName;
	}

	public String getConsumerClassName() {
		return consumerClassName;
	}

	public void setConsumerClassName(String consumerClassName) {
		this.consumerClassName = consumerClassName;
	}

	public String getTokenCallBackHandler() {
		return tokenCallBackHandler;
	}

	public void setTokenCallBackHandler(String tokenCallBackHandler) {
		this.tokenCallBackHandler = tokenCallBackHandler;
	}

	public String getJAASConfigName() {
		return jaasConfigName;
	}

	public void setJAASConfigName(String jaasConfigName) {
		this.jaasConfigName = jaasConfigName;
	}

	public String getUsageType() {
		return usageType;
	}

	public void setUsageType(String usageType) {
		this.usageType = usageType;
	}

	public CallerPart getCaller() {
		return caller;
	}

	public void setCaller(CallerPart caller) {
		this.caller = caller;
	}

	public WSSMPart getWssm() {
		return wssm;
	}

	public void setWssm(WSSMPart wssm) {
		this.wssm = wssm;
	}
}
