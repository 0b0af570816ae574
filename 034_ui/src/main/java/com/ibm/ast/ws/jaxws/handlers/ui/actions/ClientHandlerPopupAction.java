/*
 * Opens the client-side handler configuration wizard for the selected client, but only after
 * confirming two things about the owning project. First, the project must have a deployment
 * descriptor. Second, the descriptor must hold a service reference whose interface matches the
 * client's class. run calls checkForDD and then checkValidDD; either check may offer to generate
 * what is missing through a command that genDD runs. The selected client is cached by
 * selectionChanged and read by every check, and status carries the command's result out of the
 * progress runnable.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.actions;

import com.ibm.ast.ws.jaxws.creation.ui.ddgen.EJBSelectionDialog;
import com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateClientDDCommand;
import com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateClientEjbDDCommand;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.handlers.ui.Activator;
import com.ibm.ast.ws.jaxws.handlers.ui.Messages;
import com.ibm.ast.ws.jaxws.handlers.ui.wizard.ClientHandlerWizardPage;
import com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizard;
import com.ibm.ast.ws.jaxws.handlers.ui.wizard.Helper;
import com.ibm.etools.javaee.model.internal.IJEE5ModelProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.javaee.applicationclient.ApplicationClient;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.SessionBean;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

public class ClientHandlerPopupAction extends HandlersPopupAction {

	/**
	 * Set only when the current selection is a ClientData; every check reads the project and class
	 * name from it.
	 */
	private ClientData clientData = null;

	/**
	 * Written by the runnable inside genDD so the command's result can be read after progress.run
	 * returns.
	 */
	private IStatus status;

	@Override
	public void run(IAction action) {

		// make sure the DD exists.
		boolean hasDD = checkForDD();
		// False covers a declined prompt, a plain Java project (handled by its own dialog), an
		// unsupported project type and a failed generation.
		if (!hasDD)
			return;

		// make sure the Service Ref exists
		boolean validDD = checkValidDD();
		// A descriptor exists at this point, so stop unless a matching service reference was found
		// or has just been generated.
		if (hasDD && !validDD)
			return;

		if (hasDD) {

			HandlersWizard wizard = new HandlersWizard();
			ClientHandlerWizardPage page = new ClientHandlerWizardPage(
					"Client-Side Handlers", clientData);

			page.setImageDescriptor(Activator.imageDescriptorFromPlugin(
					"com.ibm.ast.ws.jaxws.handlers.ui",
					"icons/full/wizban/config_handler_wiz.png"));
			page
					.setTitle(Messages.LABEL_JAXWS_CLIENT_HANDLERS_CONFIG);
			page.setDescription(Messages.LABEL_WIZARD_DESCRIPTION);
			wizard
					.setWindowTitle(Messages.LABEL_JAXWS_CLIENT_HANDLERS_CONFIG);
			wizard.addPage(page);

			// open blocks until the wizard finishes or is cancelled, so run returns only after the
			// user is done with the handlers.
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), wizard);

			dialog.create();
			dialog.open();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection newSelection) {
		super.selectionChanged(action, newSelection);
		// this.selection is the inherited field read after the superclass has handled the new
		// selection; a non-ClientData selection leaves the previously cached client in place.
		if (this.selection instanceof ClientData) {
			clientData = (ClientData) this.selection;
		}
	}

	/**
	 * Picks the descriptor by project type: web.xml in the web deployment folder,
	 * application-client.xml in the app client folder, or META-INF/ejb-jar.xml under the EJB root
	 * folder. Returns true when that file exists. Otherwise it asks the user and, on yes, returns
	 * genDD's result. Any exception is swallowed and the current hasDD value is returned.
	 */
	private boolean checkForDD() {
		IProject project_ = clientData.getProject();
		String errorMessage = null;
		boolean hasDD = false;
		try {

			GenerateClientDDCommand ddCommand;

			if (J2EEUtils.isWebComponent(project_)) {
				errorMessage = Messages.MSG_INFO_CLIENT_WEBDD_MISSING;
				IVirtualFolder folder = J2EEUtil
						.getWebDeploymentDescriptorFolder(project_);
				IVirtualFile f = folder
						.getFile("web.xml");
				hasDD = f.exists();

				ddCommand = new GenerateClientDDCommand();
			} else if (J2EEUtils.isAppClientComponent(project_)) {
				errorMessage = Messages.MSG_INFO_CLIENT_ACDD_MISSING;
				IVirtualComponent vc = ComponentCore.createComponent(project_);

				IVirtualFolder folder = J2EEUtil
						.getAppClientDeploymentDescriptorFolder(vc);
				IVirtualFile f = folder.getFile("application-client.xml");
				hasDD = f.exists();
				ddCommand = new GenerateClientDDCommand();
			} else if (J2EEUtils.isEJBComponent(project_)) {
				ddCommand = new GenerateClientEjbDDCommand();
				errorMessage = Messages.MSG_INFO_CLIENT_EJBJARDD_MISSING;
				IVirtualComponent vc = ComponentCore.createComponent(project_);
				// If the root folder or its underlying folder is null, hasDD stays false and the
				// user is offered generation as if the file were absent.
				if (vc.getRootFolder() != null)
					if (vc.getRootFolder().getUnderlyingFolder() != null) {
						IFile ddXmlFile = vc.getRootFolder()
								.getUnderlyingFolder().getFile(
										new Path("META-INF/ejb-jar.xml"));
						hasDD = ddXmlFile.exists();
					}
			} else if (J2EEUtils.isJavaComponent(project_)) {
				// now we open the dialog
				IProject project = clientData.getProject();

				// A Java project has no descriptor, so the create-handler dialog opens directly
				// and false keeps run from opening the wizard.
				Helper.invokeCreateHandlerDialog(PlatformUI
						.getWorkbench().getActiveWorkbenchWindow().getShell(),
						project, true);
				return false;
			} else {
				return false;
			}

			if (!hasDD) {

				boolean rc = MessageDialog
						.openQuestion(PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell(),
								Messages.MSG_INFO_TITLE_DD_MISSING, errorMessage);

				if (!rc) {
					// hasDD is always false here, so declining the prompt ends run without
					// changes.
					return hasDD;
				}

				else {
					ddCommand.setSelected(clientData);
					if (J2EEUtils.isEJBComponent(project_)) {
						// For EJB projects the user must pick a target bean; only the first
						// selected result is passed to the command, and cancelling aborts before
						// any generation.
						Shell shell = PlatformUI.getWorkbench().getDisplay()
								.getActiveShell();
						EJBSelectionDialog dialog = new EJBSelectionDialog(
								shell);
						dialog
								.setTitle(com.ibm.ast.ws.jaxws.creation.ui.messages.Messages.EJBSELECT_DLG_TITLE);
						dialog
								.setMessage(com.ibm.ast.ws.jaxws.creation.ui.messages.Messages.EJBSELECT_DLG_MSG);
						dialog.setInput(project_);
						if (dialog.open() == EJBSelectionDialog.CANCEL) {
							return false;
						}
						Object[] result = dialog.getResult();
						((GenerateClientEjbDDCommand) ddCommand).setTargetBean(result[0]);
					}

					return genDD(ddCommand);
				}
			}

		} catch (Exception e) {
		}
		return hasDD;
	}

	/**
	 * Loads the project's Java EE model and searches its service references with findServiceRef.
	 * For an EJB jar it scans session beans in order and stops at the first bean with a match.
	 * Returns true only when a match is found or generation succeeds; a missing model provider or
	 * an unknown model type returns false.
	 */
	private boolean checkValidDD() {
		IProject project_ = clientData.getProject();
		ServiceRef serviceRef = null;
		try {
			IModelProvider provider = ModelProviderManager
					.getModelProvider(project_);
			if (provider == null) {
				return false;
			}
			// The untyped model object only picks the branch; for web and EJB projects the typed
			// model is then fetched again with an explicit model key.
			Object object = provider.getModelObject();
			GenerateClientDDCommand ddCommand;

			List serviceRefs = null;

			if (object instanceof WebApp) {
				WebApp app = (WebApp) provider
						.getModelObject(IJEE5ModelProvider.WEB_DD_MODEL_XML);

				serviceRefs = app.getServiceRefs();
				serviceRef = findServiceRef(serviceRefs);

				ddCommand = new GenerateClientDDCommand();
			} else if (object instanceof ApplicationClient) {
				ApplicationClient app_ = (ApplicationClient) object;

				serviceRefs = app_.getServiceRefs();
				serviceRef = findServiceRef(serviceRefs);

				ddCommand = new GenerateClientDDCommand();
			} else if (object instanceof EJBJar) {

				ddCommand = new GenerateClientEjbDDCommand();

				EJBJar ejbjar = (EJBJar) provider
						.getModelObject(IJEE5ModelProvider.EJB_DD_MODEL_XML);
				EnterpriseBeans eBeans = ejbjar.getEnterpriseBeans();
				if (eBeans != null) {
					List sessionBeans = eBeans.getSessionBeans();
					if (sessionBeans != null) {
						Iterator iterator = sessionBeans.iterator();
						while (iterator.hasNext()) {
							SessionBean bean = (SessionBean) iterator.next();
							serviceRefs = bean.getServiceRefs();
							serviceRef = findServiceRef(serviceRefs);
							if (serviceRef != null)
								break;
						}
					}

				}
			} else {
				return false;
			}

			// serviceRefs stays null when an EJB jar has no enterprise beans or no session beans,
			// so those cases lead to the same prompt as a missing reference.
			if (serviceRefs == null || serviceRef == null) {

				boolean rc = MessageDialog
						.openQuestion(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								Messages.MSG_INFO_TITLE_DD_SERVICEREF_MISSING,
								Messages.MSG_INFO_DD_NO_SERVICE_REF_ENTRY);

				if (!rc) {
					return false;
				}

				else {
					ddCommand.setSelected(clientData);
					// Mirrors checkForDD: the EJB command needs a chosen target bean before it can
					// add the reference.
					if (object instanceof EJBJar) {
						Shell shell = PlatformUI.getWorkbench().getDisplay()
								.getActiveShell();
						EJBSelectionDialog dialog = new EJBSelectionDialog(
								shell);
						dialog
								.setTitle(com.ibm.ast.ws.jaxws.creation.ui.messages.Messages.EJBSELECT_DLG_TITLE);
						dialog
								.setMessage(com.ibm.ast.ws.jaxws.creation.ui.messages.Messages.EJBSELECT_DLG_MSG);
						dialog.setInput(project_);
						if (dialog.open() == EJBSelectionDialog.CANCEL) {
							return false;
						}
						Object[] result = dialog.getResult();
						((GenerateClientEjbDDCommand) ddCommand).setTargetBean(result[0]);
					}
					return genDD(ddCommand);
				}
			}
		} catch (Exception e) {
		}

		// Reached when a match was found or an exception was caught; in the latter case the result
		// depends on whether serviceRef had been set before the failure.
		return serviceRef != null;
	}

	/**
	 * Compares the client's fully qualified class name with each reference's service interface by
	 * exact string equality. Returns the first match, or null for an empty list or no match. For
	 * example, the class a.B matches only an interface a.B.
	 */
	private ServiceRef findServiceRef(List serviceRefs) {
		for (Object object : serviceRefs) {
			ServiceRef ref = (ServiceRef) object;
			if (clientData.getFullyQualifiedClassName().equals(
					ref.getServiceInterface()))
				return ref;
		}
		return null;
	}

	private boolean genDD(final GenerateClientDDCommand command) {
		IProgressService progress = PlatformUI.getWorkbench()
				.getProgressService();
		try {
			// fork=false runs the command in the UI thread and cancelable=false hides the cancel
			// button. An ExecutionException is wrapped in InvocationTargetException so that
			// progress.run can rethrow it to the catch below, which shows it as an error status.
			progress.run(false, false, new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					try {
						status = command.execute(monitor, null);
					} catch (ExecutionException ee) {

						throw new InvocationTargetException(ee);
					}
				}
			});
			// A non-OK result is shown to the user here, and the method still returns false for
			// it.
			if (!status.isOK()) {
				StatusManager.getManager().handle(status, StatusManager.SHOW);
			}
		} catch (Exception ie) {
			StatusManager.getManager().handle(StatusUtils.errorStatus(ie),
					StatusManager.SHOW);
		}

		return status.isOK();
	}
}
