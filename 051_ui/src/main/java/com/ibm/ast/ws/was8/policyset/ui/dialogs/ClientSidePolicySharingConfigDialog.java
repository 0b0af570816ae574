/*
 * Builds a title-area dialog that lets the user choose how client-side policy is acquired: either
 * by an HTTP GET request to a WSDL URL, or by a WS-MetadataExchange request set up in an embedded
 * composite. The constructor loads the banner image and keeps the caller's reference object and
 * binding map. createDialogArea builds the controls, fills them from that reference object, passes
 * the bindings and the reference to the composite, and then calls enableControls. Each radio
 * selection runs enableControls again. okPressed writes the choices back into the same reference
 * object, so the caller sees the edits through it.
 */
package com.ibm.ast.ws.was8.policyset.ui.dialogs;

import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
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

public class ClientSidePolicySharingConfigDialog extends TitleAreaDialog {

    /**
     * Edited in place: okPressed writes the radio and URL values into this object, and the
     * metadata-exchange composite is handed the same instance.
     */
    private WSPolicyClientControlReferenceObject clientWSPolicyControlReference;
    private String INFOPOP_CONFIG_POPUP = "CSPSD0001"; //$NON-NLS-1$
    

	private String INFOPOP_HTTP_GET_RADIO = "CSPSD0002"; //$NON-NLS-1$
    private Button wsdlHttpGetRadio;
    
    private String INFOPOP_WSDL_URL_TEXT = "CSPSD0003"; //$NON-NLS-1$
    private Text urlText;
    
    private String INFOPOP_WS_MEX_RADIO = "CSPSD0004"; //$NON-NLS-1$
    private Button wsMexRadio;

    
    private Composite acquisitionSettingComposite;
    /**
     * Not used by this dialog itself; it is only forwarded to the metadata-exchange composite.
     */
    private Map<String, BindingObject> bindings; 
	private WSMetadataExchangeComposite wsMexComposite ;
    
    /**
     * The title bar area image
     */
    private Image titleImage = null;   
    
