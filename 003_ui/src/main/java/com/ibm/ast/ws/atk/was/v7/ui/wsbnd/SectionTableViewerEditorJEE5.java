/*
 * Extends the generic table section so that adds and delete-key removals mark the owning editor
 * page dirty. An add either goes through a DialogElementAddJEE5 built from the section's columns,
 * features and feature values, or, when the initializer's useDialog flag is false, runs a
 * CommandAddElement directly on the artifact's command stack. In both cases a returned object is
 * selected, opened for in-place editing through the table editor listener, and the page is marked
 * dirty. setParentPage must run before any handler, since parentPage is used unchecked.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.common.DialogElementAddJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.j2ee.ui.plugin.J2EEUIPlugin;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditor;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/*
 * Extend the table viewer editor to add automatic editor dirty setting
 */
public class SectionTableViewerEditorJEE5 extends SectionTableViewerEditor {

  /**
   * Editor page notified of changes; null until setParentPage is called.
   */
  protected EditorPage parentPage;

  public SectionTableViewerEditorJEE5(Composite parent, int style, String title, String formInfo,
      SectionTableViewerEditorInitializer controlInitializer) {
    super(parent, style, title, formInfo, controlInitializer);
  }

  /*
   * (Non-Javadoc)
   * 
   * @see com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditor#
   *      handleAddButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  protected void handleAddButtonSelected(SelectionEvent e) {
    Object addTarget = null;
    // The cast assumes the section was built with a SectionTableViewerEditorInitializer; its flag
    // chooses between the dialog and a direct add.
    if (((SectionTableViewerEditorInitializer) controlInitializer).getUseDialog()) {
      // Use a dialog to create the object
      DialogElementAddJEE5 addDialog = new DialogElementAddJEE5(getShell(), columns_,
          featureValues_, artifactEdit, parent_, childEClass_, childFeature_, features_);
      // The title comes from the plugin resource bundle, with this section's title as its only
      // substitution argument.
      addDialog.setTitle(J2EEUIPlugin.getResourceString("%DIALOG_TITLE_ADD", new String[] { title })); //$ NON-NLS-1$
      // Cancelling returns before anything is selected or marked dirty.
      if (addDialog.open() == Dialog.CANCEL) {
        return;
      }
      addTarget = addDialog.getAddedObject();
    } else {
      // Just add a child to the model object
      CommandAddElement addCommand = new CommandAddElement(null, null, parent_, childEClass_,
          childFeature_, features_, featureValues_);
      // The model resource is flagged modified before the command runs, whatever the command then
      // adds.
      artifactEdit.getContentModelRoot().eResource().setModified(true);
      // Executing through the artifact's command stack keeps the add in its undo history.
      artifactEdit.getCommandStack().execute(addCommand);
      addTarget = addCommand.getAddedObject();
    }

    // Unlike the sibling sections, dirty is set only when an object was actually added; a null
    // result leaves selection and page state as they were.
    if (addTarget != null) {
      setSelectionAsObject(addTarget);
      tableEditorListener_.editSelection();
      parentPage.setDirty();
    }
  }

  /**
   * @param parentPage
   *          the parentPage to set
   */
  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
  }

  @Override
  protected void handleDeleteKeyPressed() {
    // Dirty is set before the superclass handles the key, so it is set even if that handling
    // throws.
    parentPage.setDirty();
    super.handleDeleteKeyPressed();

  }

}
