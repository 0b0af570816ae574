/*
 * Generates a missing ibm-ws-bnd.xml binding file for a selected EJB or dynamic web project and
 * then opens it. selectionChanged finds the project's deployment descriptor folder, works out
 * where the file would go, and enables the action only while that file is absent. run hands the
 * file's filesystem path to GenerateIBMWSBndCommand and refreshes the folder. If the file now
 * exists, it opens it in its default editor on the UI thread and selects it in the first common
 * navigator view. run depends on the fields that selectionChanged sets, so selectionChanged must
 * be called first.
 */
package com.ibm.ast.ws.jaxws.tools.actions;

import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.tools.Activator;
import com.ibm.ast.ws.jaxws.tools.Messages;
import com.ibm.ast.ws.jaxws.tools.commands.GenerateIBMWSBndCommand;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

public class GenerateIBMWSBndAction implements IObjectActionDelegate
{
  /**
   * Set from the first selected project in selectionChanged; it stays null when that element is
   * not an EJB or dynamic web project, which keeps the action disabled.
   */
  private IVirtualFolder ddFolder;
  /**
   * Absolute filesystem path of the binding file, given to the generator command; bindingFile is
   * the workspace handle to the same file.
   */
  private String location;
  private IFile bindingFile;

  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
  }

  public void run(IAction action)
  {
    // The descriptor folder may be resolved without existing on disk, so this case is reported to
    // the user and nothing is generated.
    if (!ddFolder.getUnderlyingFolder().exists())
    {
      MessageDialog.openError(Display.getDefault().getActiveShell(), Messages.ERROR_MISSING_DEPLOYMENT_DESCRIPTOR_FOLDER_TITLE,
          Messages.bind(Messages.ERROR_MISSING_DEPLOYMENT_DESCRIPTOR_FOLDER_MESSAGE, ddFolder.getWorkspaceRelativePath()));
      return;
    }

    try
    {
      GenerateIBMWSBndCommand command = new GenerateIBMWSBndCommand(location);
      command.run(null);
      // Refreshing the whole folder tree makes the workspace see the file that was written through
      // the filesystem path, so the exists() check below can find it.
      ddFolder.getUnderlyingFolder().refreshLocal(IResource.DEPTH_INFINITE, null);
    }
    catch (Exception e)
    {
    }

    // If generation produced no file, there is nothing to open.
    if (!bindingFile.exists())
    {
      return;
    }

    // The editor and view work is queued on the display thread to run after this method returns.
    Display.getDefault().asyncExec(new Runnable()
    {
      public void run()
      {
        try
        {
          IWorkbench workbench = PlatformUI.getWorkbench();
          // The default editor is chosen from the file name and its content type.
          IEditorDescriptor desc = workbench.getEditorRegistry().getDefaultEditor(bindingFile.getName(),
              bindingFile.getContentDescription().getContentType());
          IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
          workbenchWindow.getActivePage().openEditor(new FileEditorInput(bindingFile), desc.getId());

          IViewReference[] viewReferences = workbenchWindow.getActivePage().getViewReferences();
          for (IViewReference vr : viewReferences)
          {
            // Passing true makes each view be created if it is not yet; the loop stops at the
            // first CommonNavigator it finds.
            IViewPart view = vr.getView(true);
            if (view instanceof CommonNavigator)
            {
              CommonNavigator cn = (CommonNavigator)view;
              cn.getCommonViewer().reveal(bindingFile);
              cn.getCommonViewer().setSelection(new StructuredSelection(bindingFile));
              return;
            }
          }
        }
        catch (Exception e)
        {
          // Failures here are written to the plug-in log instead of being shown in a dialog.
          IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.ERROR_OPENING_BINDING_FILE, e);
          Activator.getDefault().getLog().log(status);
        }
      }
    });
  }

  public void selectionChanged(IAction action, ISelection selection)
  {
    // Reset on each selection so that a selection which resolves to no folder leaves the action
    // disabled.
    ddFolder = null;
    boolean fileExists = false;
    if (selection instanceof IStructuredSelection)
    {
      IStructuredSelection sel = (IStructuredSelection)selection;
      Object o = sel.getFirstElement();
      if (o instanceof IProject)
      {
        IProject project = (IProject)o;
        if (JavaEEProjectUtilities.isEJBProject(project))
        {
          ddFolder = J2EEUtil.getEJBDeploymentDescriptorFolder(project);
        }
        else if (JavaEEProjectUtilities.isDynamicWebProject(project))
        {
          ddFolder = J2EEUtil.getWebDeploymentDescriptorFolder(project);
        }
        if (ddFolder != null)
        {
          // For example, a descriptor folder at project-relative path WebContent/WEB-INF gives
          // WebContent/WEB-INF/ibm-ws-bnd.xml, and location puts the project's filesystem location
          // in front of that.
          String pathToFile = ddFolder.getProjectRelativePath().toString() + '/' + "ibm-ws-bnd.xml";
          location = project.getLocation().toString() + '/' + pathToFile;
          bindingFile = project.getFile(new Path(pathToFile));
          fileExists = bindingFile.exists();
        }
      }
    }
    // Enabled only when a descriptor folder was found and the binding file does not exist yet.
    action.setEnabled(!fileExists && (ddFolder != null));
  }
}
