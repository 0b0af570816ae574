/*
 * Configures a WebSphere server for a DB2-backed UDDI registry through the admin configuration
 * service. execute connects over SOAP to localhost at the given port and works in one
 * configuration session. In it, it replaces the node's JDBC provider of the fixed name with one
 * built from a DB2 template and adds a data source under it with a databaseName property. It then
 * adds a JAAS authentication alias holding the DB2 user and password, maps the data source to that
 * alias, and saves. The setters supply the port, node name, classpath and the DB2 and server
 * credentials, and must be called before execute. Any failure becomes an error status reported
 * through the environment.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.ConfigServiceException;

import java.util.ArrayList;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class CreateUDDIServerConfigurationCommand extends
		AbstractDataModelOperation {
	/**
	 * Display name looked for among the server's JDBC provider templates; the provider is built
	 * from the first template whose display name equals it.
	 */
	private final String DB2_JDBC_PROVIDER_TEMPLATE =
							"DB2 Legacy CLI-based Type 2 JDBC Driver";
	private final String DB2_JDBC_DRIVER_DESC = "JDBC Driver for IBM WebSphere UDDI Registry";
	/**
	 * Value written as the databaseName resource property of the data source.
	 */
	public final static String DB2_DATABASE_NAME = "UDDI30";
	private final String DB2_JDBC_PROVIDER_NAME = "UDDI DB2 JDBC Driver";
	
	private final String DB2_DATASOURCE_NAME = "UDDI.datasource";
	private final String DB2_DATASOURCE_JNDI_NAME = "datasources/uddids";
	private final String DB2_DATASOURCE_DESC = "Datasource for IBM WebSphere UDDI Registry";
	
    /**
     * Alias under which the DB2 credentials are stored; the data source mapping refers to the same
     * name, so the two must stay equal.
     */
    private final String DB2_AUTH_ALIAS_NAME = "UDDIAlias";

	private String nodeName;
	private String soapPort;
	
	private String db2User;
	private String db2Password;
	private String serverUserName;
	private String serverPassword;
	
	/**
	 * Raw list holding the single entry given to setClasspath, stored as the provider's classpath
	 * attribute.
	 */
	private ArrayList classpath;
	/**
	 * When true, execute sends serverUserName and serverPassword with the SOAP connection.
	 */
	private boolean secureServer;
	
	public void setSecureServer(boolean secureServer){
		this.secureServer = secureServer;
	}
	
	public void setServerPassword(String serverPassword){
		this.serverPassword = serverPassword;
	}
	
	public void setServerUserName(String serverUserName){
		this.serverUserName = serverUserName;
	}
	

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		
		
		monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_CONFIGURATING_SERVER"), -1);
		try {
			// One attribute list is reused for every config object and is cleared before each new
			// set, so attributes of the previous object do not carry over.
			AttributeList attrList = new AttributeList();
			Properties connectorProps = new Properties();
			connectorProps.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
			connectorProps.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
			connectorProps.setProperty(AdminClient.CONNECTOR_PORT, soapPort);
			
			// Credentials are added only for a secured server; otherwise the connection is made
			// without a user name.
			if (secureServer){
				connectorProps.setProperty(AdminClient.USERNAME, serverUserName);
				connectorProps.setProperty(AdminClient.PASSWORD, serverPassword);
			}
		    
			
			AdminClient dmgr = AdminClientFactory.createAdminClient(connectorProps);
			ConfigServiceProxy cfgSvcRef = new ConfigServiceProxy(dmgr);
			// All queries, creations and saves below share this session, so changes stay pending
			// until save is called on it.
			Session s1 = new Session();
			
			ObjectName[] nodeNames = cfgSvcRef.queryConfigObjects(s1, null, 
					ConfigServiceHelper.createObjectName(null,"Node",nodeName), null);
			
			// The first matching node is used; an empty result throws here and the outer catch
			// reports the error. From here on this local ObjectName hides the nodeName String
			// field.
			ObjectName nodeName = nodeNames[0];
		    
		    ObjectName[] jdbcProviderName_temp = cfgSvcRef.queryConfigObjects(s1, 
		    		nodeName, ConfigServiceHelper.createObjectName(null,"JDBCProvider",DB2_JDBC_PROVIDER_NAME), null);
		    // Deleting an existing provider of the same name first means a rerun replaces the
		    // previous provider rather than adding one beside it.
		    if (jdbcProviderName_temp != null && jdbcProviderName_temp.length > 0)
		    	cfgSvcRef.deleteConfigData(s1, jdbcProviderName_temp[0]);
		    
		    ObjectName[] JDBCProviderTemplates = cfgSvcRef.queryTemplates(s1, "JDBCProvider");
		    ObjectName db2JDBCTemplate = null;
		    // Linear scan; db2JDBCTemplate stays null when no template's display name matches.
		    for (int i = 0; i < JDBCProviderTemplates.length; i++) {
		    	if (DB2_JDBC_PROVIDER_TEMPLATE.equals(ConfigServiceHelper.getDisplayName(JDBCProviderTemplates[i]))){
		    		db2JDBCTemplate = JDBCProviderTemplates[i];
		    		break;
		    	}
			}
		    System.out.println("found JDBCProvider from template  " + db2JDBCTemplate);
		    
		    ConfigServiceHelper.setAttributeValue(attrList, "name", DB2_JDBC_PROVIDER_NAME);
			ConfigServiceHelper.setAttributeValue(attrList, "description", DB2_JDBC_DRIVER_DESC);
			ConfigServiceHelper.setAttributeValue(attrList, "classpath", classpath);
			// The new provider becomes the parent of the data source created next.
			ObjectName myJDBCDriver = cfgSvcRef.createConfigDataByTemplate(s1, nodeName, "JDBCProvider", attrList, db2JDBCTemplate);
			
			//creates the datasource
			System.out.println("  **  Creating datasource");
			attrList.clear();
			ConfigServiceHelper.setAttributeValue(attrList, "name", DB2_DATASOURCE_NAME);
			ConfigServiceHelper.setAttributeValue(attrList, "description", DB2_DATASOURCE_DESC);
			ConfigServiceHelper.setAttributeValue(attrList, "jndiName", DB2_DATASOURCE_JNDI_NAME);
			ObjectName aDataSource = cfgSvcRef.createConfigData(s1, myJDBCDriver, "DataSource", "DataSource", attrList);
			
			
//			create the propertySet for datasource
			attrList.clear();
			// The property set hangs off the data source and then receives the databaseName
			// property.
			ObjectName propertySet = cfgSvcRef.createConfigData(s1, aDataSource, "propertySet", "J2EEResourcePropertySet", attrList);
			
			attrList.clear();
			ConfigServiceHelper.setAttributeValue(attrList, "name", "databaseName");
			ConfigServiceHelper.setAttributeValue(attrList, "type", "java.lang.String");
			ConfigServiceHelper.setAttributeValue(attrList, "value", DB2_DATABASE_NAME);
			cfgSvcRef.createConfigData(s1, propertySet, "resourceProperties", "J2EEResourceProperty", attrList);
			
			
			//create the Authentication Data Entry
			System.out.println("  **  Creating J2C Authentication Data Entry");
			attrList.clear();
			ConfigServiceHelper.setAttributeValue(attrList, "alias", DB2_AUTH_ALIAS_NAME);
			ConfigServiceHelper.setAttributeValue(attrList, "description", "UDDI Alias");
			ConfigServiceHelper.setAttributeValue(attrList, "userId", db2User);
			ConfigServiceHelper.setAttributeValue(attrList, "password", db2Password);
			
			// The authentication entry is attached to the first Security object this query
			// returns.
			ObjectName[] s = cfgSvcRef.queryConfigObjects(s1, null, 
				ConfigServiceHelper.createObjectName(null,"Security"), null);
			
			// Any ConfigServiceException in these steps is logged as a duplicate entry and
			// ignored, so execution goes on to map the data source to the alias by name.
			try{
				cfgSvcRef.createConfigData(s1, s[0],"authDataEntries", "JAASAuthData", attrList);
				//adding the new entry to the existing configuration explicitly
				cfgSvcRef.addElement(s1, s[0],"authDataEntries", attrList, -1);
				cfgSvcRef.save(s1, false);
			}catch(ConfigServiceException e){
				System.out.println("Duplicate J2C Entry");
			}
			
//			connect the datasource and the jaas alias
			attrList.clear();
			// The mapping links the data source to the alias only by its name, through the
			// DefaultPrincipalMapping configuration.
			attrList.add(new Attribute("mappingConfigAlias", "DefaultPrincipalMapping"));
			attrList.add(new Attribute("authDataAlias", DB2_AUTH_ALIAS_NAME));
			cfgSvcRef.createConfigData(s1, aDataSource, "mapping", null, attrList);
	
			
			System.out.println("  **  Saving session");
			
			// Saves the remaining changes; discard then releases the session.
			cfgSvcRef.save(s1, false);
			System.out.println("  ** Saved!");
			
			cfgSvcRef.discard(s1);
			System.out.println("  ** discarded the session");
			return Status.OK_STATUS;
		} catch (Exception e) {
			
            // Any exception from connecting, querying or creating is reported to the environment's
            // status handler and also returned, so the caller sees the same status.
            Status status =  new Status( IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v6",0,WebServiceUDDIRegistryV6Plugin.getMessage( "%MSG_ERROR_SAVE_SERVER_CONFIGURATION" ), e );
            getEnvironment().getStatusHandler().reportError( status );
            return status;
		}
	
	}
	
	/**
	 * Wraps the single path in a new list, replacing any earlier value.
	 */
	public void setClasspath(String classpath){
		this.classpath = new ArrayList();
		this.classpath.add(classpath);
	}

	public void setSoapPort(String soapPort) {
		this.soapPort = soapPort;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setPassword(String db2Password) {
		this.db2Password = db2Password;
	}

	public void setUserID(String db2User) {
		this.db2User = db2User;
	}

	
}
