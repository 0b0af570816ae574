/*
 * Wraps the token consumer section so each add, edit or remove also marks the owning editor page
 * dirty. Add and edit build a DialogTokenConsumer over the superclass's model fields, hand it the
 * trust anchor feature, certificate store list feature and external reference object, open it,
 * select any object it returns and mark the page dirty. Remove marks dirty first and then
 * delegates. setParentPage must run before any handler, as parentPage is used unchecked.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogTokenConsumer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionTokenConsumer;
import com.ibm.etools.webservice.wscommonbnd.TokenConsumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/*
 * Extend the token consumer section to add automatic editor dirty setting
 */
public class SectionTokenConsumerJEE5 extends SectionTokenConsumer {

  /**
   * Editor page told about every change made through this section; null until set.
   */
  protected EditorPage parentPage;

  public SectionTokenConsumerJEE5(Composite parent, int style, String title, String formInfo,
      SectionEditableControlInitializer controlInitializer) {
    super(parent, style, title, formInfo, controlInitializer);
  }

  protected void handleEditButtonSelected(SelectionEvent e) {
    DialogTokenConsumer editDialog = new DialogTokenConsumer(getShell(), artifactEdit, parent_,
        childFeature_, (TokenConsumer) getSelectionAsObject());
    // These setters run before open because a JFace dialog's open blocks until the dialog closes.
    editDialog.setTrustAnchorFeature(trustAnchorFeature_);
    editDialog.setCertStoreListFeature(certStoreListFeature_);
    editDialog.setExtRefObject(extObject_);
    // Cancel skips selection and dirtying; any other result dirties the page even if no object was
    // returned.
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
    // Identical to edit except that null replaces the selected consumer.
    DialogTokenConsumer editDialog = new DialogTokenConsumer(getShell(), artifactEdit, parent_,
        childFeature_, null);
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
    // Dirty comes first, so it is set even if the superclass removal throws.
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
