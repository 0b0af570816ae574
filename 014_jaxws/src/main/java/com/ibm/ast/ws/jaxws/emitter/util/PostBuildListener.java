package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;

/**
 * Helper class to wait for a  POST_BUILD call from Eclipse.
 *
 */
public class PostBuildListener implements IResourceChangeListener {
	
	/**
	 * Volatile so a waiting thread sees the flag set by the resource-change notification thread.
	 */
	private volatile boolean buildComplete = false;

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// Any other event type leaves the flag untouched; once set, it stays true until
		// testComplete clears it.
		if (event.getType() == IResourceChangeEvent.POST_BUILD) {
            buildComplete = true;
    	}
	}
	
	/**
	 * Test if the build was completed
	 * @return true if the build has completed
	 */
	public boolean isBuildComplete(){
		return buildComplete;
	}
	
	/**
	 * Helper method to clear a test run when called 
	 */
	public void testComplete(){
		// Must be called before waiting for the next build, or a stale true from an earlier build
		// is seen.
		buildComplete = false;
	}
}
