package com.ibm.ast.ws.jaxrs.model;

import com.ibm.ccl.ws.finder.core.IChildProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class AbstractJAXRSResource implements IChildProvider {
	
	protected String pathAnnotationValue_;  //@Path
	
	protected List<String> consumesAnnotationValue_; //@Consumes
	
	protected List<String> producesAnnotationValue_; //@Produces
	protected IProject project;
	
	public AbstractJAXRSResource() {
		// clear() runs before the lists are created here, so its null checks are what keep
		// construction from failing.
		clear();
		consumesAnnotationValue_ = new ArrayList<String>();
		producesAnnotationValue_ = new ArrayList<String>();
	}
	
	/**
	 * Clear all the internal data structures
	 */
	public void clear() {
		pathAnnotationValue_ = null;
		
		if (consumesAnnotationValue_ != null) {
			consumesAnnotationValue_.clear();
		}
		
		if (producesAnnotationValue_ != null) {
			producesAnnotationValue_.clear();
		}
	}
	
	/**
	 * @param pathAnnotationValue the pathAnnotationValue to set
	 */
	public void setPathAnnotationValue(String pathAnnotationValue) {
		pathAnnotationValue_ = pathAnnotationValue;
	}

	/**
	 * @param consumesAnnotationValue the consumesAnnotationValue to set
	 */
	public void setConsumesAnnotationValue(Object[] consumesAnnotationValue) {
		// Values are appended, not replaced; calling this twice keeps both sets. Each element must
		// be a String or the cast throws ClassCastException.
		for (Object value: consumesAnnotationValue) {
			consumesAnnotationValue_.add((String) value);
		}
	}

	/**
	 * @param producesAnnotationValue the producesAnnotationValue to set
	 */
	public void setProducesAnnotationValue(Object[] producesAnnotationValue) {
		for (Object value :producesAnnotationValue) {
			producesAnnotationValue_.add((String) value);
		}
	}
	
	/**
	 * Get uri complete uri
	 */
	public String getUriSegment() {
		// Unlike getPathValue, this form-encodes the whole value, so a '/' inside the path becomes
		// %2F and a space becomes '+'. For example "a b" gives "/a+b".
		StringBuffer uri = new StringBuffer();
		if (pathAnnotationValue_ != null) {
			// A leading slash is added only when missing; a null path yields an empty string.
			if (!pathAnnotationValue_.startsWith("/")) {
				uri.append('/');
			}
			String encodedString = "";
			try {
				encodedString = URLEncoder.encode(pathAnnotationValue_, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			uri.append(encodedString);
		}
		return uri.toString();
	}

	public String getPathValue() {
		if (pathAnnotationValue_ != null && !pathAnnotationValue_.startsWith("/")) //$NON-NLS-1$
		{
			return "/" +pathAnnotationValue_;
		}
		return pathAnnotationValue_;
	}

	/**
	 * Return the first value in the list of @Consumes annotation value-- or null if the list is empty.
	 */
	public String getFirstConsumesMediaType() {
		if (consumesAnnotationValue_.size() > 0) {
			return consumesAnnotationValue_.get(0);
		}
		return null;
	}
	
	/**
	 * Return the first value in the list of @Produces annotation value-- or null if the list is empty.
	 */
	public String getFirstProducesMediaType() {
		if (producesAnnotationValue_.size() > 0) {
			return producesAnnotationValue_.get(0);
		}
		return null;
	}
	
	/**
	 * Get the @Consumes media types of this JAXRS resource model.
	 */
	public List<String> getAllConsumesMediaTypes() {
		// This is the live list, not a copy; changes by the caller show up in this model.
		return consumesAnnotationValue_;
	}


	/**
	 * Get the @Produces media types of this JAXRS resource model.
	 */
	public List<String> getAllProducesMediaTypes() {
		return producesAnnotationValue_;
	}

	public Object[] getChildren() {
		
		return null;
	}

	public String getText() {
		
		return "";
	}

	public boolean isRoot() {
		
		return false;
	}

	public String getFullPathValue() {
		
		return pathAnnotationValue_;
	}

	public IProject getProject() {
		return project;
	}
	public void setProject(IProject p){
		project = p;
	}
}
