package com.ibm.ast.ws.uddi.registry.widgets;

import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.ws.ast.st.common.core.internal.AbstractWASServer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;

/**
 * The page of a private UDDI registry on the default database: the server to install it on (or a new one), the user
 * defined categories (those saved in the registry type's categories directory when its registry is installed), and
 * whether to open the registry in the Web Services Explorer afterwards.
 */
public class PrivateUDDIConfigWidgetForCloudscape extends SimpleWidgetDataContributor {

  private Combo serverCombo_;
  private Button launchExplorerButton_;
  private UserDefinedCategoryTable categoryTable_;
  private List servers_;
  private final WASPrivateUDDIRegistryType registryType_;

  public PrivateUDDIConfigWidgetForCloudscape(WASPrivateUDDIRegistryType registryType) {
    registryType_ = registryType;
  }

  public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
    UIUtils uiUtils = WebServiceUDDIRegistryPlugin.getUiUtils();
    Composite composite = uiUtils.createComposite(parent, 2);
    serverCombo_ = uiUtils.createCombo(composite, getMessage("%LABEL_SERVER"), getMessage("%TOOLTIP_PUPR_SERVER"), null, SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
    // Entry 0 is the new server; server i of servers_ is combo entry i + 1, which getServer and
    // setServer rely on.
    serverCombo_.add(getMessage("%LABEL_NEW_SERVER")); //$NON-NLS-1$
    servers_ = new ArrayList();
    IServer[] servers = ServerCore.getServers();
    for (int i = 0; i < servers.length; i++) {
      // Only servers that adapt to AbstractWASServer are listed, and servers_ is filled in the
      // combo's order.
      if (servers[i].loadAdapter(AbstractWASServer.class, null) != null) {
        servers_.add(servers[i]);
        serverCombo_.add(servers[i].getName());
      }
    }
    // The new server is the first choice.
    serverCombo_.select(0);
    // Subclasses add their database fields here, between the server combo and the category table.
    addDatabaseControls(composite, uiUtils);
    categoryTable_ = new UserDefinedCategoryTable();
    categoryTable_.addControls(parent, statusListener);
    // Saved categories are loaded only when a registry is installed; otherwise nothing is read
    // from the directory.
    if (registryType_.isPrivateUDDIRegistryInstalled())
      categoryTable_.populateWithSavedCategories(registryType_.getCategoriesDirectory());
    launchExplorerButton_ = uiUtils.createCheckbox(parent, getMessage("%BUTTON_LAUNCH_WS_EXPLORER"), null, null); //$NON-NLS-1$
    launchExplorerButton_.setSelection(true);
    return this;
  }

  /**
   * The database settings of the page, in its two column composite: none for the default database.
   */
  protected void addDatabaseControls(Composite composite, UIUtils uiUtils) {
  }

  protected String getMessage(String key) {
    return WebServiceUDDIRegistryPlugin.getMessage(key);
  }

  /**
   * The chosen server, or null for a new one.
   */
  public IServer getServer() {
    int index = serverCombo_.getSelectionIndex();
    // Index 0, the new server, and -1, no selection, both give null.
    return index > 0 ? (IServer)servers_.get(index - 1) : null;
  }

  public void setServer(IServer server) {
    // A server that is not listed, or null, gives indexOf -1 and so selects entry 0, the new
    // server.
    serverCombo_.select(servers_.indexOf(server) + 1);
  }

  public String getServerID() {
    IServer server = getServer();
    return server == null ? null : server.getId();
  }

  public Category[] getCategories() {
    return categoryTable_.getCategories();
  }

  public void setCategories(Category[] categories) {
    categoryTable_.setCategories(categories);
  }

  public boolean getLaunchWSExplorer() {
    return launchExplorerButton_.getSelection();
  }

  public void setLaunchWSExplorer(boolean launch) {
    launchExplorerButton_.setSelection(launch);
  }
}
