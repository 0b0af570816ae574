/*
 * Opens a web service wizard on the current workbench selection from a popup menu. The workbench
 * first hands it the target part, the extension's initialization string and each selection change;
 * run then uses the stored window, argument and selection, so setActivePart must have been called
 * before run. When the argument is "defaultRuntime", the dialog opens while the shared server
 * runtime context is switched to a fixed runtime id, and the previous id is restored afterwards.
 * Otherwise the argument is taken as a type name, and fixSelection swaps the selection for an
 * adapter of its first element. Subclasses pass another wizard id and may override fixSelection.
 */
package com.ibm.ast.ws.jaxws.creation.ui.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.ws.internal.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import org.eclipse.jst.ws.internal.consumption.ui.preferences.PersistentServerRuntimeContext;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard;

public class WebServiceClientWizardPopupAction implements IObjectActionDelegate, IExecutableExtension {

  /**
   * Argument value that makes run keep the selection as it is and use the fixed runtime instead of
   * adapting the selection.
   */
  private static final String DEFAULT_RUNTIME = "defaultRuntime";
  /**
   * Runtime id placed in the shared server runtime context only while the dialog is open on the
   * defaultRuntime path.
   */
  private static final String RUNTIME_ID = "com.ibm.ast.ws.jaxws.WasWebServiceRT";
  private String wizardId = null;
  private IWorkbenchWindow window = null;
  /**
   * Initialization data from the extension declaration: either DEFAULT_RUNTIME or a type name for
   * the adapter manager, and null when none was supplied.
   */
  protected String arg = null;
  /**
   * Set to null whenever the latest selection is not structured, which makes run return without
   * opening a wizard.
   */
  protected IStructuredSelection selection = null;
  
  public WebServiceClientWizardPopupAction() {
    this( "org.eclipse.jst.ws.internal.consumption.ui.wizard.client.clientwizard" );
  }

  /**
   * Lets subclasses choose which wizard the DynamicWizard builds, while the public constructor
   * selects the client wizard.
   */
  protected WebServiceClientWizardPopupAction(String wizardId) {
    super();
    this.wizardId = wizardId;
  }
    
  /* (non-Javadoc)
   * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
   */
  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    // Only the window is kept, because run needs it for both the workbench passed to the wizard
    // and the parent shell of the dialog.
    window = targetPart.getSite().getWorkbenchWindow();
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
   */
  public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
    // The cast assumes that the declaration supplies a string, or no data at all.
    arg = (String)data;
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection) {    
    if (selection instanceof IStructuredSelection)
      this.selection = (IStructuredSelection)selection;
    else
      this.selection = null;
    
  }

  /**
   * Replaces the selection with the adapter that the platform adapter manager loads for the first
   * element and the type named in arg. If no adapter comes back, the original selection stays. It
   * relies on a non-empty selection, which run checks before calling it.
   */
  protected void fixSelection() {
    // Check args.
    if (arg != null)
    {
      // For now, assume the argument is a class name.
      Object object = Platform.getAdapterManager().loadAdapter(selection.getFirstElement(), arg);
      if (object != null)
        selection = new StructuredSelection(object);
      }
    }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action) {
    // do nothing, if no selection
    if ((selection == null) || (selection.isEmpty()))
    {
           return;
    }
    
    // On the default-runtime path arg is not a type name, so adapting is skipped.
    if( !DEFAULT_RUNTIME.equals( arg ) ) {
      fixSelection();
    }
    
      DynamicWizard wizard = new DynamicWizard();
      try 
    {
        // The wizard id must be set before init so the wizard knows which wizard to build for the
        // selection.
        wizard.setInitialData(wizardId);
        wizard.init(window.getWorkbench(), selection);
        WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
        if( DEFAULT_RUNTIME.equals( arg ) ) {
          PersistentServerRuntimeContext context = WebServiceConsumptionUIPlugin.getInstance().getServerRuntimeContext();
          // The old id is saved first so that the finally block can restore it even if opening the
          // dialog throws.
          String oldRuntimeId = context.getRuntimeId();
          try {
            context.setRuntimeId( RUNTIME_ID );
            // A wizard that produced no starting page is not shown.
            if( wizard.getStartingPage() != null ) {
              dialog.open();
            }
          }
          finally {
            context.setRuntimeId( oldRuntimeId );
          }
        }
        else { 
          if (wizard.getStartingPage() != null) {
            dialog.open();
          }
        }
      }
      catch (CoreException e)
      {
        // Failures during wizard initialization are shown to the user through the status manager
        // instead of being thrown out of the action.
        StatusManager.getManager().handle(e.getStatus(), StatusManager.SHOW);
      }
  }
}
