/*
 * Creates a new binding configuration for a service or client by copying files from a chosen
 * template into a folder under the project's output folder. The constructor takes the project and
 * a provider or client template registry from the selection. createDialogArea builds the name
 * field, the template combo and the policy type table, proposes an unused default name and
 * attaches listeners. Edits to the name go through the shared EventTimer, which runs the name
 * check and the unchecking of existing policy types on the UI thread once typing pauses; clicks in
 * the table rebuild the overwrite warning. On OK the definition file and each checked type's
 * bindings file are copied and opened, and close releases the timer acquired in createDialogArea.
 */
package com.ibm.ast.ws.binding.config.ui.dialogs;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.plugin.Activator;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplateRegistry;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class AddBindingConfigurationDialog extends BindingConfigurationDialog {

	private UIUtils uiUtils;

	/**
	 * Chosen from the selection type: a ServiceData gets the provider templates and a ClientData
	 * the client templates. Only templates whose provider supports the selection reach the combo.
	 */
	private BindingConfigurationTemplateRegistry registry;

	/**
	 * Project of the selection; its output folder holds one subfolder per binding name, and the
	 * name checks below look there.
	 */
	private IProject project;

	private Text bindingNameTextField;
	private Combo templateCombo;
	private PolicyTypesComposite policyTypesComposite;
	private Image titleImage;
	/**
	 * Always a ServiceData or ClientData, as the constructor checks; it is handed to each template
	 * provider's isSupported.
	 */
	private Object initialSelection;
	/**
	 * Maps combo labels to the listed templates. It stays null until initTemplateCombo runs, and
	 * updatePolicyTable returns early while it is null.
	 */
	private Map<String, BindingConfigurationTemplate> templates;

	public AddBindingConfigurationDialog(Shell parentShell,Object initialSelection) {
		super(parentShell);
		// Any other selection type is rejected here, so the casts below and the later provider
		// checks can rely on one of these two types.
		if(!(initialSelection instanceof ServiceData) && !(initialSelection instanceof ClientData)){
			throw new IllegalArgumentException(Messages.ERROR_INITIAL_EXCEPTION);
		}

		uiUtils = Activator.getUiUtils();
		this.initialSelection = initialSelection;
		if(initialSelection instanceof ServiceData){
			project = ((ServiceData)initialSelection).getProject();
			registry = new BindingConfigurationTemplateRegistry("provider"); //$NON-NLS-1$
		} else {
			project = ((ClientData)initialSelection).getProject();
			registry = new BindingConfigurationTemplateRegistry("client"); //$NON-NLS-1$
		}
	}

	@Override
	protected Control createDialogArea(final Composite parent) {

		// The banner image is created on each call and must be disposed; close does this.
		titleImage =  com.ibm.ast.ws.binding.config.ui.plugin.Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.binding.config.ui", "icons/banners/binding_wiz.gif").createImage(); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(Messages.ADD_BINDING_CONFIG_DIALOG_TITLE);
		setTitleImage(titleImage);
		setMessage(Messages.ADD_BINDING_CONFIG_DIALOG_MSG);

		final Composite dialog = (Composite) super.createDialogArea(parent);
		dialog.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite bgComp = uiUtils.createComposite(dialog,1, 0,0);

		bgComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Composite comp1 = uiUtils.createComposite(bgComp,2);


		comp1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bindingNameTextField = uiUtils.createText(comp1, Messages.BINDING_NAME_LABEL, Messages.ADD_BINDING_NAME_TOOLTIP, null,SWT.BORDER|SWT.SINGLE);
		templateCombo = uiUtils.createCombo(comp1, Messages.TEMPLATE_LABEL, Messages.ADD_BINDING_TEMPLATE_TOOLTIP, null, SWT.DROP_DOWN|SWT.READ_ONLY);

		// Proposes the first name from Binding1 to Binding99 that has no folder under the output
		// folder; if the output folder is missing, Binding1 is used at once. Example: with
		// Binding1 and Binding2 present, the loop stops at Binding3. If all 99 exist, the loop
		// ends with Binding99.
		String defaultName = "Binding"; //$NON-NLS-1$
		IFolder outputFolder = CommonPolicyUtils.getOutputFolder(project,false);
		for(int i=1; i<100; i++){
			defaultName = "Binding" + i; //$NON-NLS-1$
			//Break out if the output folder doesn't exist
			if(outputFolder==null || !outputFolder.exists()){
				break;
			}
			//Break out if the binding name folder doesn't exist
			IFolder bindingsFolder = outputFolder.getFolder(defaultName);
			if(bindingsFolder==null || !bindingsFolder.exists()){
				break;
			}
		}

		bindingNameTextField.setText(defaultName);
		// Selecting the proposed name lets the user replace it by typing.
		bindingNameTextField.selectAll();

		policyTypesComposite = new PolicyTypesComposite(bgComp, SWT.NONE);
		policyTypesComposite.setLayout(new GridLayout(1, false));
		policyTypesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// initTemplateCombo selects the first listed template and fills the table. setText then
		// asks for the skeleton template by its label; on a read-only combo this takes effect only
		// if that label was added.
		initTemplateCombo();
		templateCombo.setText(Messages.SKELETON_BINDING_CONFIG_NAME);

		// acquireTimer raises the shared timer's reference count. close calls releaseTimer to
		// balance it.
		EventTimer timer = EventTimer.acquireTimer();
		// Each keystroke adds the same runnable. The timer's set keeps it only once and posts it
		// to the UI thread after 500 ms with no further edit, so the disk checks do not run for
		// every character.
		DelayedModifyListener modifyListener = new DelayedModifyListener(timer,
				new Runnable() {public void run() {
					checkBindingField();
					updatePolicyTypesChecked();
				}});
		bindingNameTextField.addModifyListener(modifyListener);

		// Checking or unchecking a row fires Selection, so the overwrite warning follows the
		// user's ticks.
		policyTypesComposite.getTable().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				checkPolicyTable();
			}
		});


		return parent;
	}

	/**
	 * A null message restores the default prompt instead of leaving the message line empty.
	 */
	private void setWarningMessage(String message){
		if (message != null) {
			setMessage(message, IMessageProvider.WARNING);
		} else {
			setMessage(Messages.ADD_BINDING_CONFIG_DIALOG_MSG);
		}
	}

	// Add a check box warning if a binding will be overwritten
	private void checkPolicyTable(){
		// Returns with the current message untouched when the output folder or the binding folder
		// is absent. Once the binding folder exists, the warning is cleared first and then
		// rebuilt.
		IFolder outputFolder = CommonPolicyUtils.getOutputFolder(project,false);
		if(outputFolder==null || !outputFolder.exists()){
			return;
		}
		IFolder bindingsFolder = outputFolder.getFolder(bindingNameTextField.getText().trim());
		if(bindingsFolder==null || !bindingsFolder.exists()){
			return;
		}
		IFolder policyTypesFolder = bindingsFolder.getFolder("PolicyTypes"); //$NON-NLS-1$
		setWarningMessage(null);
		if(!policyTypesFolder.exists()){
			return;
		}
		// Only rows that are checked and already have a folder under PolicyTypes are collected, in
		// table order.
		TableItem[] tableItems = policyTypesComposite.getTable().getItems();
		List<String> checkedTypes = new ArrayList<String>(10);
		for(TableItem ti : tableItems){
			if(ti.getChecked() && policyTypesFolder.getFolder(ti.getText()).exists()){
				checkedTypes.add(ti.getText());
			}
		}
		// No checked type would be overwritten, so the default prompt set above stays.
		if(checkedTypes.size()<=0){
			return;
		}
		// Joins the names with commas. Example: checked rows A and B whose folders both exist give
		// "A, B" in the warning.
		StringBuilder sb = new StringBuilder();
		Iterator<String> iter = checkedTypes.iterator();
		while(iter.hasNext()){
			String policyType = iter.next();
			sb.append(policyType);
			if(iter.hasNext()){
				sb.append(", "); //$NON-NLS-1$
			}
		}
		setWarningMessage(Messages.bind(Messages.OVERWRITE_BINDINGS_WARNING, sb.toString()));
	}

	// Check if the binding field is filled in
	private void checkBindingField(){
		// A blank or whitespace-only name disables OK and shows an error. This runs from the
		// delayed listener, so the button state follows the field only after the timer fires.
		if(bindingNameTextField==null || bindingNameTextField.getText().trim().equals("")){ //$NON-NLS-1$
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			setErrorMessage(Messages.ENTER_BINDING_NAME);
		}else{
			getButton(IDialogConstants.OK_ID).setEnabled(true);
			setErrorMessage(null);
		}
	}

	// Uncheck any policy type that already has a folder for it in the binding dir
	private void updatePolicyTypesChecked(){
		TableItem[] tableItems = policyTypesComposite.getTable().getItems();
		IFolder outputFolder = CommonPolicyUtils.getOutputFolder(project,false);
		if(outputFolder==null || !outputFolder.exists()){
			return;
		}
		IFolder bindingsFolder = outputFolder.getFolder(bindingNameTextField.getText().trim());
		if(bindingsFolder==null || !bindingsFolder.exists()){
			return;
		}
		IFolder policyTypesFolder = bindingsFolder.getFolder("PolicyTypes"); //$NON-NLS-1$
		// Types already on disk for the typed binding name are unchecked, so a plain OK does not
		// overwrite their bindings. A user who ticks one again gets the warning from
		// checkPolicyTable.
		for(TableItem ti : tableItems){
			if(policyTypesFolder.getFolder(ti.getText()).exists()){
				ti.setChecked(false);
			}
		}

		// Runs afterwards so the warning reflects the new check states.
		checkPolicyTable();
	}

	/**
	 * Templates are keyed by name. A later template with an existing name replaces the map entry,
	 * while both labels stay in the combo.
	 */
	private void initTemplateCombo(){
		templates = new HashMap<String, BindingConfigurationTemplate>();
		for(BindingConfigurationTemplate template : registry.getTemplates().values()){
			if(template.getProvider().isSupported(initialSelection)){
				templateCombo.add(template.getTemplateName());
				templates.put(template.getTemplateName(), template);
			}
		}
		// The modify listener is attached only after this first fill, so the direct call below
		// fills the table for the initial choice.
		templateCombo.select(0);
		updatePolicyTable();
		templateCombo.addModifyListener(new ModifyListener (){
			public void modifyText(ModifyEvent me) {
				updatePolicyTable();
			}
		});
	}

	/*
	 * List the policy types of the selected template in the policy table.
	 */
	private void updatePolicyTable(){
		if(templates==null){
			return;
		}

		// If no template matches the combo text, sourceURL stays null and the concatenation below
		// yields a path beginning with "null", which normally does not exist; the table is then
		// left as it was.
		String sourceURL = null;
		BindingConfigurationTemplate template = templates.get(templateCombo.getText());
		if(template!= null){
			templateCombo.setToolTipText(template.getDescription());
			sourceURL = template.getBindingURL();
		}
		/*
		 * The sub folders of the template's PolicyTypes folder are the policy types
		 * the user can choose to add from the selected template.
		 */
		sourceURL = sourceURL + File.separator + "PolicyTypes"; //$NON-NLS-1$
		File policyTypesDir = new File(sourceURL);
		if(policyTypesDir.exists()){
			// Every directory entry, files included, becomes a row, in the order File.list returns
			// them.
			List<String> policyTypes = Arrays.asList(policyTypesDir.list()); // Policy types present in the template.
			policyTypesComposite.updatePolicyTable(policyTypes);
			// After each refill, rows for types that already exist in the typed binding are
			// unchecked again.
			updatePolicyTypesChecked();
		}
	}


	/**
	 * Copies one template bindings file to PolicyTypes/<policyName>/bindings.xml, creating that
	 * folder when needed. Any failure, including a null policyTypesFolder, is logged and null is
	 * returned; openEditor ignores a null file.
	 */
	private IFile copyFile(IFolder policyTypesFolder, String policyName, File sourceFile) {
		URI destinationURI = null;
		try {
			IFolder destinationFolder = policyTypesFolder.getFolder(policyName);
			if(!destinationFolder.exists()){
				destinationFolder = CommonPolicyUtils.createIFolder(policyTypesFolder, policyName);
			}
			destinationURI = destinationFolder.getFile(BINDING_FILENAME).getLocationURI();
			CommonPolicyUtils.copy(sourceFile, new File(destinationURI));
			// The copy goes through java.io, so a refresh is needed before the workspace reports
			// the new file as existing.
			destinationFolder.refreshLocal(IResource.DEPTH_ONE, null);
			return destinationFolder.getFile(BINDING_FILENAME);
			
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", Messages.bind(Messages.ERROR_COPYING, //$NON-NLS-1$
					sourceFile.getPath(), destinationURI),e);
			Activator.getDefault().getLog().log(status);
			return null;
		}
	}

	@Override
	protected void okPressed() {
		BindingConfigurationTemplate selectedTemplateObject = templates.get(templateCombo.getText());
		// With no matching template, the source paths below start with just the separator.
		String sourceURL = selectedTemplateObject!=null?selectedTemplateObject.getBindingURL():"";

		// Uses the trimmed name, the same one the checks and the default-name search use.
		IFolder destinationFolder = CommonPolicyUtils.getOutputFolder(project,true).getFolder(bindingNameTextField.getText().trim());

		IFolder policyTypesFolder = null;

		// Create the output folders
		try {
			// Creation failures are only logged. If the binding folder cannot be created,
			// policyTypesFolder stays null, and each later copyFile call then logs and returns
			// null.
			if(!destinationFolder.exists()){
				destinationFolder.create(true, true, null);
			}
			policyTypesFolder = destinationFolder.getFolder(POLICY_TYPES_FOLDER);
			if(!policyTypesFolder.exists()){
				policyTypesFolder.create(true, true, null);
			}
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", null, e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status);
		}

		File sourceFile = null;
		File destinationFile = null;
		try {
			// Copies the template's definition file to the binding folder root. A failure is
			// logged, and the policy type copies still go ahead.
			sourceFile = new File(sourceURL + File.separator + BINDING_DEFINITION_FILENAME);
			destinationFile = new File(destinationFolder.getFile(BINDING_DEFINITION_FILENAME).getLocation().toOSString());
			CommonPolicyUtils.copy(sourceFile, destinationFile);
			destinationFolder.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", Messages.bind( //$NON-NLS-1$
					Messages.ERROR_COPYING, sourceFile.getPath(), destinationFile.getPath()),e);
			Activator.getDefault().getLog().log(status);
		}

		// For each checked row, the template's PolicyTypes/<type>/bindings.xml is copied and then
		// handed to openEditor, which opens it later on the UI thread.
		TableItem[] policyTypeTableItems = policyTypesComposite.getTable().getItems();
		for(TableItem tableItem: policyTypeTableItems){
			if(tableItem.getChecked()){
				String policyType = tableItem.getText();
				IFile bindingFile = copyFile(policyTypesFolder, policyType,
						new File(sourceURL + File.separator + POLICY_TYPES_FOLDER + File.separator + policyType + File.separator + BINDING_FILENAME));
				openEditor(bindingFile);
			}
		}

		// JFace's okPressed sets the OK return code and calls close, which releases the timer.
		super.okPressed();

	}

	@Override
	public boolean close() {
		if(titleImage!=null){
			titleImage.dispose();
		}
		// Must match the acquireTimer call in createDialogArea. When the count reaches zero, the
		// shared timer thread is stopped and the instance is dropped.
		EventTimer.releaseTimer();

		return super.close();
	}
}
