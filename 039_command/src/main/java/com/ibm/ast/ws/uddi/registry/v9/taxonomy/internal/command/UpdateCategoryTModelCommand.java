/*
 * Rebuilds the registry tModel for each category and reloads its value set into a UDDI node on
 * localhost. execute first points SOAP stubs for the security, inquiry and publication ports at
 * baseURL and gets one auth token. For each category it looks up an existing tModel by the
 * category name, unloads and deletes it if found, saves a fresh tModel and writes the new key back
 * into the category. It then loads the category's data file as the value set under that key and
 * marks it supported. The setters supply every field that execute reads, so they are called before
 * it.
 */
package com.ibm.ast.ws.uddi.registry.v9.taxonomy.internal.command;

import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v9.taxonomy.internal.UddiNodeProxy;
import com.ibm.uddi.v3.management.ValueSetStatus;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.uddi.v3.schema.api.AuthToken;
import org.uddi.v3.schema.api.CategoryBag;
import org.uddi.v3.schema.api.Delete_tModel;
import org.uddi.v3.schema.api.Discard_authToken;
import org.uddi.v3.schema.api.DispositionReport;
import org.uddi.v3.schema.api.Find_tModel;
import org.uddi.v3.schema.api.Get_authToken;
import org.uddi.v3.schema.api.KeyedReference;
import org.uddi.v3.schema.api.Name;
import org.uddi.v3.schema.api.Save_tModel;
import org.uddi.v3.schema.api.TModel;
import org.uddi.v3.schema.api.TModelDetail;
import org.uddi.v3.schema.api.TModelInfos;
import org.uddi.v3.schema.api.TModelList;
import org.uddi.v3.wsdl.UDDI_Inquiry_PortType;
import org.uddi.v3.wsdl.UDDI_Publication_PortType;
import org.uddi.v3.wsdl.UDDI_Security_PortType;
import org.uddi.v3.wsdl.UDDI_Service;
import org.uddi.v3.wsdl.UDDI_ServiceLocator;

/**
 * Recreates the tModels of the categories in the UDDI registry and loads
 * their value sets into the UDDI node.
 */
public class UpdateCategoryTModelCommand extends AbstractDataModelOperation {

    protected final String SERVER_BIN_DIR = "/bin/";
    /**
     * The three stubs stay null until setupPorts assigns them; every registry call below goes
     * through one of them.
     */
    private UDDI_Security_PortType securityPort = null;
    private UDDI_Inquiry_PortType inquiryPort = null;
    private UDDI_Publication_PortType publishPort = null;
    /**
     * Relative service paths; setupPorts appends each one to baseURL to form that port's endpoint
     * address.
     */
    private static String securityURL = "/uddiv3soap/services/UDDI_Security_Port";
    private static String inquiryURL = "/uddiv3soap/services/UDDI_Inquiry_Port";
    private static String publishURL = "/uddiv3soap/services/UDDI_Publication_Port";
    /**
     * When null, execute skips all registry work and still returns OK_STATUS.
     */
    private Category[] categories;
    private String baseURL;
    private boolean secureServer;
    private String userName;
    private String password;
    private String soapPort;

