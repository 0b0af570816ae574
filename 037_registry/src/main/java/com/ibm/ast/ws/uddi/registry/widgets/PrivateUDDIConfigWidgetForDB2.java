package com.ibm.ast.ws.uddi.registry.widgets;

import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The page of a private UDDI registry on DB2: as for the default database, with the DB2 user, password and the
 * class path of the DB2 JDBC driver.
 */
public class PrivateUDDIConfigWidgetForDB2 extends PrivateUDDIConfigWidgetForCloudscape {

  private Text userIDText_;
  private Text passwordText_;
  private Text classpathText_;

  public PrivateUDDIConfigWidgetForDB2(WASPrivateUDDIRegistryType registryType) {
    super(registryType);
  }

  /**
   * Called from the parent's addControls, so the getters and setters below throw a
   * NullPointerException before the page has its controls.
   */
  protected void addDatabaseControls(Composite composite, UIUtils uiUtils) {
    userIDText_ = uiUtils.createText(composite, getMessage("%LABEL_DB2_USER_ID"), null, null, SWT.BORDER); //$NON-NLS-1$
    passwordText_ = uiUtils.createText(composite, getMessage("%LABEL_DB2_PASSWORD"), null, null, SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
    classpathText_ = uiUtils.createText(composite, getMessage("%LABEL_DB2_CLASSPATH"), null, null, SWT.BORDER); //$NON-NLS-1$
  }

  public String getUserID() {
    // User ID and class path are trimmed; the password is returned as typed, spaces included.
    return userIDText_.getText().trim();
  }

  public void setUserID(String userID) {
    // Text.setText throws on null, so these setters need an empty string for no value.
    userIDText_.setText(userID);
  }

  public String getPassword() {
    return passwordText_.getText();
  }

  public void setPassword(String password) {
    passwordText_.setText(password);
  }

  public String getClasspath() {
    return classpathText_.getText().trim();
  }

  public void setClasspath(String classpath) {
    classpathText_.setText(classpath);
  }
}
