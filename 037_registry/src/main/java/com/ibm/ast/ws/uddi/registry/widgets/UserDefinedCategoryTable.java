/*
 * Shows user-defined categories in a two-column SWT table of name and data file, and lets the user
 * add, edit and remove rows through a modal dialog or load saved ones from .properties files in a
 * directory. addControls must run before any other method, because it builds the table and buttons
 * the rest of the code uses. Each row holds only display text, while categoryObjects_ holds the
 * Category objects, and getCategories joins the two again through the name column. To add a row,
 * the code inserts a placeholder row, selects it and opens the dialog. OK writes the result into
 * the selected row and the map, and cancelling an add deletes the placeholder.
 */
package com.ibm.ast.ws.uddi.registry.widgets;

import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class UserDefinedCategoryTable extends SimpleWidgetDataContributor {

  /**
   * Both titles are fixed when the object is built, and cancelPressed compares against the add
   * title to tell an add dialog from an edit dialog.
   */
  final private String categoryTableEditDialogEditTitle_ = getMessage("%DIALOG_TITLE_CATEGORY_EDITOR_EDIT");  //$NON-NLS-1$
  final private String categoryTableEditDialogAddTitle_  = getMessage("%DIALOG_TITLE_CATEGORY_EDITOR_ADD");  //$NON-NLS-1$

  /**
   * Maps a string to its Category. addCategoryToTable stores by name and changeCategoryInTable by
   * getKey(), while getCategories reads by the name shown in the table. Removing rows from the
   * table leaves these entries in place.
   */
  private Hashtable categoryObjects_;

  private Table   catTable_;
  private Button  addCategoryButton_;
  private Button  editCategoryButton_;
  private Button  removeCategoriesButton_;
  
  /**
   * Index of the name column. The file column is used as the literal index 1.
   */
  final private int COLUMN_NAME = 0;

  public UserDefinedCategoryTable() {
    super();
  }
  
  public WidgetDataEvents addControls(Composite parent, Listener statusListener) {

    // The group has two columns: the table on the left and the vertical button strip on the right.
    Group group = getUIUtils().createGroup(parent, getMessage("%LABEL_USER_DEFINED_CATEGORIES"), getMessage("%TOOLTIP_PUPR_CATEGORY_TABLE"), null, 2, -1, -1); //$NON-NLS-2$ //$NON-NLS-1$
    categoryObjects_ = new Hashtable();

    group.setLayoutData(getUIUtils().createFillAll());
    
    catTable_ = getUIUtils().createTable(group, getMessage("%TOOLTIP_PUPR_CATEGORY_TABLE"), null, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION); //$NON-NLS-1$
    catTable_.setLayoutData(getUIUtils().createFillAll());
    catTable_.setHeaderVisible(true);
    catTable_.setLinesVisible(true);

    // Specify table column information
    TableLayout layout = new TableLayout();

    TableColumn nameColumn = new TableColumn(catTable_, SWT.NONE);
    nameColumn.setText(getMessage("%CATEGORY_TABLE_HEADER_NAME")); //$NON-NLS-1$
    nameColumn.pack();
    // Both columns have weight 1, so they share extra width equally and never shrink below the
    // width of their packed header text.
    layout.addColumnData(new ColumnWeightData(1, nameColumn.getWidth(), true));

    TableColumn fileColumn = new TableColumn(catTable_, SWT.NONE);
    fileColumn.setText(getMessage("%CATEGORY_TABLE_HEADER_FILE")); //$NON-NLS-1$
    fileColumn.pack();
    layout.addColumnData(new ColumnWeightData(1, fileColumn.getWidth(), true));

    catTable_.setLayout(layout);

    Composite tableControls = getUIUtils().createComposite(group, 1);
    tableControls.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

    FillLayout layout1 = new FillLayout(SWT.VERTICAL);
    tableControls.setLayout(layout1);

    addCategoryButton_ = getUIUtils().createPushButton(tableControls, getMessage("%BUTTON_ADD_USER_DEFINED_CATEGORY"), getMessage("%TOOLTIP_PUPR_CATEGORY_ADD"), null); //$NON-NLS-2$ //$NON-NLS-1$
    addCategoryButton_.addSelectionListener(new SelectionAdapter () {
      public void widgetSelected (SelectionEvent e) {
        addNewCategoryToTable();
      }
    });

    editCategoryButton_ = getUIUtils().createPushButton(tableControls, getMessage("%BUTTON_EDIT_USER_DEFINED_CATEGORY"), getMessage("%TOOLTIP_PUPR_CATEGORY_EDIT"), null); //$NON-NLS-2$ //$NON-NLS-1$
    editCategoryButton_.addSelectionListener(new SelectionAdapter () {
      public void widgetSelected (SelectionEvent e) {
        editSelectedCategory();
      }
    });

    removeCategoriesButton_ = getUIUtils().createPushButton(tableControls, getMessage("%BUTTON_DELETE_USER_DEFINED_CATEGORIES"), getMessage("%TOOLTIP_PUPR_CATEGORY_REMOVE"), null); //$NON-NLS-2$ //$NON-NLS-1$
    removeCategoriesButton_.addSelectionListener(new SelectionAdapter () {
      public void widgetSelected (SelectionEvent e) {
         // Only the table rows are removed here; the matching entries in categoryObjects_ stay in
         // the map.
         catTable_.remove(catTable_.getSelectionIndices());
      }
    });

    return this;
  }

  /**
   * Relies on addControls having created all four widgets; called earlier, it fails on null
   * fields.
   */
  public void setEnabled(boolean enable) {
    catTable_.setEnabled(enable);
    addCategoryButton_.setEnabled(enable);
    editCategoryButton_.setEnabled(enable);
    removeCategoriesButton_.setEnabled(enable);
  }

  private final void addCategoryToTable(Category category) {
    TableItem item = new TableItem (catTable_, SWT.NONE);
    String name = category.getName();
    String dataFile = category.getDataFile();
    String[] itemData = new String[]{name,dataFile};
    item.setText(itemData);

    // A second category with the same name replaces the earlier map entry, although both rows
    // remain in the table.
    categoryObjects_.put(name,category);
  }

  /**
   * Clearing the selection and then selecting the new last row makes getSelectionIndex point at
   * the placeholder. With 3 existing rows, the placeholder is index 3, and both okPressed and
   * cancelPressed act on index 3.
   */
  private final void addNewCategoryToTable() {
    catTable_.deselectAll();
      
    TableItem tableItem = new TableItem (catTable_, SWT.NONE);

    String[] tableItemData = new String[]{getMessage("%CATEGORY_NEW_NAME"),""}; //$NON-NLS-2$ //$NON-NLS-1$
    tableItem.setText(tableItemData);
      
    catTable_.setSelection(catTable_.getItemCount()-1);
    openCategoryTableEditDialog(tableItem, categoryTableEditDialogAddTitle_);
  }

  private final void changeCategoryInTable(TableItem tableItem, Category category) {
    String name = category.getName();
    String dataFile = category.getDataFile();
    String key = category.getKey();

    String[] values = new String[] {name,dataFile};
    tableItem.setText(values);           
               
    // Stored under getKey(), not under the name, so getCategories finds this entry only when the
    // key equals the displayed name.
    categoryObjects_.put(key,category);
  }

  /**
   * The table allows multi-select, but editing narrows the selection to the first selected row.
   * okPressed then skips exactly that row in its duplicate check and overwrites it. For a
   * selection of {2, 5}, the selection becomes {2} and row 2 is edited.
   */
  private final void editSelectedCategory() {
    int indices[] = catTable_.getSelectionIndices();
    
    if (indices == null || indices.length <= 0)
      return;
    
    TableItem firstSelectedTableItem = catTable_.getItem(indices[0]);
    
    catTable_.deselectAll();
    catTable_.setSelection(indices[0]);
    
    openCategoryTableEditDialog(firstSelectedTableItem, categoryTableEditDialogEditTitle_);
  }

  private final void openCategoryTableEditDialog(TableItem tableItem, String dialogTitle) {
    CategoryTableEditDialog dialog = new CategoryTableEditDialog(new Shell(),tableItem,dialogTitle);
    dialog.open();
  }

  /**
   * Reads the wsad.name, wsad.dataFile and wsad.categoryKey properties into a new Category, with
   * the key also set explicitly through setKey. A missing property is passed through as null. An
   * IOException quietly yields null; any other exception is shown in an error box and also yields
   * null, so the caller just skips the file.
   */
  private final Category getSavedCategoryInfo(File categoryPropertiesFile) {

    try {
      Properties categoryProperties = new Properties();
      FileInputStream input = new FileInputStream(categoryPropertiesFile);
      categoryProperties.load(input);
      input.close();

      String name = categoryProperties.getProperty("wsad.name"); //$NON-NLS-1$
      String categoryDataFileName = categoryProperties.getProperty("wsad.dataFile"); //$NON-NLS-1$
      String categoryKey = categoryProperties.getProperty("wsad.categoryKey"); //$NON-NLS-1$
      
      Category newCategory = new Category(name,categoryDataFileName,categoryKey);
      newCategory.setKey(categoryKey);
      
      return newCategory;
    } catch (IOException e) {
      return null;
    } catch (Exception e) {     
      MessageBox mb = new MessageBox (new Shell(), SWT.ICON_ERROR | SWT.OK);
      mb.setText(getMessage("%MSGBOX_TITLE_INVALID_CATEGORY")); //$NON-NLS-1$
      mb.setMessage(e.getMessage());
      mb.open();
    }

    return null;
  }     

  /**
   * Clears the table first, so a missing or non-directory path leaves the table empty. Only files
   * ending in .properties are read, in the order listFiles returns them, and files that fail to
   * load are skipped. Any exception, including one from listFiles returning null, ends the scan
   * quietly and keeps the rows loaded so far.
   */
  public final void populateWithSavedCategories(String categoryDirectory) {

    try {
      File categoryDirectoryFile = new File(categoryDirectory);
    
      catTable_.removeAll();
    
      if (!categoryDirectoryFile.exists() || !categoryDirectoryFile.isDirectory()) 
        return;
      
      File[] categoryPropertiesFiles = categoryDirectoryFile.listFiles();
      
      for (int i=0;i<categoryPropertiesFiles.length;i++) {
            
        String categoryPropertiesFileName = categoryPropertiesFiles[i].getName();
      
        if (!categoryPropertiesFileName.endsWith(".properties")) //$NON-NLS-1$
          continue;
         
        Category category = getSavedCategoryInfo(categoryPropertiesFiles[i]);
        
        if (category != null) 
          addCategoryToTable(category);
      }
    } catch (SecurityException e) {  //file directory not accessible
      // ignored
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Returns null rather than an empty array when the table has no rows. Each slot holds the map
   * entry for that row's name text, or null if none is stored under that text.
   */
  public final Category[] getCategories() {

    TableItem[] categoryItems = catTable_.getItems();

    if (categoryItems == null || categoryItems.length < 1)
      return null;

    Category categories[] = new Category[categoryItems.length];

    for (int i = 0; i < categoryItems.length; i++) {
      String key = categoryItems[i].getText(COLUMN_NAME);
      categories[i] = (Category)categoryObjects_.get(key);
    }

    return categories;
  }

  /**
   * Replaces the table rows but does not clear categoryObjects_, so entries for earlier names stay
   * in the map.
   */
  public final void setCategories(Category[] categories) {
    catTable_.removeAll();

    for (int i = 0; i < categories.length; i++)
      addCategoryToTable(categories[i]);
  }

  private final class CategoryTableEditDialog extends Dialog {

    private String title_;
    private TableItem tableItem_;
    private Text nameText_;
    private Text fileText_;

    public CategoryTableEditDialog(final Shell parent, final TableItem tableItem, String title) {
      super(parent);
      // APPLICATION_MODAL blocks input to the rest of the application while a category is being
      // added or edited.
      setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | getDefaultOrientation());
      title_ = title;
      tableItem_ = tableItem;
    }

    protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(title_);
    }

    protected Control createDialogArea(final Composite parent) {
      Composite fields = getUIUtils().createComposite(parent, 3);
      nameText_ = getUIUtils().createText(fields, getMessage("%DIALOG_LABEL_CATEGORY_EDITOR_NAME"), getMessage("%TOOLTIP_PUPR_CATEGORY_NAME"), null, SWT.BORDER); //$NON-NLS-2$ //$NON-NLS-1$
      GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      gd.horizontalSpan = 2;
      nameText_.setLayoutData(gd);

      fileText_ = getUIUtils().createText(fields, getMessage("%DIALOG_LABEL_CATEGORY_EDITOR_FILE"), getMessage("%TOOLTIP_PUPR_CATEGORY_FILE"), null, SWT.BORDER); //$NON-NLS-2$ //$NON-NLS-1$
      // The fields start from the row's current text, so an add begins with the placeholder name
      // and an empty file.
      nameText_.setText(tableItem_.getText(COLUMN_NAME));
      fileText_.setText(tableItem_.getText(1));
      Button fileBrowse = getUIUtils().createPushButton(fields, getMessage("%DIALOG_BUTTON_CATEGORY_EDITOR_BROWSE"), getMessage("%TOOLTIP_PUPR_CATEGORY_FILE_BROWSE"), null);          //$NON-NLS-2$ //$NON-NLS-1$
      fileBrowse.addSelectionListener(new SelectionAdapter () {
        public void widgetSelected (SelectionEvent e) {
          // FileDialog.open returns null when the user cancels, which leaves the existing file
          // path unchanged.
          String fileName = new FileDialog(getShell()).open();
          if (fileName != null) {
            fileText_.setText(fileName);
          }
        }
      });

      return parent;
    }

    /**
     * Each validation failure throws an Exception carrying the localized message. The catch shows
     * that message and skips super.okPressed, so the dialog stays open for correction. With rows
     * "A" and "B" and row 1 being edited, renaming it to "A" fails on row 0, while keeping "B"
     * passes because row 1 itself is skipped.
     */
    protected void okPressed() {

      String name     = nameText_.getText().trim();
      String fileName = fileText_.getText().trim();

      try {
        if (name.length() < 1)
          throw new Exception(getMessage("%MSG_ERROR_CATEGORY_NAME_BLANK")); //$NON-NLS-1$
        
        if (fileName.length() < 1)
          throw new Exception(getMessage("%MSG_ERROR_CHECKED_FILE_REQUIRED")); //$NON-NLS-1$

        TableItem currentItems[] = catTable_.getItems();
        int selectionIndex = catTable_.getSelectionIndex();

        for (int i = 0; i < currentItems.length; i++) {
          if (i == selectionIndex) //current selection
            continue;

          if (currentItems[i].getText(COLUMN_NAME).equals(name))
            throw new Exception(WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_DUPLICATE_DISPLAY_NAME",new String[]{name})); //$NON-NLS-1$
        }
        
        TableItem selectedItem = currentItems[selectionIndex];
        
        // The trimmed name is passed as both the name and the third constructor argument.
        changeCategoryInTable(selectedItem, new Category(name, fileName, name));

        super.okPressed();
      } catch (Exception e) {
        MessageBox mb = new MessageBox (this.getShell(), SWT.ICON_ERROR | SWT.OK);
        mb.setText(getMessage("%MSGBOX_TITLE_INVALID_CATEGORY")); //$NON-NLS-1$
        mb.setMessage(e.getMessage());
        mb.open();
      }
    }

    protected void cancelPressed() {

      // Only an add dialog has a placeholder row to remove. Cancelling an edit leaves the row's
      // text untouched.
      if (title_.equals(categoryTableEditDialogAddTitle_)) { //add fails -- remove temp item
        catTable_.remove(catTable_.getSelectionIndex());
      }
      super.cancelPressed();
    }

    /**
     * Sends a close from the window's title bar through cancelPressed, so closing an add dialog
     * also removes its placeholder.
     */
    protected void handleShellCloseEvent() {
      cancelPressed();
    }
  }

  /**
   * Also called from the field initializers while the object is being constructed, so it must not
   * depend on instance state.
   */
  protected String getMessage(String key) {
    return WebServiceUDDIRegistryPlugin.getMessage(key);
  }
  
  protected UIUtils getUIUtils() {
    return WebServiceUDDIRegistryPlugin.getUiUtils();
  }
}
