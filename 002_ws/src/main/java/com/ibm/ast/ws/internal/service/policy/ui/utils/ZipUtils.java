package com.ibm.ast.ws.internal.service.policy.ui.utils;

import com.ibm.ast.ws.internal.service.policy.ui.Messages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ZipUtils {
	
	/**
	 * Extract zip entries for policy set / config (.xml)
	 * 	
	 * basedir
	 * 	|
	 * 	|-- PolicySets	- valid name for directory segment
	 * 		|
	 * 		|-- <policyset name>	- valid name for directory segment
	 * 			|
	 *			|-- policySet.xml
	 * 			|
	 * 			|-- policy.xml
	 *  
	 * @param zipfile
	 * @param policySetTable
	 * @throws ZipException
	 */
	public static void getPolicyEntries(ZipFile zipfile, Map<String, ImportEntry> policySetTable) throws ZipException {
		Enumeration<? extends ZipEntry> entries = zipfile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry zipentry = entries.nextElement();
			//	segment the entry components if windows pathnames are present
			//	(ie. if "\" is found in the name, replace it with "/")
			String name = zipentry.getName();
			// Backslash separators are turned into slashes so Path splits the name into segments.
			if (name.indexOf('\\') != -1) {
				name = name.replaceAll("\\\\", "/");
			}
			
			IPath path = new Path(name);
			String extension = path.getFileExtension();	//	don't include the '.'
			if (extension != null) {
				if (extension.equals("xml")) {
					//	first segment must be "PolicySets"
					//	allows for zip extracts that contain other stuff. otherwise keying 
					//	off the name of the zip to find the path is problematic
					if (path.segmentCount() <= 2 || !path.segment(0).equals("PolicySets")) {
						invalidPath(name);
					}
					
					//	second segment must be policyset name
					String policySetName = path.segment(1);
					// Every xml file in one policy set folder lands in the same entry, created on
					// first sight.
					ImportEntry policyEntry = policySetTable.get(policySetName);
					if (policyEntry == null) {
						policyEntry = new ImportEntry();
						policyEntry.setName(policySetName);
						policySetTable.put(policySetName, policyEntry);
					}					
					
					//	last segment must be either "policySet.xml" or "policy.xml"
					String xmlFileName = path.lastSegment();
					if (xmlFileName == null) {
						invalidPath(name);
					}
						
					// policySet.xml is kept as a single entry, so a later duplicate replaces the
					// earlier one; every policy.xml is added to the list.
					if (xmlFileName.equals("policySet.xml")) {
						policyEntry.setPolicySetEntry(zipentry);
					} else if (xmlFileName.equals("policy.xml")) {
						policyEntry.getPolicyTypes().add(zipentry);					
					} else {
						invalidPath(name);
					}
				}
			}
		}	
	}
	
	/**
	 * Extract zip entries for named bindings (.xml)
	 * 	
	 * basedir
	 * 	|
	 * 	|-- bindings	- valid name for directory segment
	 *			|
	 *			|-- <namedbinding name>	- valid name for directory segment
	 * 			|
	 * 			|-- bindingDefinition.xml	- constant file name
	 * 			|
	 * 			|-- bindings.xml	- constant file name
	 * 
	 * @param zipfile
	 * @param namedBindingsTable
	 * @throws ZipException
	 */
	public static void getBindingsEntries(ZipFile zipfile, Map<String, ImportEntry> namedBindingsTable) throws ZipException {
		Enumeration<? extends ZipEntry> entries = zipfile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry zipentry = entries.nextElement();
			String name = zipentry.getName();
			// Unlike the policy set scan, backslashes are not converted here.
			IPath path = new Path(name);
			String extension = path.getFileExtension();	//	don't include the '.'
			if (extension != null) {
				if (extension.equals("xml")) {
					//	first segment must be "bindings"
					//	allows for zip extracts that contain other stuff. otherwise keying 
					//	off the name of the zip to find the path is problematic
					if (path.segmentCount() <= 2 || !path.segment(0).equals("bindings")) {
						invalidPath(name);
					}
					
					//	second segment must be named binding name 
					String namedBindingName = path.segment(1);
					ImportEntry policyEntry = namedBindingsTable.get(namedBindingName);
					if (policyEntry == null) {
						policyEntry = new ImportEntry();
						policyEntry.setName(namedBindingName);
						namedBindingsTable.put(namedBindingName, policyEntry);
					}					
					
					//	last segment must be either "bindingDefinition.xml" or "bindings.xml"
					String xmlFileName = path.lastSegment();
					if (xmlFileName == null) {
						invalidPath(name);
					}
						
					// bindingDefinition.xml is kept in the policy set slot and bindings.xml in the
					// list.
					if (xmlFileName.equals("bindingDefinition.xml")) {
						policyEntry.setPolicySetEntry(zipentry);		//	reusing variable, kind of a kluge
					} else if (xmlFileName.equals("bindings.xml")) {
						policyEntry.getPolicyTypes().add(zipentry);		//	reusing variable, kind of a kluge
					} else {
						invalidPath(name);
					}
				}
			}
		}	
	}	
	
	/**
	 * Extract type, version, description from applicable policy set entry in zip file
	 * 
	 * @param zipFile
	 * @param entry
	 * @return
	 * @throws IOException
	 */
	public static String[] getPolicySetInfo(ZipFile zipFile, ImportEntry entry) throws IOException {
		// Attributes missing from the root element give empty strings, since getAttribute returns
		// "" for them.
		String[] result = {"",  "",  ""};

		try {
			ZipEntry zipEntry = entry.getPolicySetEntry();
			InputStream sourceStream = zipFile.getInputStream(zipEntry);
		    javax.xml.parsers.DocumentBuilder builder = newDocumentBuilder();
		    org.w3c.dom.Document doc = builder.parse(sourceStream);
	        
		    org.w3c.dom.Element rootElement = doc.getDocumentElement();
		    String typeAttrValue = rootElement.getAttribute("type");
		    String versionAttrValue = rootElement.getAttribute("version");
		    String descriptionValue = rootElement.getAttribute("description");
		    
		    if (typeAttrValue != null) {
		    	result[0] = typeAttrValue;
		    }
		    
		    if (versionAttrValue != null) {
		    	result[1] = versionAttrValue;
		    }

		    if (descriptionValue != null) {
		    	result[2] = descriptionValue;
		    }
		} catch (Exception exc) {
			// Any parse or read failure comes back as an IOException carrying only the message
			// text.
			throw new IOException(exc.getMessage());
		}
		
		return result;
	}

	/**
	 * Is this a provider named binding?
	 * 
	 * @param zipFile
	 * @param entry
	 * @return
	 * @throws IOException
	 */
	public static boolean isProviderNamedBinding(ZipFile zipFile, ImportEntry entry) throws IOException {
		// Any type value other than exactly "provider", including a missing one, gives false.
		boolean result = true;
		
		try {
			ZipEntry zipEntry = entry.getPolicySetEntry();	//	it is really just bindingDefinition.xml
			InputStream sourceStream = zipFile.getInputStream(zipEntry);
		    DocumentBuilder builder = newDocumentBuilder();
		    Document doc = builder.parse(sourceStream);
	        
		    Element rootElement = doc.getDocumentElement();
		    String attrValue = rootElement.getAttribute("type");
		    result = (attrValue != null && attrValue.equals("provider")); 
		} catch (Exception exc) {
			throw new IOException(exc.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Create a document builder that never loads external entities or DTDs
	 * referenced by the imported archive
	 * 
	 * @return
	 * @throws ParserConfigurationException
	 */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Every external entity or DTD resolves to empty input, so parsing never fetches outside
		// files.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}
	
	/**
	 * Write zip entry to workspace
	 * 
	 * @param zipfile
	 * @param entry
	 * @param targetFile
	 * @throws IOException
	 */
	public static void writeEntry(ZipFile zipfile, ZipEntry entry, File targetFile) throws IOException {
		//	ensure parent directory exists, create if not
		File parentFile = targetFile.getParentFile();
		// Missing parent folders are created so the FileOutputStream can open the target.
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		
	    InputStream sourceStream = zipfile.getInputStream(entry);
	    OutputStream outputStream = new FileOutputStream(targetFile);
	    
	    // copyStreams closes both streams when it finishes.
	    copyStreams(sourceStream, outputStream);
	}
	
	/**
	 * Create zip file
	 *  
	 * @param shell
	 * 		the shell to be used as the parent of error dialog boxes
	 * @param rootPathName
	 *      name of the directory segment at which paths inside the zip start
	 * @param zipFileName
	 * 		zip file that will contain zip entries for all policy sets
	 * @param policySetNamesToExport
	 * 		selected policy sets to be exported in policies.zip
	 * @return
	 */
    public static boolean createZipFile(
    		final Shell shell,
    		final String rootPathName,
    		final String zipFileName, 
    		final Collection<ExportEntry> policySetNamesToExport) {
    	boolean result = true;
    	ZipOutputStream zos = null;
    	
		// A null or empty file name returns false without showing any dialog.
		if (zipFileName != null && !zipFileName.equals("")) {
    		File zip = new File(zipFileName);

    		// An existing file is overwritten only if the user confirms; cancel returns false.
    		if (zip.exists()) {
    			result = MessageDialog.openConfirm(shell,
    						Messages.ZipUtils_0, 
    						Messages.bind(Messages.ZipUtils_1, zipFileName));
    		}
				
			if (result) {
				try {
					//	find all files that apply to policy set selected
					List<File> files = findAllFiles(policySetNamesToExport);
					
					FileOutputStream fos = new FileOutputStream(zip);
					
					byte[] buffer = new byte[4096];
					int bytesRead = 0;
					zos = new ZipOutputStream(fos);
					
			        for (File file : files) {
			        	// Entry names start at the rootPathName segment, e.g. a path ending in
			        	// quill/barney with root quill gives quill/barney.
			        	String path = getRelativePath(rootPathName, file.getAbsolutePath());

						ZipEntry zipEntry = new ZipEntry(path);
						FileInputStream fis = new FileInputStream(file);
						try {
							zos.putNextEntry(zipEntry);
			
							while ((bytesRead = fis.read(buffer)) != -1) {
								zos.write(buffer, 0, bytesRead);
							}
			        	} finally {
			        		if (fis != null) {
			        			fis.close();
			        		}
			        	}
					}
		        } catch (Exception exc) {
		    		String message = exc.getMessage();
		    		String errorMessage = message;
		    		if (errorMessage == null) {
		    			errorMessage = exc.getClass().getName();
		    		}

					// The status keeps the raw message, which may be null; the dialog text falls
					// back to the class name.
					IStatus alertStatus = new Status(IStatus.ERROR, "id", message);
					ErrorDialog.openError(shell, Messages.ZipUtils_2, errorMessage, alertStatus);
					result = false;
		        } finally {
		        	// Closing the zip stream writes the central directory, so a failure here also
		        	// returns false.
		        	try {
						if (zos != null) {
							zos.close();
						}
					} catch (IOException exc) {
		    			String message = exc.getMessage();
			    		if (message == null) {
			    			message = exc.getClass().getName();
			    		}

			    		IStatus alertStatus = new Status(IStatus.ERROR, "id", message);
						ErrorDialog.openError(shell, Messages.ZipUtils_2, message, alertStatus);
		    			result = false;
					}
		        }
			}
		} else {
			result = false;
		}
    	
        return result;
    }
    
    /**
     * get path portion of full path starting at root directory moniker
     * eg full path: ast/fubar/nimble/quill/barney
     * 	root directory moniker: quill
     * 	path: quill/barney
     *      
     * @param rootDirectory
     * @param absolutePath
     * @return
     */
    private static String getRelativePath(String rootDirectory, String absolutePath) {
    	IPath path = new Path(absolutePath);
    	String[] segments = path.segments();
    	// When no segment matches, i ends at the segment count and all segments are removed.
    	int i = 0;
    	
    	//	strip the drive prefix (everything up to and including the colon)
    	path = removeProtocol(path);
    	
    	//	position i to root directory moniker
    	for (; i < segments.length; i++) {
    		if (segments[i].equals(rootDirectory)) {
    			break;
    		}
    	}
    	
    	//	first segment is the name of the root directory in the zip
    	path = path.removeFirstSegments(i);
    	
    	String result = path.toString();
    	
    	//	must be 'forward slashified' for zip
    	result = result.replace('\\', '/');
    	
    	return result;
    }

    /**
     * the zip file pathname contains the drive and a colon -
     * remove this stuff
     * @param path
     * @return
     */
    private static IPath removeProtocol(IPath path) {
		String strPath = path.toString();
		// Only the first colon counts; "C:/a/b" becomes "/a/b".
		int colonIndex = strPath.indexOf(':');
		if (colonIndex == -1) {
			return path;
		}
		
		return new Path(strPath.substring(colonIndex + 1));
    }
    
	/**
	 * Find all files within all applicable policy set path 
	 * 
	 * @param policyNamesToExport
	 * @return
	 */
    private static List<File> findAllFiles(Collection<ExportEntry> policyNamesToExport) {
    	List<File> files = new Vector<File>();
    	// Policy set folders are resolved under this bundle's state location.
    	Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui");
    	IPath stateLocation = Platform.getStateLocation(bundle);
    	File rootFile = new File(stateLocation.toString());
    	
    	for (ExportEntry exportEntry : policyNamesToExport) {
    		if (exportEntry.isSelected()) {
    			IPath path = exportEntry.getPolicySetPath();
    			path = removeProtocol(path);
    			// Dropping the last segment moves from the policy set file to its folder, whose
    			// whole tree is exported.
    			path = path.removeLastSegments(1);
    			File pathFile = new File(rootFile, path.toString());
    			findFiles(files, pathFile);
    		}
    	}
    	
    	return files;
    }
    
	/**
	 * For the given file path, recursively add all files (and subdirectories) within the file path to
	 * the list of files passed
	 * @param files
	 * @param dir
	 */
    private static void findFiles(List<File> files, File dir) {
    	// listFiles returns null for a folder that does not exist or cannot be read.
    	File[] children = dir.listFiles();
    	for (File child : children) {
    		if (child.isDirectory()) {
    			findFiles(files, child);
    		} else {
    			files.add(child);
    		}
    	}
    }
    
    /**
     * throw ZipException with specific message
     * @param path
     * @throws ZipException
     */
    public static void invalidPath(String path) throws ZipException {
		// Always throws; callers treat the call as ending the scan of the archive.
		ZipException zipException = new ZipException(Messages.bind(Messages.ZipUtils_3, path));

		throw zipException;
    }
    
    /**
     * copy one stream to another
     * 
     * @param is
     * @param os
     * @throws IOException
     */
	private static void copyStreams(InputStream is, OutputStream os) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(is);
	        bos = new BufferedOutputStream(os);
	        byte[] buffer = new byte[4096];
	        int bytesRead = 0;

	        while ((bytesRead = bis.read(buffer)) != -1) {
	            bos.write(buffer, 0, bytesRead);
	        }

	        // Flushes the buffered bytes before the streams are closed below.
	        bos.flush();			
		} finally {
			if (bis != null) {
				bis.close();
			}
			
			if (bos != null) {
				bos.close();			
			}
		}	
	}

}
