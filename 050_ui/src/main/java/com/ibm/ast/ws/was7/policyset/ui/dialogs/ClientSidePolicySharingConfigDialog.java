/*
 * Edits how a client-side WS-Policy control reference gets the provider's policy: by an HTTP GET
 * of the WSDL from a URL, or by WS-MetadataExchange, whose settings a WSMetadataExchangeComposite
 * holds. createDialogArea builds the two radios, the URL field and the composite, then seeds them
 * from the reference, and enableControls keeps the URL field and composite enabled to match the
 * radios. okPressed lets the composite write its settings into the reference first and only then
 * copies the radio states and URL. The title image made in the constructor is freed in close.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ClientSidePolicySharingConfigDialog extends TitleAreaDialog 
{
    /**
     * Modified in place, and only when OK succeeds.
     */
    private WSPolicyClientControlReferenceObject clientWSPolicyControlReference;
    
    private String INFOPOP_CONFIG_POPUP    					  = "CSPSD0001";  
    private String INFOPOP_HTTP_GET_RADIO                     = "CSPSD0002";
    private Button wsdlHttpGetRadio;
    private String INFOPOP_WSDL_URL_TEXT                      = "CSPSD0003";
    private Text urlText;	
    private String INFOPOP_WS_MEX_RADIO                       = "CSPSD0004";
    private Button wsMexRadio;
    private Composite acquisitionSettingComposite;
    private Map<String, BindingObject>                bindings;
    private WSMetadataExchangeComposite    wsMexComposite;
    /**
     * Owned by this dialog: created in the constructor and disposed in close.
     */
    private Image titleImage = null;
    
    public ClientSidePolicySharingConfigDialog (Shell parentShell, WSPolicyClientControlReferenceObject clientWSPolicyControlReference,
    		Map<String, BindingObject> bindings)
    {
        super(parentShell);       
        titleImage = Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was7.policyset.ui", "icons/wizban/clientPolicyAttachment_wiz.gif").createImage();
        setTitleImage(titleImage); 
    	this.clientWSPolicyControlReference = clientWSPolicyControlReference;    
    	this.bindings = bindings;
    }    

    protected void configureShell(Shell newShell) 
    {
    	super.configureShell(newShell);   
    	newShell.setText(Activator.getMessage("DLG_TITLE_CLIENT_SIDE_POLICY_SHARING"));
    }


    protected Control createDialogArea(Composite parent) 
    {            
    	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_CONFIG_POPUP);   			    	   
    	setTitle(Activator.getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SHARING"));
    	setMessage(Activator.getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SHARING2"));
    	  	
    	UIUtils uiUtils = Activator.getUiUtils();
    	acquisitionSettingComposite = uiUtils.createComposite(parent, 1);
    	wsdlHttpGetRadio = uiUtils.createRadioButton(acquisitionSettingComposite, Activator.getMessage("LABEL_HTTP_GET_REQUEST"), null, INFOPOP_HTTP_GET_RADIO);
    	Composite uriComposite = uiUtils.createComposite(acquisitionSettingComposite, 1);
    	// Indents the URL field 20 pixels so it sits under the HTTP GET radio.
    	GridData gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalIndent = 20;
        uriComposite.setLayoutData(gd);              
        urlText = uiUtils.createText(uriComposite, null, null, INFOPOP_WSDL_URL_TEXT, SWT.BORDER);       
        // Without a stored endpoint URI the field shows placeholder text, which okPressed never
        // saves.
        if (clientWSPolicyControlReference.getServiceEndpointURI()!= null)
            urlText.setText(this.clientWSPolicyControlReference.getServiceEndpointURI());                        
        else
        	urlText.setText (Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL"));      
        
        wsMexRadio = uiUtils.createRadioButton(acquisitionSettingComposite, Activator.getMessage("LABEL_WS_MEX_REQUEST"), null, INFOPOP_WS_MEX_RADIO);
                                
        // Both radios refresh enablement, so the URL field and the metadata-exchange settings
        // follow the current choice.
        wsdlHttpGetRadio.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {            
                enableControls();
            }
        });     
        
        wsMexRadio.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {            
                enableControls();
            }
        });    
                
        Composite policySettings = uiUtils.createComposite(acquisitionSettingComposite, 1);
        wsMexComposite = new WSMetadataExchangeComposite();
        wsMexComposite.addControls(policySettings, null);        
        
       // should initialize all the controls first and then setting the initial values
        wsdlHttpGetRadio.setSelection(clientWSPolicyControlReference.isExportPolicyInWSDL());
        wsMexRadio.setSelection(clientWSPolicyControlReference.isWsMexSupported());
        wsMexComposite.setBindings(bindings);
        // Bindings are given to the composite before the reference.
        wsMexComposite.setWSPolicyControlReference(clientWSPolicyControlReference);
        enableControls();        
        return parent;
    }
    
    private void enableControls() 
    {      
    	wsMexComposite.setEnabled(wsMexRadio.getSelection());
    	// The URL can only be edited when HTTP GET is chosen and the reference's resource is not
    	// exactly "WebService:/".
    	urlText.setEnabled(wsdlHttpGetRadio.getSelection() && !clientWSPolicyControlReference.getResource().equals ("WebService:/"));
    }    
   
    
    protected void okPressed()
    {
        // The dialog closes only if the composite accepts its own settings; on failure the
        // reference is left as it was.
        if(!wsMexComposite.getWSPolicyControlReference(clientWSPolicyControlReference))
        	return;
    	clientWSPolicyControlReference.setExportPolicyInWSDL(wsdlHttpGetRadio.getSelection());
    	// Leaving the placeholder text keeps whatever URI the reference already had.
    	if (!urlText.getText().equals(Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL")))
        	clientWSPolicyControlReference.setServiceEndpointURI(urlText.getText());   	    	  	    	
        clientWSPolicyControlReference.setWsMexSupported(wsMexRadio.getSelection());  
        super.okPressed();
    }
    
    public boolean close() 
    {
    	// Frees the image created in the constructor.
    	titleImage.dispose();
    	return super.close();
    }
}
