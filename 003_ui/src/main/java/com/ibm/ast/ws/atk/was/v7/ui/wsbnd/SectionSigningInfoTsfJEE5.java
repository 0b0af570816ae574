/*
 * Wraps the signing-info transform section so that each add, edit or remove made through its
 * buttons also marks the owning editor page dirty. Add and edit open a DialogSigningInfoTsf over
 * the superclass's model fields, select whatever object the dialog returns, then call setDirty,
 * while remove sets dirty before delegating. setParentPage must be called before any button is
 * handled, because parentPage is used without a null check.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogSigningInfoTsf;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionSigningInfoTsf;
import com.ibm.etools.webservice.wscommonbnd.Transform;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/*
 * Extend the SignatureTsf version to add automatic editor dirty setting
 */
public class SectionSigningInfoTsfJEE5 extends SectionSigningInfoTsf {

  /**
   * Page told about every change; stays null until setParentPage runs.
   */
  protected EditorPage parentPage;

  public SectionSigningInfoTsfJEE5(Composite parent, int style, String title, String formInfo,
      SectionEditableControlInitializer controlInitializer) {
    super(parent, style, title, formInfo, controlInitializer);
  }

  protected void handleEditButtonSelected(SelectionEvent e) {
    // The current selection is cast to Transform, so a selection of another type throws
    // ClassCastException here.
    DialogSigningInfoTsf editDialog = new DialogSigningInfoTsf(getShell(), artifactEdit,
        parent_, childFeature_, (Transform) getSelectionAsObject());
    // Cancelling leaves selection and dirty state untouched; any other close marks the page dirty
    // even when the dialog returns no object.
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
    // Same flow as edit, except null is passed in place of the selected transform.
    DialogSigningInfoTsf editDialog = new DialogSigningInfoTsf(getShell(), artifactEdit,
        parent_, childFeature_, null);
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
    // Dirty is set before the superclass removal runs, so it is set even if that call throws.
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
