/*
 * Menu action that writes deployment descriptor entries for the web service or client selected in
 * a workbench view. selectionChanged stores the structured selection. run picks a command from the
 * first element's category and project kind, asking the user for a target enterprise bean when the
 * client lives in an EJB project. It then executes the command under the progress service and
 * shows any status that is not OK.
 */
package com.ibm.ast.ws.jaxws.creation.ui.ddgen;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class GenerateDDAction implements IActionDelegate {

	private static final String PORTABLE_WSDL = "_portable_wsdl_"; //$NON-NLS-1$
	private IStructuredSelection selection = null;
	private IStatus status;
	private AbstractDataModelOperation genCommand;

	public void run(IAction action) {

		if (selection == null || selection.isEmpty()) {
			return;
		}
		
		// Only the first selected element is used, and it is cast to WSInfo.
		WSInfo info = (WSInfo)selection.getFirstElement();
		
		if ("jaxws.service".equals(info.getCategoryId())) { //$NON-NLS-1$
			
			GenerateServiceDDCommand cmd = new GenerateServiceDDCommand();
			cmd.setSelected(info.getContent(null));
			genCommand = cmd;
			
		} else {
			
			//client project
			if (JavaEEProjectUtilities.isEJBProject(info.getProject())) {
			
				Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
				EJBSelectionDialog dlg = new EJBSelectionDialog(shell);
				dlg.setTitle(Messages.EJBSELECT_DLG_TITLE);
				dlg.setMessage(Messages.EJBSELECT_DLG_MSG);
				dlg.setInput(info.getProject());
				// Only cancel aborts the action, and the first chosen bean becomes the target.
				if (dlg.open() == Window.CANCEL) {
					return;
				}
				Object[] result = dlg.getResult();
				GenerateClientEjbDDCommand cmd = new GenerateClientEjbDDCommand();
				cmd.setSelected(info.getContent(null));
				// The client is treated as portable whenever the portable WSDL property is
				// present, whatever its value.
				cmd.setIsPortable(info.getProperty(PORTABLE_WSDL) != null);
				cmd.setTargetBean(result[0]);
				genCommand = cmd;
				
			} else {
				
				GenerateClientDDCommand cmd = new GenerateClientDDCommand();
				cmd.setSelected(info.getContent(null));
				cmd.setIsPortable(info.getProperty(PORTABLE_WSDL) != null);
				genCommand = cmd;
			}
					
		}
		
		IProgressService svc = PlatformUI.getWorkbench().getProgressService();
		try {
			
			// Runs in the UI thread without cancellation. ExecutionException is wrapped so it can
			// leave the runnable and reach the catch below.
			svc.run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						status = genCommand.execute(monitor, null);
					} catch (ExecutionException e) {
						throw new InvocationTargetException(e);
					}			
				}
			});

			// Info results such as the no-change messages are not OK, so they are shown too.
			if (!status.isOK()) {
				StatusManager.getManager().handle(status, StatusManager.SHOW);
			}
			
		} catch (Exception e) {
			// Failures, including the wrapped ExecutionException, are shown as an error status.
			StatusManager.getManager().handle(StatusUtils.errorStatus(e), StatusManager.SHOW);
		}
		
	}
	
	
	public void selectionChanged(IAction action, ISelection input) {

		// Any other kind of selection clears the stored one, so run does nothing.
		if (input instanceof IStructuredSelection) {
			selection = (IStructuredSelection)input;
		} else {
			selection = null;
		}
		
	}

}
