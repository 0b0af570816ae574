/*
 * Builds a reusable settings panel for one WS-Security binding: a group holding token controls
 * from a TokenComposite, a read-only key information type combo and a button that opens a
 * derived-key settings dialog. addControls must run first to create the widgets. setSecurityObject
 * then copies a binding object's token, key info type and derived key into them, and
 * getSecurityObject writes the edited values back into that same object. Validation comes from the
 * token controls, and concrete subclasses supply the error-message prefix and may add more
 * controls to the group.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.DerivedKeyInfoObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.DerivedKeySettingsDialog;
import com.ibm.ast.ws.was9.policyset.ui.common.TokenComposite;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * Subclasses must implement getErrorPrefix and may override createExtraControls to put more
 * widgets in the same group.
 */
public abstract class WSSecurityBindingConfigurationComposite extends SimpleWidgetDataContributor {

    protected UIUtils uiUtils = Activator.getUiUtils();
    protected SecurityBindingObject securityObject;
    protected String groupName;
    protected String groupTooltip;
    protected String groupINFOPOP;
    protected Listener statusListener_;
    protected Composite parent_;
    protected DerivedKeyInfoObject derivedKeyObject;
    protected Button advancedKeyInfo;
    protected String INFOPOP_WSS_KEYINF_DIG_COMBO = "WSS0017";
    protected Combo keyInfoType;
    protected TokenComposite tokenComposite;
    
    public WSSecurityBindingConfigurationComposite(String name, String tooltip,
    		                                       String info) {
        super();
        groupName = name;
        groupTooltip = tooltip;
        groupINFOPOP = info;
    }
    
    /**
     * Used as the message arguments when a token error key is turned into text in
     * getStatus(MultiStatus).
     */
    protected abstract String[] getErrorPrefix();
    
    /**
     * Called last in addControls with the main group, so extra controls appear below the key info
     * row; the default adds nothing.
     */
    protected Composite createExtraControls(Composite parent) {
    	return parent;
    }
    
    public WidgetDataEvents addControls(final Composite parent, Listener statusListener) {
        // Both are kept in fields because the advanced-settings listener needs them after
        // addControls has returned.
        statusListener_ = statusListener;
        parent_ = parent;
        
        Label spacer = new Label(parent, SWT.HORIZONTAL);
        // The group lays out its children in two columns, so each label is followed by its
        // control.
        Group mainComposite = uiUtils.createGroup(parent, groupName, groupTooltip, groupINFOPOP, 2, -1, -1);
        tokenComposite = new TokenComposite();
        tokenComposite.addControls(mainComposite, statusListener_);

        // Key Information Type
        Label keyInfoTypeText = new Label(mainComposite, SWT.READ_ONLY);
        keyInfoTypeText.setText(getMessage("LABEL_KEY_INFO_TYPE")); //$NON-NLS-1$
        // A nested two-column composite puts the combo and the advanced-settings button side by
        // side in the group's second column.
        Composite composite = uiUtils.createComposite(mainComposite, 2, 0, 0); 
        keyInfoType = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        keyInfoType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Additional Settings
        advancedKeyInfo = uiUtils.createPushButton(composite, getMessage("ADVANCE_SETTINGS"), null, null); //$NON-NLS-1$
        advancedKeyInfo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The dialog gets whatever derived-key object is current, which is still null if
                // setSecurityObject has not been called yet.
                DerivedKeySettingsDialog dialog = new DerivedKeySettingsDialog(parent_.getShell(), derivedKeyObject);
        		int result = dialog.open();
                // Only OK replaces the derived-key settings; cancelling keeps the previous object.
                if (result == Window.OK) {
                	derivedKeyObject = dialog.getKeyInfoObject();
	                // A null event just makes the owner re-run validation after the settings
	                // change.
	                statusListener_.handleEvent(null);
                }
            }
        });
        
        createExtraControls(mainComposite);
        return this;
    }   
    
    protected SecurityBindingObject getSecurityObject() {
		 // Requires setSecurityObject to have run, or securityObject is null; the combo text and
		 // the token fields are written into the binding's own token object, then the derived key
		 // is stored.
		 ProtectionToken token = securityObject.getToken();
		 token.setKeyInfoType(keyInfoType.getText());
	     tokenComposite.getToken(token);
	     securityObject.setDerivedKey(derivedKeyObject);
		 return securityObject;
	}
	
    @Override
	public IStatus getStatus() {
		return tokenComposite.getStatus();
	}

	public IStatus getStatus(final MultiStatus status) {
		IStatus tokenStatus = tokenComposite.getStatus();
		// The comparison is by identity with Status.OK_STATUS, so any other returned status
		// instance is reported as an error.
		if (tokenStatus != Status.OK_STATUS) {
		   // The token status message is treated as a message key and formatted with the subclass
		   // prefix, giving an error like the key's text with the prefix filled in.
		   status.add(StatusUtils.errorStatus(Activator.getMessage(tokenStatus.getMessage(),getErrorPrefix())));
		}
		return status;
    }
    
    protected String getMessage(String key){
    	return Activator.getMessage(key);
    }
    
    /**
     * Must be called after addControls, since it fills tokenComposite and keyInfoType, which only
     * exist once the controls are built.
     */
    public void setSecurityObject(SecurityBindingObject aObject) {
		securityObject = aObject;
		ProtectionToken token = securityObject.getToken();
        tokenComposite.setToken(token);
        // The combo items come from the token before its current value is set, so the selected
        // text is one of the offered types.
        keyInfoType.setItems(token.getKeyInfoTypes());
        keyInfoType.setText(token.getKeyInfoType(true));
        derivedKeyObject = securityObject.getDerivedKey();
	}
}
