/*
 * List dialog that lets the user pick an enterprise bean from a project given as the viewer input,
 * labelling each bean by its EJB name. The content provider reads the merged EJB deployment
 * descriptor model and lists session, message-driven and entity beans in that order. When there
 * are none, it shows an information message as the only entry and sets a flag that disables OK.
 * The flag is read when the buttons are created, which JFace does after the dialog area, where the
 * viewer receives its input.
 */
package com.ibm.ast.ws.jaxws.creation.ui.ddgen;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.etools.javaee.model.internal.IJEE5ModelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.EntityBean;
import org.eclipse.jst.javaee.ejb.MessageDrivenBean;
import org.eclipse.jst.javaee.ejb.SessionBean;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Dialog to show available ejbs for selection.
 */
public class EJBSelectionDialog extends ListDialog {
  
  private static final String CONTEXT_ID = "com.ibm.ast.ws.jaxws.creation.ui.ejbselect0001";
  
  /**
   * Set only by getAvailableEJBs when no beans are found, and never cleared afterwards.
   */
  private boolean disableOK = false;
  
  public EJBSelectionDialog(Shell parent) {
    super(parent);
    setBlockOnOpen(true);
    
    // Beans are labelled by EJB name; any other element, such as the placeholder message, falls
    // back to the default label.
    setLabelProvider(new LabelProvider(){
      public String getText(Object element) {
        if (element instanceof SessionBean)
          return ((SessionBean)element).getEjbName();
        else if (element instanceof MessageDrivenBean)
          return ((MessageDrivenBean)element).getEjbName();
        else if (element instanceof EntityBean)
          return ((EntityBean)element).getEjbName();
        else
          return super.getText(element);
      }
    });
    
    setContentProvider(new IStructuredContentProvider() {
      public Object[] getElements(Object inputElement) {
        // The input must be an IProject, set with setInput before the dialog opens.
        IProject project = (IProject)inputElement;
        
        return getAvailableEJBs(project).toArray();
      }
      
      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }

      public void dispose() {
      }
    });
  }
  
  private List<Object> getAvailableEJBs(IProject project){
    IModelProvider provider = ModelProviderManager.getModelProvider(project);
    // Uses the merged EJB model, so the beans listed come from the combined deployment descriptor
    // view.
    Object model = provider.getModelObject(IJEE5ModelProvider.EJB_DD_MODEL_MERGED);
    
    List<Object> ejbs = new ArrayList<Object>();
    if (model instanceof EJBJar) {
      EnterpriseBeans beans = ((EJBJar)model).getEnterpriseBeans();
      if (beans != null) {
        ejbs.addAll(beans.getSessionBeans());
        ejbs.addAll(beans.getMessageDrivenBeans());
        ejbs.addAll(beans.getEntityBeans());
      }
    }
    
    // The placeholder message keeps the list from being empty, and the flag prevents it from being
    // accepted as a choice.
    if (ejbs.isEmpty()){
      disableOK = true;
      ejbs.add(Messages.MSG_INFO_NO_EJB);
    }
    
    return ejbs;
  }
  
  protected Control createDialogArea(Composite container) {
    // Attaches context help to the dialog area before building it.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(container, CONTEXT_ID);

    return super.createDialogArea(container);
  }
  
  protected void createButtonsForButtonBar(Composite parent) {
    super.createButtonsForButtonBar(parent);
    
    // Disables OK when only the placeholder message is shown.
    if (disableOK)
      getOkButton().setEnabled(false);
  }

}
