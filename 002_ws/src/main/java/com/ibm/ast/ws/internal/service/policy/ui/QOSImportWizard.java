/*
 * Imports policy sets from a zip archive into the service policy platform through a one-page
 * wizard. When the page reports a new file name, textChanged opens the archive, indexes its policy
 * set entries into policySetsTable and shows them in the viewer. Each check change makes
 * selectionChanged compare the selected entries with the existing children of their target
 * category. On finish, importPolicySets resolves each selected entry to a category, copies the set
 * and its policy types under the plug-in state location, registers model policies, and commits
 * only if no entry failed. The open ZipFile is shared by the page callbacks and the finish step,
 * and is closed on finish or cancel.
 */
package com.ibm.ast.ws.internal.service.policy.ui;

import com.ibm.ast.ws.internal.service.policy.ui.utils.ImportEntry;
import com.ibm.ast.ws.internal.service.policy.ui.utils.ZipUtils;
import com.ibm.ast.ws.service.policy.ui.ASTServicePolicyActivator;
import com.ibm.ast.ws.service.policy.ui.ServiceUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.ws.service.policy.IDescriptor;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.osgi.framework.Bundle;

/**
 * Wizard that is used to import policy sets from a zip file.
 */
public class QOSImportWizard extends Wizard implements IImportWizard {
	/**
	 * The wizard page
	 */
	private AbstractQOSWizardPage wizardPage;
	
	/**
	 * The zip file currently selected for import.
	 */
	private ZipFile zipFile;
	
	/**
	 * Mapping associated with the policy sets in the zipfile.
	 */
	private Map<String,ImportEntry> policySetsTable;
	
	/**
	 * Policy set type and WebSphere Application Server release key values.
	 */
	private static final String APP_TYPE = "application"; //$NON-NLS-1$
	private static final String SYS_TYPE = "system"; //$NON-NLS-1$
	private static final String TRUST_TYPE = "system/trust"; //$NON-NLS-1$
	private static final String V7_VERSION = "7.0.0"; //$NON-NLS-1$
	private static final String V8_VERSION = "8.0.0"; //$NON-NLS-1$
	private static final String V85_VERSION = "8.5.0"; //$NON-NLS-1$
	private static final String V9_VERSION = "9.0.0"; //$NON-NLS-1$
	
	public QOSImportWizard()
	{
		super();
		
		// The page is stored before any callback can run, because textChanged and the import code
		// reach it through this field.
		wizardPage = createPage();
		
		addPage(wizardPage);
		
		//set the description image
		try
		{
			Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui"); //$NON-NLS-1$
			URL installURL = bundle.getEntry("/"); //$NON-NLS-1$
			// The banner image is resolved relative to the bundle root; if the URL is malformed
			// the catch leaves the wizard's default image in place.
			URL imageURL = new URL(installURL, "icons/wizban/ImportPolicySet.gif"); //$NON-NLS-1$
			ImageDescriptor image = ImageDescriptor.createFromURL(imageURL);
			if (image != null) {setDefaultPageImageDescriptor(image);}
		}
		catch (MalformedURLException e)
		{
			//default image will be used
		}
		
		//set the window title
		setWindowTitle(Messages.QOSImportWizard_0);
	}
	
	/**
	 * Close failures are ignored so that cancel and finish still complete.
	 */
	private void closeZip()
	{
		if (zipFile != null)
		{
			try 
			{				
				zipFile.close();
			} 
			catch (IOException e) {}
		}
	}
	
	public boolean performCancel() {
		closeZip();
		return super.performCancel();
	}
	
