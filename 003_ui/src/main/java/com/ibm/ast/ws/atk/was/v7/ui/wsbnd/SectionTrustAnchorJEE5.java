/*
 * Wraps the trust anchor section so that each add, edit or remove through its buttons also marks
 * the owning editor page dirty. Add and edit open a DialogTrustAnchor on the superclass's model
 * fields, select any object it returns and call setDirty, while remove sets dirty first and then
 * delegates. setParentPage must be called before any button is handled, since parentPage is used
 * without a null check.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogTrustAnchor;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionTrustAnchor;
import com.ibm.etools.webservice.wscommonbnd.TrustAnchor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/*
 * Extend the trust anchor section to add automatic dirty setting
 */
public class SectionTrustAnchorJEE5 extends SectionTrustAnchor {

  /**
   * Editor page notified of changes; null until setParentPage runs.
   */
  protected EditorPage parentPage;

  public SectionTrustAnchorJEE5(Composite parent, int style, String title, String formInfo,
      SectionEditableControlInitializer controlInitializer) {
    super(parent, style, title, formInfo, controlInitializer);
  }

  protected void handleEditButtonSelected(SelectionEvent e) {
    // The selection is cast to TrustAnchor, so another selected type throws ClassCastException.
    DialogTrustAnchor editDialog = new DialogTrustAnchor(getShell(), artifactEdit, parent_,
        childFeature_, (TrustAnchor) getSelectionAsObject());
    // Cancel leaves everything as it was; any other close dirties the page even when no object is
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
    // Same flow as edit, with null in place of the selected trust anchor.
    DialogTrustAnchor editDialog = new DialogTrustAnchor(getShell(), artifactEdit, parent_,
        childFeature_, null);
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
    // Dirty is set before the superclass removal, so it is set even if that call throws.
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
