/*
 * Server-side variant of the popup action that opens the server wizard. When the argument names
 * IType and the first selected element is a WSInfo, the selection becomes the Java type that the
 * WSInfo id identifies; in every other case the inherited adapter-based behaviour applies.
 */
package com.ibm.ast.ws.jaxws.creation.ui.actions;

import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;

public class WebServiceWizardPopupAction extends WebServiceClientWizardPopupAction {

  public WebServiceWizardPopupAction() {
    super("org.eclipse.jst.ws.creation.ui.wizard.serverwizard");
  }

  /* (non-Javadoc)
   * @see com.ibm.ast.ws.jaxws.creation.ui.actions.WebServiceClientWizardPopupAction#fixSelection()
   */
  protected void fixSelection() {
    Object object = selection.getFirstElement();
    
    // Both conditions must hold; otherwise selection adapting falls back to the adapter manager.
    if (IType.class.getName().equals( arg ) && object instanceof WSInfo )
    {
      WSInfo info = ( WSInfo )object;

      // The id is read as a Java element handle. A class file yields its type and a type is used
      // directly; any other element leaves the selection unchanged.
      IJavaElement javaElement = JavaCore.create( info.getId() );
      IType       type = null;

      if( javaElement instanceof IClassFile ) {
        type = ( ( IClassFile )javaElement ).getType();
      }
      else if( javaElement instanceof IType ) {
        type = ( IType )javaElement;
      }
      
      if( type != null ) {
        selection = new StructuredSelection( type );
      }
    }
    else
    {
      super.fixSelection();
    }
  }
}