    public UpdateCategoryTModelCommand() {
        super();
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
        // A total of -1 is IProgressMonitor.UNKNOWN, so the task shows no measured progress.
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_UPDATE_UDDI_DB"), -1);
        AuthToken authToken;
        UddiNodeProxy uddiNode;
        try {
            if (categories != null) {
                // Connect to the UDDI node
                uddiNode = new UddiNodeProxy("localhost", soapPort, secureServer, userName, password);                
                uddiNode.setDefaultTier("2");
                // Must run before getAuthToken, which calls through securityPort.
                setupPorts();
                authToken = this.getAuthToken();
                for (int i = 0; i < categories.length; i++) {
                    // The category name serves both as the lookup name for the old tModel and as
                    // the name of the new one.
                    String categoryKey = categories[i].getName();
                    //find the category's old tModel key
                    URI oldKey = findTModel(authToken, categoryKey);
                    // findTModel returns null when nothing matches; only its first match is
                    // unloaded and deleted here.
                    if( oldKey != null ) {
                        // unload the old value set and delete its tModel
                        uddiNode.unloadValueSet(oldKey.toString());
                        this.deleteTModel(authToken, oldKey);
                    }
                    //save the category's tModel
                    String newKey = this.saveTModel(authToken, categoryKey).toString();
                    // store the newKey into the category for future use.
                    categories[i].setKey(newKey);
                    
                    // The value set is loaded under the key the registry just assigned, not the
                    // deleted one.
                    uddiNode.loadValueSet(categories[i].getDataFile(), newKey);
                    
                    // The status object carries only the new key and the supported flag before it
                    // is sent to the node.
                    ValueSetStatus valueSetStatus = new ValueSetStatus();
                    valueSetStatus.setTModelKey(newKey);
                    valueSetStatus.setSupported(true);
                    uddiNode.updateValueSet(valueSetStatus);
                }
                // Reached only after every category is processed; an exception jumps to the catch
                // and skips this call.
                discardAuthToken(authToken);
            }
        }
        catch (Throwable e) {
            // Catching Throwable stops the loop at the failing category, while categories handled
            // before it keep their new tModels and keys.
            e.printStackTrace();
            IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0, WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_UPDATE_CATEGORY_TMODELS"), e);
            WebServiceUDDIRegistryPlugin.getInstance().getLog().log(status);
            this.getEnvironment().getStatusHandler().reportError(status);
            // The failure is logged, reported to the environment's status handler and also
            // returned, so the caller sees an ERROR status instead of an exception.
            return status;
        }

        return Status.OK_STATUS;
    }

    /**
     * Sends the stored user name and password only for a secure server; otherwise both fields are
     * empty strings.
     */
    private AuthToken getAuthToken() throws DispositionReport, RemoteException {
        Get_authToken getAuthToken = new Get_authToken();

        if (this.secureServer) {
            getAuthToken.setUserID(userName);
            getAuthToken.setCred(password);
        }
        else {
            getAuthToken.setUserID("");
            getAuthToken.setCred("");
        }

        AuthToken authToken = securityPort.get_authToken(getAuthToken);
        return authToken;
    }

    /**
     * Uses one service locator for all three ports and overrides each endpoint with baseURL plus
     * that port's path. Returns false on ServiceException, and any port not reached stays null.
     */
    private boolean setupPorts() {
        boolean success = true;
        UDDI_Service service = new UDDI_ServiceLocator();
        try {
            //Setup the security port connection
            securityPort = service.getUDDI_Security_Port();
            ((Stub) securityPort)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, baseURL+securityURL); //URL

            inquiryPort = service.getUDDI_Inquiry_Port();
            ((Stub) inquiryPort)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, baseURL+inquiryURL); //URL

