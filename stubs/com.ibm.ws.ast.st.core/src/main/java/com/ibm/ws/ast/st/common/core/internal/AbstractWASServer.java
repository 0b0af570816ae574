/* Stand-in for the server tools' server of the maker's application server (of every level): its profile, connection
 * and security settings. What is not set is read from the profile folder of the server's runtime: the default
 * profile, its first server, the SOAP port of serverindex.xml and the security of security.xml. */
package com.ibm.ws.ast.st.common.core.internal;

import java.io.File;
import java.util.Arrays;

import org.eclipse.wst.server.core.model.ServerDelegate;

import com.ibm.ws.ast.st.common.core.internal.config.SecurityXmlFileHandler;
import com.ibm.ws.ast.st.common.core.internal.config.ServerIndexXmlFileHandler;
import com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper;

public class AbstractWASServer extends ServerDelegate {
	private String profileName;
	private Integer soapPort;
	private Boolean securityEnabled;
	private String userId;
	private String password;

	private String installDir() {
		return getServer().getRuntime() == null || getServer().getRuntime().getLocation() == null ? null
				: getServer().getRuntime().getLocation().toOSString();
	}

	public String getProfileName() {
		if (profileName == null) {
			String location = WASConfigModelHelper.getProfileLocation(installDir(), null);
			return location == null ? null : new File(location).getName();
		}
		return profileName;
	}

	public void setWebSphereProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileLocation(String profileName) {
		return WASConfigModelHelper.getProfileLocation(installDir(), profileName);
	}

	/** The first server of the profile's node. */
	public String getBaseServerName() {
		String node = WASConfigModelHelper.getNodeLevelLocation(installDir(), getProfileName());
		File[] servers = node == null ? null : new File(node, "servers").listFiles(File::isDirectory); //$NON-NLS-1$
		if (servers == null || servers.length == 0)
			return null;
		Arrays.sort(servers);
		return servers[0].getName();
	}

	public int getSoapConnectorPortNum() {
		if (soapPort == null) {
			try {
				String node = WASConfigModelHelper.getNodeLevelLocation(installDir(), getProfileName());
				return ServerIndexXmlFileHandler.create(node + "/serverindex.xml").getEndPointPort("SOAP_CONNECTOR_ADDRESS"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				return -1;
			}
		}
		return soapPort;
	}

	public void setSoapConnectorPortNum(int port) {
		soapPort = port;
	}

	/** The connection here is always SOAP: nothing reads another type. */
	public void setServerConnectionType(String type) {
	}

	public boolean isSecurityEnabled() {
		if (securityEnabled == null) {
			try {
				String cell = WASConfigModelHelper.getCellLevelLocation(installDir(), getProfileName());
				return SecurityXmlFileHandler.create(cell + "/security.xml").getIsSecurityEnabled(); //$NON-NLS-1$
			} catch (Exception e) {
				return false;
			}
		}
		return securityEnabled;
	}

	public void setIsSecurityEnabled(boolean enabled) {
		securityEnabled = enabled;
	}

	public String getSecurityUserId() {
		return userId;
	}

	public void setSecurityUserId(String userId) {
		this.userId = userId;
	}

	public String getSecurityPasswd() {
		return password;
	}

	public void setSecurityPasswd(String password) {
		this.password = password;
	}
}
