/*
 * Base for the callback handler property dialogs: a resizable modal title-area dialog that edits a
 * shared PropertyList and reports validation in its message area. Subclasses build the controls,
 * supply getStatus and the default description, and attach getStatusListener to their widgets.
 * Each event re-runs getStatus and updates the message and the OK button. Callers must call
 * setProperties before the dialog opens, because the property helpers read that list.
 */
package com.ibm.ast.ws.policyset.ui.callback.dialog;

import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * <li><b>Description:</b> AbstractCallbackHandlerDialog</li>
 */

public abstract class AbstractCallbackHandlerDialog extends TitleAreaDialog{
	
    protected Composite parent_;
    protected UIUtils uiUtils;
	protected Listener  statusListener;
	protected PropertyList properties;
    /**
     * Created in configureShell and disposed in close, since SWT images hold native resources the
     * garbage collector does not free.
     */
    private Image titleImage;

	
	public AbstractCallbackHandlerDialog(Shell parentShell){
		super(parentShell);
		setShellStyle(SWT.APPLICATION_MODAL | 
				getDefaultOrientation() | 
				SWT.DIALOG_TRIM | SWT.RESIZE);
		
		uiUtils = Activator.getUiUtils();
	}
	
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Activator.getMessage("CALLBACK_HANDLER_DIALOG"));
        titleImage = Activator.imageDescriptorFromPlugin(
                "com.ibm.ast.ws.policyset.ui",
                "icons/wizban/binding_wiz.gif").createImage();
        setTitleImage(titleImage);
    }
	
    protected IStatus getStatus() {
    	// Default result is always valid, so the listener shows the description and enables OK.
    	return Status.OK_STATUS;
    }

	protected Control createButtonBar(Composite parent) {
		Control buttonControl = super.createButtonBar(parent);
        // The first validation runs here rather than in createDialogArea, because getButton
        // returns null until the button bar exists.
        getStatusListener().handleEvent(null);
        return buttonControl;
    }
	
	// wrap a status message with the given context
	protected Status getContextStatus(IStatus status, String context){
		// The status message is used as a message key, and the context fills its first
		// placeholder; the plug-in code is 0 and no exception is attached.
		return new Status(status.getSeverity(),"com.ibm.ast.ws.policyset.ui",0,Activator.getMessage(status.getMessage(), new String[]{context}),null);
	}
	
	
	protected Listener getStatusListener(){
		// Created lazily and cached, so every widget and composite that asks gets the same
		// listener.
		if(statusListener == null){
	        // New listener for status for pages which use this Dialog
			statusListener = new Listener() {
	            public void handleEvent(Event event) {
	            	IStatus status = getStatus();
	            	
	            	
	            	String text = new String("");
	            	// For a MultiStatus, only non-OK children contribute, one per line; one error
	            	// child and one OK child give the error text followed by a single newline.
	            	if(status instanceof MultiStatus){
	            		for(IStatus c: status.getChildren()){
	            			if(c.getSeverity() != IStatus.OK){
	            				text = text + c.getMessage() + "\n";
	            			}
	            		}
	            	}else{
	            		text = new String(status.getMessage());
	            	}
	            	
	                // ERROR and WARNING both show the text; OK is disabled on ERROR and left enabled
	                // on WARNING.
	                if (status.getSeverity() == IStatus.ERROR) {
	                	setMessage(text, IMessageProvider.ERROR);
	                    getButton(IDialogConstants.OK_ID).setEnabled(false);
	                }  
	      
	                
	                // IMessageProvider.WARNING has the same value as IStatus.WARNING, so this
	                // branch matches warning statuses.
	                if (status.getSeverity() == IMessageProvider.WARNING) {
	                	setMessage(text, IMessageProvider.WARNING);
	                    getButton(IDialogConstants.OK_ID).setEnabled(true);
	                }  
	                
	                // IMessageProvider.NONE equals IStatus.OK, both 0, so a valid status restores
	                // the description and re-enables OK.
	                if (status.getSeverity() == IMessageProvider.NONE) {
	                	setMessage(getDialogDescription());
	                	getButton(IDialogConstants.OK_ID).setEnabled(true);
	                }
	            }
	        };
        }
		return statusListener;
	}

	
	protected abstract String getDialogDescription();
	
	
	public PropertyList getProperties() {
		return properties;
	}

	public void setProperties(PropertyList properties) {
		this.properties = properties;
	}
	
	protected void updateProperty(String propName,  String propVal){
    	// A non-empty value is written to the existing entry; an empty one removes the entry, so a
    	// blank field drops its property from the list.
    	if(propVal.length()>0)
    		properties.getProperty(propName).setValue(propVal);
    	else
    		properties.getProperties().remove(properties.findProperty(propName));

	}
	
	protected String getProperty(String propName){
		
        PropertyObject property = null;
		// A missing property reads as an empty string, so its text field starts blank.
		if( (property = properties.findProperty(propName)) != null)
			return property.getValue();
		else
			return "";
	}



    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    public boolean close()
    {
        // Null when configureShell never ran.
        if(titleImage != null)
        	titleImage.dispose();
        return super.close();
    }
	
}
