/*
 * Adds editor-page dirty tracking to the collection certificate store table. Add and edit open a
 * DialogCollectionCertStore, remove defers to the inherited handler, and each finished action
 * marks the parent page dirty. setParentPage must be called before any button is used, because
 * every handler dereferences parentPage.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogCollectionCertStore;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionCollectCertStore;
import com.ibm.etools.webservice.wscommonbnd.CollectionCertStore;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionCollectCertStoreJEE5 extends SectionCollectCertStore {

  protected EditorPage parentPage;

  public SectionCollectCertStoreJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer) {
    super(parent, style, title, formInfo, initializer);
  }

  /**
   * Opens the dialog on the selected row, which must be a CollectionCertStore for the cast to
   * succeed. Cancel leaves the page clean; otherwise the page is marked dirty even when the dialog
   * reports no added object, in which case the selection stays unchanged.
   */
  protected void handleEditButtonSelected(SelectionEvent e) {
    DialogCollectionCertStore dialog = new DialogCollectionCertStore(getShell(), artifactEdit, parent_, childFeature_, (CollectionCertStore) getSelectionAsObject());
    if (dialog.open() == Window.CANCEL) {
      return;
    }

    Object addedObject = dialog.getAddedObject();
    if (addedObject != null) {
      setSelectionAsObject(addedObject);
    }
    this.parentPage.setDirty();
  }

  /**
   * Same flow as edit, but the dialog starts with null instead of an existing store.
   */
  protected void handleAddButtonSelected(SelectionEvent e) {
    DialogCollectionCertStore dialog = new DialogCollectionCertStore(getShell(), artifactEdit, parent_, childFeature_, null);

    if (dialog.open() == Window.CANCEL) {
      return;
    }

    // get new object added, and select it in the table viewer      
    Object addedObject = dialog.getAddedObject();
    if (addedObject != null) {
      setSelectionAsObject(addedObject);
    }
    this.parentPage.setDirty();
  }
  
  /**
   * Marks the page dirty before the inherited removal runs, so the page is dirty whatever that
   * handler then does.
   */
  @Override
  protected void handleRemoveButtonSelected(SelectionEvent e) {
    this.parentPage.setDirty();
    super.handleRemoveButtonSelected(e);
  }

  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
  }

}