    public ClientSidePolicySharingConfigDialog(
            Shell parentShell, WSPolicyClientControlReferenceObject clientWSPolicyControlReference, Map<String,BindingObject> bindings) {
      super(parentShell);
      
      ImageDescriptor imageDesc = Activator.imageDescriptorFromPlugin(
              "com.ibm.ast.ws.was8.policyset.ui", "icons/wizban/clientPolicyAttachment_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$
      // The image is allocated here, and its matching dispose is in close().
      titleImage = imageDesc.createImage();
      setTitleImage(titleImage);      
      this.clientWSPolicyControlReference = clientWSPolicyControlReference;
      this.bindings=bindings;
    }
  
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Activator.getMessage("DLG_TITLE_CLIENT_SIDE_POLICY_SHARING")); //$NON-NLS-1$
    }

    /**
     * Fill dialog with controls
     */
    protected Control createDialogArea(Composite parent) {

        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_CONFIG_POPUP); //$NON-NLS-1$
        
        setTitle(Activator.getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SHARING")); //$NON-NLS-1$
        setMessage(Activator.getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SHARING2")); //$NON-NLS-1$
        
        UIUtils uiUtils = Activator.getUiUtils();
       
        acquisitionSettingComposite = uiUtils.createComposite(parent, 1);
        
        
        wsdlHttpGetRadio = uiUtils.createRadioButton(acquisitionSettingComposite, Activator.getMessage("LABEL_HTTP_GET_REQUEST"), null, INFOPOP_HTTP_GET_RADIO); //$NON-NLS-1$

        
        Composite uriComposite = uiUtils.createComposite(acquisitionSettingComposite,1);
        GridData gd = new GridData(GridData.FILL_BOTH);
        // Indenting the URL field by 20 pixels places it visually under the HTTP GET option that
        // owns it.
        gd.horizontalIndent=20;
        uriComposite.setLayoutData(gd);
        
        urlText = uiUtils.createText(uriComposite, null, null, INFOPOP_WSDL_URL_TEXT, SWT.BORDER);
        // With no stored endpoint URI, the field shows a default message instead. okPressed
        // recognises that message and never stores it as a URI.
        if(clientWSPolicyControlReference.getServiceEndpointURI()!=null){
        	urlText.setText(clientWSPolicyControlReference.getServiceEndpointURI());
        } else{
        	urlText.setText(Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL")); //$NON-NLS-1$
        }
        
        wsMexRadio = uiUtils.createRadioButton(acquisitionSettingComposite, Activator.getMessage("LABEL_WS_MEX_REQUEST"), null, INFOPOP_WS_MEX_RADIO); //$NON-NLS-1$
       
        
        
        // Both radios call enableControls, so switching options swaps which part of the dialog is
        // editable.
        wsdlHttpGetRadio.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				enableControls();
			}
        });
        
        wsMexRadio.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				enableControls();
			}
        });
        
        
        
        Composite policySettings= uiUtils.createComposite(acquisitionSettingComposite,1);
        wsMexComposite = new WSMetadataExchangeComposite(); 
        wsMexComposite.addControls(policySettings, null);
        
        
        // The initial selection is applied only after every control exists, so the enableControls
        // call below sees the final radio state.
        wsdlHttpGetRadio.setSelection(clientWSPolicyControlReference.isExportPolicyInWSDL());
        wsMexRadio.setSelection(clientWSPolicyControlReference.isWsMexSupported());
        
        // The composite receives the bindings and the reference before enableControls, because
        // setEnabled then acts on a fully initialised composite.
        wsMexComposite.setBindings(bindings);
        wsMexComposite.setWSPolicyControlReference(clientWSPolicyControlReference);
        
        enableControls();
        
        return parent;
    }

    private void enableControls() {
		// The URL field needs two conditions: HTTP GET must be selected and the resource must not
		// be exactly "WebService:/". For example, with HTTP GET chosen and resource
		// "WebService:/", the field stays disabled.
		wsMexComposite.setEnabled(wsMexRadio.getSelection());
		urlText.setEnabled(wsdlHttpGetRadio.getSelection() && !clientWSPolicyControlReference.getResource().equals("WebService:/")); //$NON-NLS-1$
	}

	@Override
    protected void okPressed() { 
		// These three values are captured before any setter runs, so the else branch below can
		// restore them.
		boolean oldExportPolicyInWSDL = clientWSPolicyControlReference.isExportPolicyInWSDL();
		String oldServiceEndpointURI = clientWSPolicyControlReference.getServiceEndpointURI();
		boolean oldWsMexSupported = clientWSPolicyControlReference.isWsMexSupported();
		clientWSPolicyControlReference.setExportPolicyInWSDL(wsdlHttpGetRadio.getSelection());
		// If the field still shows the default message, the stored URI is left untouched. A
		// previously null URI therefore stays null instead of becoming the message text.
		if(!urlText.getText().equals(Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL"))){ //$NON-NLS-1$
			clientWSPolicyControlReference.setServiceEndpointURI(urlText.getText());	
		}
		clientWSPolicyControlReference.setWsMexSupported(wsMexRadio.getSelection());
		
    	// The model is already updated above; if the composite rejects its values the dialog stays
    	// open and those earlier setter calls are reverted.
    	if(wsMexComposite.getWSPolicyControlReference(clientWSPolicyControlReference)){
    		super.okPressed();
    	} else {
    		clientWSPolicyControlReference.setExportPolicyInWSDL(oldExportPolicyInWSDL);
    		clientWSPolicyControlReference.setServiceEndpointURI(oldServiceEndpointURI);
    		clientWSPolicyControlReference.setWsMexSupported(oldWsMexSupported);
    	}
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#close()
     */
    @Override
    public boolean close() {
      // dispose the image that was allocated for the title area image 
      titleImage.dispose();
      return super.close();
    }  
}
