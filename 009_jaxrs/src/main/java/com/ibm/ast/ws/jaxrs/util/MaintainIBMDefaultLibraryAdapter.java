/*
 * Chooses a default JAX-RS implementation library in the library registry from the server runtimes
 * that are installed. setInitialIBMDefaults scans the ServerCore runtimes by runtime type id and
 * stub flag, settles on one library id, and makes the first registry library with that id the
 * default. notifyChanged reruns the same choice when a library is added to a registry that reports
 * to this object. Because this is an EMF adapter, it receives those notifications only while it is
 * attached to the registry's adapters. One lazily created instance is shared by all callers.
 */
package com.ibm.ast.ws.jaxrs.util;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibrary;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibraryRegistry;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibraryconfig.JAXRSLibraryRegistryUtil;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class MaintainIBMDefaultLibraryAdapter extends AdapterImpl {

	private MaintainIBMDefaultLibraryAdapter(){}
	private static MaintainIBMDefaultLibraryAdapter instance;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one adapter.
	 */
	public static MaintainIBMDefaultLibraryAdapter getInstance(){
		if(instance==null){
			instance = new MaintainIBMDefaultLibraryAdapter();
		}
		return instance;
	}

	/**
	 * Leaves the current default unchanged when the registry or its library list is null, when no
	 * matching runtime exists, or when no library carries the chosen id.
	 */
	public void setInitialIBMDefaults(){
		JAXRSLibraryRegistry jaxrsLibReg = JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry();
		if(jaxrsLibReg!=null){
			List<JAXRSLibrary> allLibs = jaxrsLibReg.getImplJAXRSLibraries();
			if(allLibs!=null){
				IRuntime[] runtimes = ServerCore.getRuntimes();
				int numOfRuntimes = runtimes.length;
				boolean isWAS70Available = false;
				boolean isWAS61Available = false;
				boolean isWAS70StubAvailable = false;
				boolean isWAS61StubAvailable = false;
				for(int i=0;i<numOfRuntimes;i++){
					IRuntime runtime = runtimes[i];
					if(runtime!=null && runtime.getRuntimeType() != null){
						String runtimeTypeId = runtime.getRuntimeType().getId();
						boolean isStub = runtime.isStub();
						// Each runtime sets at most one of the four flags, and runtimes with other
						// type ids set none.
						if("com.ibm.ws.ast.st.runtime.v61".equals(runtimeTypeId) && isStub){
							isWAS61StubAvailable = true;
						}else if("com.ibm.ws.ast.st.runtime.v61".equals(runtimeTypeId) && !isStub){
							isWAS61Available = true;
						}else if("com.ibm.ws.ast.st.runtime.v70".equals(runtimeTypeId) && isStub){
							isWAS70StubAvailable = true;
						}else if("com.ibm.ws.ast.st.runtime.v70".equals(runtimeTypeId) && !isStub){
							isWAS70Available = true;
						}
					}
				}
				// Later checks take precedence: real runtimes over stubs, v7 over v6.1
				String libraryIDToSet = null;
				// For example, with a real v6.1 runtime and a v7 stub, this branch is skipped, the
				// v7 stub id is set next, and then the real v6.1 id overwrites it.
				if(isWAS61StubAvailable){
					libraryIDToSet = "com.ibm.ast.ws.jaxrs.v61$$com.ibm.ast.ws.jaxrs.v61stub.library";
				}
				if(isWAS70StubAvailable){
					libraryIDToSet = "com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7stub.library";
				}
				if(isWAS61Available){
					libraryIDToSet = "com.ibm.ast.ws.jaxrs.v61$$com.ibm.ast.ws.jaxrs.v61.library";
				}
				if(isWAS70Available){
					libraryIDToSet = "com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7.library";
				}
				if(libraryIDToSet!=null){
					Iterator iter = allLibs.iterator();
					while(iter.hasNext()){
						JAXRSLibrary lib = (JAXRSLibrary)iter.next();
						String id = lib.getID();
						if(id!=null){
							if(id.equals(libraryIDToSet)){
								jaxrsLibReg.setDefaultImplementation(lib);
								// Stops at the first library whose id matches, so any later
								// library with the same id is ignored.
								return;
							}
						}
					}
				}
			}
		}
	}

	public void notifyChanged(Notification notification){
		Object objNotifier = notification.getNotifier();
		if(objNotifier instanceof JAXRSLibraryRegistry){
			int eventType = notification.getEventType();
			switch(eventType){
			// Only an add event whose new value is a library reruns the selection; all other event
			// types fall through to the default case and do nothing.
			case Notification.ADD:{
				Object objNewValue = notification.getNewValue();
					if(objNewValue instanceof JAXRSLibrary){
						setInitialIBMDefaults();
					}
				break;
			}
			default:{
				break;
			}
			}
		}
	}
}