            publishPort = service.getUDDI_Publication_Port();
            ((Stub) publishPort)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, baseURL+publishURL); //URL

            // On a secure server the same user name and password are set as stub credentials on
            // every port, in addition to those sent with the token request.
            if (this.secureServer) {
                ((Stub) securityPort)._setProperty(Stub.USERNAME_PROPERTY, userName);
                ((Stub) securityPort)._setProperty(Stub.PASSWORD_PROPERTY, password);

                ((Stub) inquiryPort)._setProperty(Stub.USERNAME_PROPERTY, userName);
                ((Stub) inquiryPort)._setProperty(Stub.PASSWORD_PROPERTY, password);

                ((Stub) publishPort)._setProperty(Stub.USERNAME_PROPERTY, userName);
                ((Stub) publishPort)._setProperty(Stub.PASSWORD_PROPERTY, password);
            }
        }
        catch (ServiceException se) {
            success = false;
            System.out.println("Service exception obtaining ports");
            se.printStackTrace();
        }
        return success;
    }

    /**
     * Searches by name with the current auth info and returns the key of the first tModelInfo in
     * the result, or null when none is found.
     */
    private URI findTModel(AuthToken authToken, String strTModelName) throws DispositionReport, RemoteException {

        // Define a new name 
        Name tModelName = new Name();
        tModelName.set_value(strTModelName);
        // Define a new find_tModel object
        Find_tModel findtModel = new Find_tModel();
        findtModel.setAuthInfo(authToken.getAuthInfo());
        findtModel.setName(tModelName);

        TModelList tModelList = inquiryPort.find_tModel(findtModel);
        TModelInfos tModelInfos = tModelList.getTModelInfos();

        // use the first tModel found, if any
        int objectsFound = 0;
        // Either level of the response may be absent, so both checks must pass before the array
        // length is read; otherwise the count stays 0.
        if (tModelInfos != null) {
            if (tModelInfos.getTModelInfo() != null) {
                objectsFound = tModelInfos.getTModelInfo().length;
            }
        }

        if (objectsFound > 0)
            return tModelInfos.getTModelInfo(0).getTModelKey();
        return null;
    }

    /**
     * The tModel is sent without a key, so the key used afterwards is the one read from the first
     * tModel in the save response.
     */
    private URI saveTModel(AuthToken authToken, String strTModelName) throws DispositionReport, RemoteException, URISyntaxException {

        // Define a new name 
        Name tModelName = new Name();
        tModelName.set_value(strTModelName);

        // Define a new category bag
        CategoryBag categoryBag = new CategoryBag();
        // The first two references mark the tModel as a checked categorization; the other two
        // record the category name as both its custom taxonomy key and its display name.
        KeyedReference[] keyedReferenceList = {
            addKeyedReference("uddi:uddi.org:categorization:types", "types:categorization", "categorization"),
            addKeyedReference("uddi:uddi.org:categorization:types", "types:checked", "checked"),
            addKeyedReference("uddi:uddi.org:categorization:general_keywords", "urn:x-ibm:uddi:customTaxonomy:key", strTModelName),
            addKeyedReference("uddi:uddi.org:categorization:general_keywords", "urn:x-ibm:uddi:customTaxonomy:displayName", strTModelName)};
        categoryBag.setKeyedReference(keyedReferenceList);

        // Define a new tModel
        TModel[] tModelList = new TModel[1];
        tModelList[0] = new TModel();
        tModelList[0].setName(tModelName);
        tModelList[0].setCategoryBag(categoryBag);

        // Define a new save_tModel object
        Save_tModel saveTModel = new Save_tModel();
        saveTModel.setAuthInfo(authToken.getAuthInfo());
        saveTModel.setTModel(tModelList);

        TModelDetail tModelDetail = publishPort.save_tModel(saveTModel);
        URI name = tModelDetail.getTModel(0).getTModelKey();
        return name;
    }

    /**
     * Deletes exactly one tModel, given by key, under the current auth token.
     */
    private void deleteTModel(AuthToken authToken, URI tModelKey) throws DispositionReport, RemoteException, URISyntaxException {

        Delete_tModel deleteTModel = new Delete_tModel();
        deleteTModel.setAuthInfo(authToken.getAuthInfo());
        // The key array has to exist before the indexed setter below can fill slot 0.
        deleteTModel.setTModelKey(new URI[1]);
        // delete tModel 
        deleteTModel.setTModelKey(0, tModelKey);
        publishPort.delete_tModel(deleteTModel);
    }

    /**
     * Releases the token obtained by getAuthToken through the same security port.
     */
    private void discardAuthToken(AuthToken authToken) throws DispositionReport, RemoteException {

        Discard_authToken discardAuthToken = new Discard_authToken();
        discardAuthToken.setAuthInfo(authToken.getAuthInfo());
        securityPort.discard_authToken(discardAuthToken);
    }

    /**
     * Throws URISyntaxException if tModelKey is not a valid URI; the keys passed in saveTModel are
     * fixed strings.
     */
    private KeyedReference addKeyedReference(String tModelKey, String keyName, String keyValue) throws java.net.URISyntaxException {
        KeyedReference keyedReference = new KeyedReference();
        keyedReference.setKeyName(keyName);
        keyedReference.setKeyValue(keyValue);
        keyedReference.setTModelKey(new URI(tModelKey));
        return keyedReference;
    }

    /**
     * The array reference is kept as given, so the keys that execute sets on these Category
     * objects are visible to the caller.
     */
    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    public void setBaseURL(String url) {
        this.baseURL = url;
    }

    /**
     * This port goes only to UddiNodeProxy, while the SOAP stubs take their endpoints from
     * baseURL.
     */
    public void setSoapPort(String port) {
        this.soapPort = port;
    }

    public void setServerPassword(String password) {
        this.password = password;
    }

    public void setSecureServer(boolean secureServer) {
        this.secureServer = secureServer;
    }

    public void setServerUserName(String userName) {
        this.userName = userName;
    }

}
