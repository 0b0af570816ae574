/*
 * Static helpers shared by the finders: a source-level check for annotation support, clearing of
 * registry entries after a web-service change event, and the building of display labels and icons
 * for root resources and resource methods.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.IWebServiceRegistryCallback;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.event.WebServiceChangeEvent;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class FinderUtils {

	/**
	 * A null value deletes the key rather than storing null.
	 */
	static void setProperty(Map<String, String> properties, String key, String value) {
		if (value != null)
			properties.put(key, value);
		else
			properties.remove(key);

	}
	
	public static boolean supportAnnotations(IJavaProject javaProject) {
		// Changes against elements in projects without annotation
		// support are ignored
		String srcLevel = javaProject.getOption(
				JavaCore.COMPILER_SOURCE, true);

		// Plain string comparison of the compiler source option: "1.5" gives true, while "1.4" and
		// "1.3" give false.
		if (srcLevel.compareTo("1.4") > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Clears every entry of the category from the named finder whose project resolves the event
	 * type's fully qualified name to that same type; a lookup error excludes the entry.
	 */
	public static void processEvent(String categoryId, final String finderId, IWebServiceRegistryCallback callback, WebServiceChangeEvent event) {
		final IType type = (IType)((WSInfo)event.getSource()).getContent(null);
		
		List<WSInfo> existingInfos = FinderCore.getWebServiceRegistry().getWebServices(categoryId, new IFilter(){
			public boolean accept(WSInfo.WSInfoProxy info) {
				if (!info.getFinderClassId().equals(finderId))
					return false;
			
				IJavaProject project = JavaCore.create(info.getProject());
				IType foundType;
				try {
					foundType = project.findType(type.getFullyQualifiedName());
					if (!type.equals(foundType))
						return false;
				}
				catch (JavaModelException e) {
					return false;
				}
				return true;
			}
			
		});
			
		for (WSInfo existingInfo : existingInfos)
			callback.clear(existingInfo);
	}
	
	/**
	 * Root resources are labelled "path : class", e.g. "/orders : OrderResource", or just the
	 * class when there is no path; non-root resources use the path value alone.
	 */
	static void extractData(JAXRSRootResource data, Map<String, String> properties) {
		StringBuffer label = new StringBuffer();
		
		if (data.isRoot()) { 
			String pathAttr = data.getPathValue();
			if (pathAttr != null) {
				label.append(pathAttr + " : " + data.getClassName());
			} else {				
				label.append(data.getClassName());
			}
		} else {
			label.append(data.getPathValue());
		}
		
		properties.put("_wsinfo_label_", label.toString());
		properties.put("_wsinfo_icon_", IJAXRSFinderConstants.JAXRS_RESOURCE_OBJ);		
		properties.put("_wsinfo_icon_started_", IJAXRSFinderConstants.JAXRS_RESOURCE_OBJ);
		
	}
	
	static void extractData(JAXRSResourceMethod data, Map<String, String> properties) {
		StringBuffer label = new StringBuffer();
		
		String pathValue = data.getPathValue();
		
		// A method with a path gets "path : signature", otherwise the signature alone; both model
		// kinds set the same resource icon under both icon keys.
		if (pathValue != null) {
			label.append(pathValue + " : " + data.getMethodSignature());			
		} else {
			label.append(data.getMethodSignature());
		}
		
		properties.put("_wsinfo_label_", label.toString());
		properties.put("_wsinfo_icon_", IJAXRSFinderConstants.JAXRS_RESOURCE_OBJ);
		properties.put("_wsinfo_icon_started_", IJAXRSFinderConstants.JAXRS_RESOURCE_OBJ);
	}
	
}
