/*
 * Obtains a running WebSphere v6 server for the UDDI registry and records its connection details.
 * When no server was given through setServer, execute creates and saves one from the first
 * non-stub v6 runtime. During creation, fixPortNumbers reads the profile's serverindex.xml and
 * security.xml and, on a secured cell, asks the user for credentials in a modal dialog. execute
 * then starts the server unless it is already started, waiting on a listener callback. It copies
 * the base URL, security settings, server name, profile location, node name and SOAP port from the
 * server's adapter into fields that the getters expose, most of them null until execute has run.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.ws.ast.st.common.core.internal.AbstractWASServer;
import com.ibm.ws.ast.st.common.core.internal.config.SecurityXmlFileHandler;
import com.ibm.ws.ast.st.common.core.internal.config.ServerIndexXmlFileHandler;
import com.ibm.ws.ast.st.core.internal.util.FileUtil;
import com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper;
import com.ibm.ws.ast.st.v6.core.model.IWebSphereV6ServerBehaviour;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

public class LaunchUDDIServerCommand extends AbstractDataModelOperation {

	/**
	 * Set by setServer or created in execute; when it is already set, execute skips server
	 * creation.
	 */
	private IServer server;
	
	private String baseURL;
	private String nodeName;
	private String serverName;
	private String soapPort;
	private String profileLocation;
	private WASPrivateUDDIRegistryType registryType;
	/**
	 * Set true by the start listener; startServer polls it once a second.
	 */
	private boolean isServerStartedCompleted;
	/**
	 * Filled from security.xml in fixPortNumbers, then overwritten from the server adapter in
	 * execute.
	 */
	private boolean secureServer = false;
	private final String SERVER_ID = "com.ibm.ws.ast.st.v6.server.base";
	private final String RUNTIME_ID = "com.ibm.ws.ast.st.runtime.v60";
	/**
	 * Written by the authentication dialog's OK handler and later by execute from the server
	 * adapter; null means not yet provided.
	 */
	private String serverUserName = null;
	private String serverPassword = null;
	
	
	public LaunchUDDIServerCommand(WASPrivateUDDIRegistryType registryType){
		this.registryType = registryType;
	}
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		
		// Picks the first runtime whose type id equals RUNTIME_ID and is not a stub; if none
		// qualifies, rt stays null and createServer receives null.
		if (server == null){
			IRuntime rt = null;
			IRuntime[] runtimes = ServerCore.getRuntimes();			
			for( int i = 0; i < runtimes.length; i++ ){
				IRuntime current = runtimes[i];
				if( current.getRuntimeType().getId().equals( RUNTIME_ID ) ){
					if( current.isStub() ) continue;
					rt = current;
					break;
				}
			}
			
			IServerType serverType =  ServerCore.findServerType(SERVER_ID);			
			try{
				// Ports and credentials are set on the working copy before saveAll, so the saved
				// server already carries them.
				IServerWorkingCopy wc = serverType.createServer(SERVER_ID, null, rt, monitor);
				fixPortNumbers(wc);
				server = wc.saveAll(true, monitor);
			}catch( Exception e){
				Status status =  new Status( IStatus.ERROR, "com.ibm.ast.ws.uddi.registry",0,WebServiceUDDIRegistryPlugin.getMessage( "MSG_ERROR_CREATING_NEW_SERVER" ), null );			
				getEnvironment().getStatusHandler().reportError( status );
				return status;
			}
		}
		// Reached with null only if saveAll returned null; the same creation error is then
		// reported.
		if (server == null){
			Status status =  new Status( IStatus.ERROR, "com.ibm.ast.ws.uddi.registry",0,WebServiceUDDIRegistryPlugin.getMessage( "MSG_ERROR_CREATING_NEW_SERVER" ), null );			
			getEnvironment().getStatusHandler().reportError( status );
			return status;
		}
		
		monitor.beginTask(getMessage("PROG_MSG_LAUNCH_SERVER"), -1);
		// A failed start or an interrupted wait returns here, before any server details are read.
		IStatus status = startServer(monitor);
		if (status.getSeverity() != IStatus.OK){
			return status;
		}
		// The casts require the server to supply both adapters. The values read here replace any
		// set during creation, including the dialog credentials.
		baseURL = ((IWebSphereV6ServerBehaviour)server.getAdapter(IWebSphereV6ServerBehaviour.class)).getBaseURL();
		AbstractWASServer asv = (AbstractWASServer)server.loadAdapter(AbstractWASServer.class, null);
		secureServer = asv.isSecurityEnabled();
		serverUserName = asv.getSecurityUserId();
		serverPassword = asv.getSecurityPasswd();
		serverName = asv.getBaseServerName();
		profileLocation = asv.getProfileLocation(asv.getProfileName());
		// The node name is the last segment of the node-level directory; a location ending in
		// /a/node1 yields node1.
		String nodeLocation = WASConfigModelHelper.getNodeLevelLocation(registryType.getServerInstallationDirectory(), asv.getProfileName());
		nodeName = new Path(nodeLocation).lastSegment();
		// Port number as a decimal string, e.g. 8880 becomes "8880".
		soapPort = new Integer(asv.getSoapConnectorPortNum()).toString();
		return Status.OK_STATUS;
	}
	
	/**
	 * Returns OK at once for an already started server. Otherwise it starts the server in run mode
	 * and blocks the calling thread until the listener fires, the monitor is canceled or the sleep
	 * is interrupted.
	 */
	protected IStatus startServer(IProgressMonitor monitor){
		// Reset before starting, so a completion flag left by an earlier call does not end the new
		// wait at once.
		isServerStartedCompleted = false;
		// A one-element array lets the anonymous listener hand back its status, since a captured
		// local cannot be reassigned from inside it.
		final IStatus[] startResult = new IStatus[1];
		IServer.IOperationListener listener = new IServer.IOperationListener(){
			public void done(IStatus status) {
				startResult[0] = status;
				isServerStartedCompleted = true;

			}
		};
		if( server.getServerState() == IServer.STATE_STARTED ){
			return Status.OK_STATUS;
		}
		server.start("run", listener);
		
		// Cancelling stops the wait and still returns OK. A failed start ends the wait with the
		// status passed to done().
		while(!isServerStartedCompleted){
			if (monitor.isCanceled()){
				break;
			}
			else{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Status status =  new Status( IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v6",0,WebServiceUDDIRegistryV6Plugin.getMessage( "%MSG_ERROR_UNABLE_TO_START_SERVER" ), e );			
					getEnvironment().getStatusHandler().reportError( status );
					return status;
				}
			}
		}
		if (startResult[0] != null && !startResult[0].isOK()){
			return startResult[0];
		}
		return Status.OK_STATUS;
    }
	
	/**
	 * Prepares a new server working copy from the profile's configuration files. It throws a plain
	 * Exception when security is on and the dialog leaves the user name or password empty, which
	 * makes execute report a creation error.
	 */
	private void fixPortNumbers(IServerWorkingCopy wc) throws Exception{
		AbstractWASServer asv = (AbstractWASServer)wc.loadAdapter(AbstractWASServer.class, null);
		
		// When the node directory cannot be located, the port, connection type and profile name
		// keep the working copy's defaults.
		String location = WASConfigModelHelper.getNodeLevelLocation(registryType.getServerInstallationDirectory(), null);
		if (location != null){
			location = FileUtil.ensureEndingPathSeparator(location, true) + "serverindex.xml";
			ServerIndexXmlFileHandler serverIndex = ServerIndexXmlFileHandler.create(location);
			// The working copy's SOAP port is replaced only when serverindex.xml defines this
			// endpoint.
			Integer port = serverIndex.getEndPointPort("SOAP_CONNECTOR_ADDRESS"); //$NON-NLS-1$
			if( port != null ) {
				asv.setSoapConnectorPortNum(port);
			}
			asv.setServerConnectionType("SOAP"); //$NON-NLS-1$
			// The profile name is the last segment of the profile location; a location ending in
			// /x/p1 gives p1.
			asv.setWebSphereProfileName(new Path(WASConfigModelHelper.getProfileLocation(registryType.getServerInstallationDirectory(), null)).lastSegment());
		}
		
		location = WASConfigModelHelper.getCellLevelLocation(registryType.getServerInstallationDirectory(), null);
		if (location != null){
			location = FileUtil.ensureEndingPathSeparator(location, true) + "security.xml";
			SecurityXmlFileHandler securityStatus = SecurityXmlFileHandler.create(location);
			secureServer = securityStatus.getIsSecurityEnabled();
			// A JFace dialog's open blocks by default until the user closes it, so the credentials
			// are checked only after OK or Cancel. Cancel leaves the fields as they were, null on
			// first use, so the check below throws.
			if (secureServer){
				(new ServerAuthenticationDialog(
						new Shell(), 
						getMessage("PROVIDE_SERVER_AUTHENTICATION"))).open();
				// Empty strings also count as missing, and since the OK handler trims input,
				// whitespace-only entries fail too.
				if (
						serverUserName == null || serverUserName.equals("") ||
						serverPassword == null || serverPassword.equals("")){
					throw new Exception();
				}
				else{
					asv.setIsSecurityEnabled(secureServer);
					asv.setSecurityUserId(serverUserName);
					asv.setSecurityPasswd(serverPassword);
				}
			}
		}
	 }	
	 
     /**
      * Modal credential prompt whose only output is the two outer fields written in okPressed.
      */
     private final class ServerAuthenticationDialog extends Dialog
    {

        // Widgets
        private Text userID_ = null;
        private Text password_ = null;
        private java.lang.String title_;        

        public ServerAuthenticationDialog(Shell parentShell, String title)
        {
            super(parentShell);
            title_ = title;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
         */
        protected void configureShell(Shell newShell)
        {
            super.configureShell(newShell);
            newShell.setText(title_);
        }

        protected Control createDialogArea( Composite parent ) {
            GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
            // Size hints of 400 by 100 are applied to the parent area.
            gridData.heightHint = 100;
            gridData.widthHint = 400;
            parent.setLayoutData(gridData);
            // Two-column composite; the password field uses SWT.PASSWORD so typed characters are
            // masked.
            Composite composite = getUIUtils().createComposite( parent,2 );
            userID_ = getUIUtils().createText(composite, 
            		LaunchUDDIServerCommand.this.getMessage("DIALOG_LABEL_SERVER_USER_ID"),
            		null, 
            		null, 
            		SWT.BORDER);
            password_ = getUIUtils().createText(composite, 
            		LaunchUDDIServerCommand.this.getMessage("DIALOG_LABEL_SERVER_PASSWORD"),
            		null, 
            		null, 
            		SWT.BORDER | SWT.PASSWORD);
            return parent;
        }

        /**
         * The text is read before super.okPressed closes the dialog, because the widgets are
         * disposed once it closes.
         */
        protected void okPressed() {
        	serverUserName = userID_.getText().trim();
        	serverPassword = password_.getText().trim();
            super.okPressed();
        }

    }

    
    protected UIUtils getUIUtils() {
        return WebServiceUDDIRegistryPlugin.getUiUtils();
    }
    
    /**
     * All message keys resolve through the base registry plugin's bundle.
     */
    protected String getMessage(final String key) {
    	return WebServiceUDDIRegistryPlugin.getMessage(key);
    }
	
	public String getBaseURL(){
		return baseURL;
	}
	
	public String getNodeName(){
		return this.nodeName;
	}
	
	public String getServerName(){
		return this.serverName;
	}
	
	/**
	 * Setting a server before execute skips creation and fixPortNumbers, so the credentials then
	 * come only from the adapter.
	 */
	public void setServer(IServer server){
		this.server = server;
	}
	
	public String getProfileLocation(){
		return this.profileLocation;
	}

	/**
	 * The name of the server's profile: the last segment of its location.
	 */
	public String getProfileName() {
		return profileLocation == null ? null : new Path(profileLocation).lastSegment();
	}

	public IServer getServer() {
		return server;
	}
	public String getSoapPort() {
		return soapPort;
	}
	
	public boolean getSecureServer(){
		return secureServer;
	}
	
	public String getServerPassword(){
		return serverPassword;
	}
	
	public String getServerUserName(){
		return serverUserName;
	}
}
