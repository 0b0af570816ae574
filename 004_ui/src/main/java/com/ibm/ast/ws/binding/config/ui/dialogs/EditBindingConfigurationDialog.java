/*
 * Lets the user pick an existing binding configuration and open the bindings files of chosen
 * policy types in editors; nothing is copied or written. The combo lists the bindings of the EAR
 * project that contains the selection's project. Each change of choice reloads the table from the
 * subfolders of that binding's PolicyTypes folder under the project's output folder. On OK, each
 * checked type whose bindings.xml exists is opened, and close disposes the banner image.
 */
package com.ibm.ast.ws.binding.config.ui.dialogs;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class EditBindingConfigurationDialog extends BindingConfigurationDialog {

	private UIUtils uiUtils = Activator.getUiUtils();
	private Combo bindingNameCombo;
	private PolicyTypesComposite policyTypesComposite;
	/**
	 * Project of the service or client selection. Its output folder is where the chosen binding's
	 * PolicyTypes folder is looked up.
	 */
	private IProject application;
	private Image titleImage;

	public EditBindingConfigurationDialog(Shell parentShell, Object initialSelection) {
		super(parentShell);
		
		if(initialSelection instanceof ServiceData){
			application = ((ServiceData)initialSelection).getProject();
		} else if(initialSelection instanceof ClientData){
			application = ((ClientData)initialSelection).getProject();
		} else {
			throw new IllegalArgumentException(Messages.ERROR_INITIAL_EXCEPTION);
		}
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		
		titleImage = com.ibm.ast.ws.binding.config.ui.plugin.Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.binding.config.ui", "icons/banners/binding_wiz.gif").createImage(); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(Messages.EDIT_BINDING_DIALOG_TITLE);
		setTitleImage(titleImage);
		setMessage(Messages.EDIT_BINDING_DIALOG_MSG);
		
		final Composite dialog = (Composite) super.createDialogArea(parent);
		dialog.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite bgComp = uiUtils.createComposite(dialog,1, 0,0);
		
		bgComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Composite comp1 = uiUtils.createComposite(bgComp,2,10,10);
		bindingNameCombo = uiUtils.createCombo(comp1, Messages.BINDING_NAME_LABEL, Messages.EDIT_BINDING_NAME_TOOLTIP, null, SWT.DROP_DOWN|SWT.READ_ONLY);
		
		policyTypesComposite = new PolicyTypesComposite(bgComp, SWT.NONE);
		policyTypesComposite.setLayout(new GridLayout(1, false));
		policyTypesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		initBindingCombo();
		
		return parent;
	}
	
	/**
	 * Resolves <output folder>/<trimmed combo text>/PolicyTypes. The handle may not exist; in that
	 * case members() in updatePolicyTable throws.
	 */
	private IFolder getPolicyTypesFolder(){
		return CommonPolicyUtils.getOutputFolder(application,true).getFolder(bindingNameCombo.getText().trim()).getFolder(POLICY_TYPES_FOLDER);
	}
	
	/**
	 * Reflect the policy types that the selected binding configuration supports
	 */
	private void updatePolicyTable() {
		List<String> policyTypes = new ArrayList<String>(6);
		IFolder policyTypesFolder = getPolicyTypesFolder();
		try {
			IResource[] resources = policyTypesFolder.members();
			for(IResource resource:resources){
				// Only subfolders count as policy types, and files in PolicyTypes are ignored. An
				// empty result shows an error naming the folder's workspace path.
				if(resource.getType()==IResource.FOLDER){
					policyTypes.add(resource.getFullPath().lastSegment());
				}
			}
			if(policyTypes.size()==0){
				setErrorMessage(Messages.bind(Messages.NOTHING_TO_CONFIGURE_ERROR, policyTypesFolder.getFullPath()));
			}else{
				setErrorMessage(null);
			}
		} catch (Exception e) {
			//IF stuff goes wrong then we don't want this method to break
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", e.getLocalizedMessage(),e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status);
		}
		// Runs even after a failure, with the types gathered so far; this is none if the folder
		// was missing.
		policyTypesComposite.updatePolicyTable(policyTypes);
	}
	
	
	private void initBindingCombo(){
		// Bindings are listed for the containing EAR project. With none, an error is shown, the
		// table stays empty and no listener is attached.
		String[] bindings = CommonPolicyUtils.getApplicationBindings(CommonPolicyUtils.getContaingEarProject(application));
		if(bindings.length==0){
			setErrorMessage(Messages.NO_BINDINGS_CONFIGURED_ERROR);
			return;
		}
		bindingNameCombo.setItems(bindings);
		// select(0) comes before the listener is registered, so the direct call fills the table
		// for the first binding.
		bindingNameCombo.select(0);
		updatePolicyTable();
		
		bindingNameCombo.addModifyListener(new ModifyListener (){
			public void modifyText(ModifyEvent me) {
				updatePolicyTable();
			}
		});
	}
	
	@Override
	protected void okPressed() {
		IFolder policyTypesFolder = getPolicyTypesFolder();
		TableItem[] policyTypeTableItems = policyTypesComposite.getTable().getItems();
		for(TableItem tableItem: policyTypeTableItems){
			if(tableItem.getChecked()){
				String policyType = tableItem.getText();
				// Only existing bindings.xml files are opened. A checked type without one is
				// skipped without a message.
				IFile bindingFile = policyTypesFolder.getFolder(policyType).getFile(BINDING_FILENAME);
				if(bindingFile.exists()){
					openEditor(bindingFile);
				}
			}
		}
		
		super.okPressed();
	
	}
	
	@Override
	public boolean close() {
		// No EventTimer is acquired by this dialog, so only the banner image needs disposing.
		if(titleImage!=null){
			titleImage.dispose();
		}
		
		return super.close();
	}
}
