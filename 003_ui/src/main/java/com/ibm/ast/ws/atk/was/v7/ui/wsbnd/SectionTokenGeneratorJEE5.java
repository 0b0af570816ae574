/*
 * Wraps the token generator section so every add, edit or remove also marks the owning editor page
 * dirty. Add and edit create a DialogTokenGenerator from the superclass's model fields, pass it
 * the trust anchor feature, certificate store list feature and external reference object, open it,
 * select the object it returns if any, and call setDirty. Remove sets dirty and then delegates to
 * the superclass. parentPage is dereferenced unchecked, so setParentPage must be called first.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogTokenGenerator;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionTokenGenerator;
import com.ibm.etools.webservice.wscommonbnd.TokenGenerator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/*
 * Extend the token generator section to add automatic editor dirty setting
 */
public class SectionTokenGeneratorJEE5 extends SectionTokenGenerator {

  /**
   * Page to mark dirty after changes; null until setParentPage runs.
   */
  protected EditorPage parentPage;

  public SectionTokenGeneratorJEE5(Composite parent, int style, String title, String formInfo,
      SectionEditableControlInitializer controlInitializer) {
    super(parent, style, title, formInfo, controlInitializer);
  }

  protected void handleEditButtonSelected(SelectionEvent e) {
    DialogTokenGenerator editDialog = new DialogTokenGenerator(getShell(), artifactEdit, parent_,
        childFeature_, (TokenGenerator) getSelectionAsObject());
    // Configured before open, since open blocks until the user closes the dialog.
    editDialog.setTrustAnchorFeature(trustAnchorFeature_);
    editDialog.setCertStoreListFeature(certStoreListFeature_);
    editDialog.setExtRefObject(extObject_);
    // Cancel returns with nothing changed; otherwise the page is dirtied whether or not an object
    // comes back.
    if (editDialog.open() == Dialog.CANCEL) {
      return;
    }
    Object editTarget = editDialog.getAddedObject();
    if (editTarget != null) {
      setSelectionAsObject(editTarget);
    }
    parentPage.setDirty();
  }

  protected void handleAddButtonSelected(SelectionEvent e) {
    // Differs from edit only in passing null instead of the selected generator.
    DialogTokenGenerator editDialog = new DialogTokenGenerator(getShell(),
        artifactEdit, parent_, childFeature_, null);
    editDialog.setTrustAnchorFeature(trustAnchorFeature_);
    editDialog.setCertStoreListFeature(certStoreListFeature_);
    editDialog.setExtRefObject(extObject_);
    if (editDialog.open() == Dialog.CANCEL) {
      return;
    }
    Object editTarget = editDialog.getAddedObject();
    if (editTarget != null) {
      setSelectionAsObject(editTarget);
    }
    parentPage.setDirty();
  }
  
  @Override
  protected void handleRemoveButtonSelected(SelectionEvent e) {
    // Setting dirty before delegating means it happens even if the removal throws.
    parentPage.setDirty();
    super.handleRemoveButtonSelected(e);

  }

  /**
   * @param parentPage
   *          the parentPage to set
   */
  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
  }


}