	public boolean performFinish() {
		// The import reads entries from the open archive, so the archive can only be closed after
		// it returns.
		boolean rc = importPolicySets();
		closeZip();
		return rc;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IImportWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {}
	
	private AbstractQOSWizardPage createPage()
	{
		return new AbstractQOSWizardPage(Messages.QOSImportWizard_1,true)
		{			
			// Called with the file name typed or chosen on the page: it closes the previous
			// archive, opens the new one and rebuilds the table from scratch, so entries from an
			// earlier archive disappear. A null return means no error; on a zip or I/O failure the
			// viewer is emptied and an ERROR status carrying the exception message is returned.
			public IStatus textChanged(String fileName)
			{
				IStatus errorMessage = null;
				try
				{
					if (zipFile != null)
					{
						zipFile.close();
					}
					
					zipFile = new ZipFile(fileName);
					
					policySetsTable = new HashMap<String,ImportEntry>();
					
					ZipUtils.getPolicyEntries(zipFile,policySetsTable);
					// Clears any error message left on the page by an earlier, unreadable file.
					setErrorMessage(null);
					wizardPage.setPolicySetViewerInput(policySetsTable.values());
				}
				catch (ZipException exc)
				{
					errorMessage = new Status(IStatus.ERROR,"com.ibm.ast.ws.service.policy.ui",exc.getMessage()); //$NON-NLS-1$

					wizardPage.setPolicySetViewerInput(new Vector<ImportEntry>());
				}					
				catch (IOException exc)
				{
					errorMessage = new Status(IStatus.ERROR,"com.ibm.ast.ws.service.policy.ui",exc.getMessage()); //$NON-NLS-1$

					wizardPage.setPolicySetViewerInput(new Vector<ImportEntry>());
				}
				
				return errorMessage;
			}			
			
			// The event itself is not inspected; both clash lists are recomputed from every
			// currently selected entry, so the status always reflects the whole selection.
			public IStatus selectionChanged(CheckStateChangedEvent event)
			{
				IStatus toReturn = Status.OK_STATUS;
			
				List<IServicePolicy> lOverwrite = policiesThatMustBeOverwritten();
				List<IServicePolicy> lCannotOverwrite = policiesThatCannotBeImported();
				
				String warningPolicies = ""; //$NON-NLS-1$
				String cannotOverwritePolicies = ""; //$NON-NLS-1$
				
				if (!lOverwrite.isEmpty())
				{
					Iterator<IServicePolicy> iterator = lOverwrite.iterator();
					while(iterator.hasNext())
					{
						// Long names are joined with ", " only when another name follows, e.g.
						// clashes A and B give "A, B" with no trailing separator.
						warningPolicies += iterator.next().getDescriptor().getLongName();
						
						if (iterator.hasNext())
						{
							warningPolicies += ", "; //$NON-NLS-1$
						}
					}
				}
				
				if (!lCannotOverwrite.isEmpty())
				{
					Iterator<IServicePolicy> iterator = lCannotOverwrite.iterator();
					while(iterator.hasNext())
					{
						cannotOverwritePolicies += iterator.next().getDescriptor().getLongName();
						
						if (iterator.hasNext())
						{
							cannotOverwritePolicies += ", "; //$NON-NLS-1$
						}
					}
				}
				
				// The message is chosen by which list is non-empty; every clash case returns a
				// WARNING, and when both lists are empty OK_STATUS is returned.
				if (!lOverwrite.isEmpty() & lCannotOverwrite.isEmpty())  //just warning
				{
					String statusMessage = Messages.bind(Messages.QOSImportWizard_4,new String[]{warningPolicies});
					ASTServicePolicyActivator.getDefault();
					toReturn = new Status(IStatus.WARNING, "com.ibm.ast.ws.service.policy.ui", statusMessage); //$NON-NLS-1$
				}
				else if (!lCannotOverwrite.isEmpty() && lOverwrite.isEmpty()) //just error
				{
					String statusMessage = Messages.bind(Messages.QOSImportWizard_10,new String[]{cannotOverwritePolicies});
					ASTServicePolicyActivator.getDefault();
					toReturn = new Status(IStatus.WARNING, "com.ibm.ast.ws.service.policy.ui", statusMessage); //$NON-NLS-1$
				}
				else if (!lOverwrite.isEmpty() && !lCannotOverwrite.isEmpty()) //both
				{
					String statusMessage = Messages.bind(Messages.QOSImportWizard_11,new String[]{warningPolicies,cannotOverwritePolicies});
					ASTServicePolicyActivator.getDefault();
					toReturn = new Status(IStatus.WARNING, "com.ibm.ast.ws.service.policy.ui", statusMessage); //$NON-NLS-1$
				}

				return toReturn;
			}	
		};
	}
	
	/*
	 * Copies the selected policy sets into the plug-in state location and
	 * registers them with the service policy platform.
	 */
	private boolean importPolicySets()
	{
		//assume success
		boolean result = true;
		
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui"); //$NON-NLS-1$
		IPath stateLocation = Platform.getStateLocation(bundle);
		// Every file written by the import is placed under this state-location folder.
		File rootFile = new File(stateLocation.toString());

		boolean immutableAlreadyExists;
		
		// The table is a HashMap, so entries are imported in no particular order rather than in
		// archive order.
		for (ImportEntry policySet : policySetsTable.values())
		{
			if (!policySet.isSelected())
			{
				continue;
			}
			
			try 
			{
				// The returned array is read as type at index 0, release version at 1 and
				// description at 2.
				String[] policyInfo = ZipUtils.getPolicySetInfo(zipFile, policySet);
				
				// A one-element array serves as an out-parameter so getCategory can report why it
				// returned null.
				String errorMessage[] = new String[1];
				IServicePolicy wasServiceCategory = getCategory(policyInfo, errorMessage, policySet, platform);
				String description = policyInfo[2];
				
				if (wasServiceCategory != null)
				{
					List<IServicePolicy> policySets = wasServiceCategory.getChildren();
			
					//get the path to save the policy set
					String uniqueName = policySet.getName();

					ZipEntry zipEntry = policySet.getPolicySetEntry();
					IPath currentPath = new Path(getZipName(zipEntry));
					// The target path is relative to the state location and starts with the
					// category id, keeping sets of different categories in separate folders.
					IPath newPathPath = (new Path(wasServiceCategory.getId())).append(ServiceUtils.getNewPath(currentPath, uniqueName));
					String newPathString = newPathPath.toString();
					// If the resolved file would fall outside the state folder, an IOException is
					// thrown and handled by the catch below like any other I/O failure.
					File newFile = resolveInside(rootFile, newPathString);
					
					// Reset per entry, since the flag decides whether this entry is skipped.
					immutableAlreadyExists = false;
					// Only the first child with a matching long name is considered; the loop
					// breaks after it, so at most one existing set is removed.
					for (IServicePolicy policy : policySets)
					{
						if (policy.isPredefined() && policy.getDescriptor().getLongName().equals(uniqueName))
						{
							//a predefined policy set with the same name is never overwritten
							immutableAlreadyExists = true;
							break;
						}
						else if (policy.getDescriptor().getLongName().equals(uniqueName))
						{
							//a non-predefined policy set with the same name is replaced
							ServicePolicyPlatform.getInstance().removeServicePolicy(policy);
							break;
						}
					}
					
					// A clash with a predefined set skips the entry without marking the import as
					// failed; selectionChanged has already warned about it.
					if (immutableAlreadyExists)
					{
						continue;
					}
					
					// The policy set model object is registered with the relative path, and each
					// policy type below becomes its child.
					IServicePolicy policySetPolicy = createModelPolicy(platform, wasServiceCategory, uniqueName, newPathString, true, description);				
							
					//copy the entry into the meta data area
					ZipUtils.writeEntry(zipFile, policySet.getPolicySetEntry(), newFile);
					
					for (ZipEntry policyType : policySet.getPolicyTypes())
					{
						IPath policyPath = new Path(getZipName(policyType));
						IPath newPolicyPathPath = (new Path(wasServiceCategory.getId())).append(ServiceUtils.getNewPath(policyPath, uniqueName));
						String newPolicyPath = newPolicyPathPath.toString();
						File newPolicyFile = resolveInside(rootFile, newPolicyPath);
						// The policy name is the fourth segment of the normalized entry path, e.g.
						// "d" for "a/b/c/d/e.xml".
						String policyName = policyPath.segment(3);

						//copy the entry into the meta data area
						ZipUtils.writeEntry(zipFile, policyType, newPolicyFile);
													
						// Policy types get an empty description; only the set itself carries the
						// description from the archive.
						createModelPolicy(platform, policySetPolicy, policyName, newPolicyPath, false, ""); //$NON-NLS-1$
					}
				}
				else
				{
					//means there was an error setting the category
					result = false;
					IStatus status = new Status(IStatus.ERROR,"id",errorMessage[0]); //$NON-NLS-1$ 
					ErrorDialog.openError(
							getShell(),Messages.QOSImportWizard_3,
							errorMessage[0],
							status);
					
					// Unlike an I/O failure, a category failure stops the loop, so later selected
					// entries are not imported.
					break;
				}
			}
			catch (IOException exc) 
			{ 
				result = false;
				IStatus status = new Status(IStatus.ERROR,"id",exc.getMessage()); //$NON-NLS-1$ 
				ErrorDialog.openError(
						getShell(),Messages.QOSImportWizard_2,
						exc.getMessage(),
						status);
				
				// Processing moves on to the next entry, but result stays false, so commitChanges
				// is skipped for the whole import.
				continue;
			}
		}
		
		// A failed import leaves the page incomplete.
		wizardPage.setPageComplete(result);
		
		//commit the changes
		if (result)
		{
			// Created and removed policies are committed only when no entry failed.
			platform.commitChanges();
		}
		
		return result;
	}
	
	/* 
	 * Returns the predefined policy sets that have the same name as a selected entry.
	 */
	private List<IServicePolicy> policiesThatCannotBeImported()
	{
		Vector<IServicePolicy> vCannotImport = new Vector<IServicePolicy>();
		
		//use this for calculating paths
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		for (ImportEntry policySet : policySetsTable.values())
		{
			if (policySet.isSelected())
			{
				try
				{
					String[] policyInfo = ZipUtils.getPolicySetInfo(zipFile, policySet);
					
					String errorMessage[] = new String[1];
					IServicePolicy wasServiceCategory = getCategory(policyInfo, errorMessage, policySet, platform);
					// Entries whose category cannot be resolved, or whose info cannot be read, are
					// left out of the list rather than reported here.
					if (wasServiceCategory == null)
					{
						continue;
					}
					List<IServicePolicy> policySets = wasServiceCategory.getChildren();
					
					for (IServicePolicy policy : policySets)
					{
						String name = policySet.getName();
						//if there is another predefined with the same name
						if (policy.isPredefined() && policy.getDescriptor().getLongName().equals(name))
						{
							// A policy is added once per matching selected entry, so two selected
							// entries with the same name list it twice.
							vCannotImport.add(policy);
						}
					}
				}
				catch (IOException e) {}
			}
		}
		
		return vCannotImport;
	}

	/* 
	 * Returns the non-predefined policy sets that have the same name as a selected entry.
	 */
	private List<IServicePolicy> policiesThatMustBeOverwritten()
	{
		Vector<IServicePolicy> vOverwrite = new Vector<IServicePolicy>();
		
		//use this for calculating paths
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		for (ImportEntry policySet : policySetsTable.values())
		{
			if (policySet.isSelected())
			{
				try
				{
					String[] policyInfo = ZipUtils.getPolicySetInfo(zipFile, policySet);
					
					String errorMessage[] = new String[1];
					IServicePolicy wasServiceCategory = getCategory(policyInfo, errorMessage, policySet, platform);
					if (wasServiceCategory == null)
					{
						// Unresolvable entries are skipped here as well; the import itself reports
						// them with an error dialog.
						continue;
					}
					List<IServicePolicy> policySets = wasServiceCategory.getChildren();
					
					for (IServicePolicy policy : policySets)
					{
						String name = policySet.getName();
						//if there is a non-predefined with the same name
						if (!policy.isPredefined() && policy.getDescriptor().getLongName().equals(name))
						{
							// These are the sets importPolicySets will remove before creating the
							// imported replacement.
							vOverwrite.add(policy);
						}
					}
				}
				catch (IOException e) {}
			}
		}
		
		return vOverwrite;
	}
	
	/*
	 * Finds the category for the given policy set type and version; on failure
	 * returns null and stores the message in errorMessage[0].
	 */
	private IServicePolicy getCategory(String[] policyInfo, String errorMessage[], ImportEntry entry, ServicePolicyPlatform platform)
	{
		IServicePolicy category = null;
		String catId = null;
		
		// The type and version come from the set's info in the archive, as read by
		// ZipUtils.getPolicySetInfo.
		String type = policyInfo[0];
		String version = policyInfo[1];
		String entryName = entry.getName();
		boolean isWAS7Category = false;
		boolean isWAS8Category = false;
		boolean isWAS85Category = false;
		boolean isWAS9Category = false;
		
		//verify the type
		if (type.equals(APP_TYPE))
		{
			// Each application release gets its own category id and a flag that later drives the
			// fallback lookup and the choice of error message; an unrecognised version records an
			// error naming the version and entry.
			if(version.startsWith(V7_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category70";
				isWAS7Category = true;
			}
			else if(version.startsWith(V8_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category80";
				isWAS8Category = true;
			}
			else if(version.startsWith(V85_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category85";
				isWAS85Category = true;
			}
			else if(version.startsWith(V9_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category90";
				isWAS9Category = true;
			}
			else
				errorMessage[0] =  Messages.bind(Messages.QOSImportWizard_5, new String[] {version , entryName});
		}
		else if(type.equals(SYS_TYPE))
		{
			if(version.startsWith(V7_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category70.sys";
				isWAS7Category = true;
			}
			else if(version.startsWith(V8_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category80.sys";
				isWAS8Category = true;
			}
			else if(version.startsWith(V85_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category85.sys";
				isWAS85Category = true;
			}
			else if(version.startsWith(V9_VERSION))
			{
				catId = "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys";
				isWAS9Category = true;
			}
		}
		else if (type.equals(TRUST_TYPE))
		{
			// Trust sets are rejected with their own message, leaving catId null.
			errorMessage[0] = Messages.bind(Messages.QOSImportWizard_6, new String[] {entryName});
		}
		else
		{
			errorMessage[0] = Messages.bind(Messages.QOSImportWizard_7, new String[] {type , entryName});
		}
		
		// For every error case above catId is still null when it is passed to this lookup.
		category = platform.getServicePolicy(catId);
		
		//if it is a 7.0 policy set, or the 8.0 category cannot be found, we try to use the 8.5 or 9.0 category
		if(isWAS7Category || (isWAS8Category && category == null))
		{
			if (category == null)
			{
				if (type.equals(APP_TYPE))
				{
					catId = "com.ibm.ast.ws.service.policy.ui.policyset.category85"; 
				}
				else if (type.equals(SYS_TYPE))
				{
					catId = "com.ibm.ast.ws.service.policy.ui.policyset.category85.sys";
				}
			}
			
			category = platform.getServicePolicy(catId);	
			if(category == null)
			{
				if (type.equals(APP_TYPE))
				{
					catId = "com.ibm.ast.ws.service.policy.ui.policyset.category90"; 
				}
				else if (type.equals(SYS_TYPE))
				{
					catId = "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys";
				}
				category = platform.getServicePolicy(catId);
			}
		}
		
		// An earlier type or version message takes priority; a message is only added here when the
		// category id was known but no category was found.
		if (category == null && errorMessage[0] == null)
		{
			if(isWAS7Category || isWAS8Category) //for some reason we failed to load the category even though we got catId
				errorMessage[0] = Messages.bind(Messages.QOSImportWizard_14, entryName);
			
			else if (isWAS85Category)
			{
				errorMessage[0] = Messages.bind(Messages.QOSImportWizard_13,entryName);
			}
			else if (isWAS9Category)
			{
				errorMessage[0] = Messages.bind(Messages.QOSImportWizard_14,entryName);
			}
		}
		
		return category;
	}
	
	/*
	 * Returns the file for the relative path under root, failing if it resolves outside root.
	 */
	private File resolveInside(File root, String relativePath) throws IOException
	{
		// Canonical paths resolve ".." segments and symbolic links, so the check compares the real
		// locations.
		File file = new File(root, relativePath);
		String rootPath = root.getCanonicalPath();
		// The trailing separator stops a sibling such as "/x/state2" from matching root
		// "/x/state"; a path that resolves to the root itself is rejected as well.
		if (!rootPath.endsWith(File.separator))
		{
			rootPath += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(rootPath))
		{
			throw new IOException("Entry path is outside the target folder: " + relativePath); //$NON-NLS-1$
		}
		return file;
	}
	
	/*
	 * Returns the entry name with backslashes replaced by forward slashes.
	 */
	private String getZipName(ZipEntry zipentry)
	{
		String name = zipentry.getName();  
		if (name.indexOf('\\') != -1) 
		{
			// replaceAll takes a regular expression, so the four-backslash literal matches one
			// backslash; "a\b\c.xml" becomes "a/b/c.xml", letting Path split it into segments.
			name = name.replaceAll("\\\\", "/");
		}
		
		return name;
	}
	
	/*
	 * Creates a local service policy under the given parent.
	 */
	private IServicePolicy createModelPolicy(
			ServicePolicyPlatform platform, 
			IServicePolicy parent, 
			String name,
			String path,
			boolean isPolicySet,
			String description)
	{
		String idName = isPolicySet ? "qos.policyset" : "policytype";
		// The id depends only on the kind: every policy set gets
		// "com.ibm.ast.ws.local.qos.policyset.id1" and every policy type gets
		// "com.ibm.ast.ws.local.policytype.id1".
		String id = "com.ibm.ast.ws.local." + idName + ".id1";
		IServicePolicy newPolicy = 
			platform.createServicePolicy(parent, 
					id, 
					"org.eclipse.wst.service.policy.booleanEnum",
					"org.eclipse.wst.false");
		IDescriptor descriptor = newPolicy.getDescriptor();
		IPolicyState policyState = newPolicy.getPolicyState();
		
		descriptor.setShortName(name);
		descriptor.setIconBundleId("com.ibm.ast.ws.service.policy.ui");
		// The icon path is relative to the bundle named just above and differs only by whether a
		// set or a type is being created.
		descriptor.setIconPath(
				isPolicySet ? 
				"icons/obj16/localPolicySet.gif" :
				"icons/obj16/policytype_obj.gif");
		descriptor.setDescription(description);
		// The stored path carries a "local:/" prefix on the path relative to the state location,
		// e.g. "local:/" followed by the category id and the file path.
		policyState.putValue("policyPath", "local:/" + path);
		
		return newPolicy;
	}
}
