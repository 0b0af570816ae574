package com.ibm.ast.ws.jaxws.emitter.command;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.environment.IEnvironment;

/**
 * Contract for the wsimport command of an emitter: it is configured through these setters, then
 * execute() runs wsimport and the getters give its results.
 */
public interface IWsimportCommand {

	/**
	 * Call after all the setters; the mapping getters only give results once this has run.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info);

	public void setWsdlURI(String wsdlURI);

	public void setOutputSrcLocation(String outputSrcLocation);

	public void setTargetPackage(String targetPackage);

	public void setBindingFiles(String[] bindingFiles);

	public void setAsyncMapping(boolean asyncMapping);

	public void setAsyncMappingFile(String asyncMappingFile);

	public void setDisableWrapperStyle(boolean disableWrapperStyle);

	public void setDisableWrapperStyleFile(String disableWrapperStyleFile);

	public void setGenSerializable(boolean genSerializable);

	public void setGenSerializableFile(String genSerializableFile);

	public void setCopyWSDL(boolean copyWsdl);

	/**
	 * Returns a boxed Boolean, unlike the primitive the setter takes.
	 */
	public Boolean getCopyWSDL();

	public void setWsdlLocation(String wsdlLocation);

	public String getWsdlLocation();

	public void setWsimportExtension(boolean wsimportExtension);

	public void setTargetVersion(String targetVersion);

	public void setAddExtension(boolean addExtension);

	/**
	 * Raw Hashtable: the types of its keys and values are not fixed by this contract.
	 */
	@SuppressWarnings("rawtypes")
	public void setPortAddressMap(Hashtable portAddressMap);

	@SuppressWarnings("rawtypes")
	public Hashtable getPortAddressMap();

	/** Service QName to the QNames of its ports. */
	public Hashtable<QName, List<QName>> getServicePortsMapping();

	/** Port QName to the name of its SEI. */
	public Hashtable<QName, String> getPortSEIMapping();

	/** Service QName to the name of its generated service class. */
	public Hashtable<QName, String> getServiceClassNameMapping();

	public HashSet<String> getMethodParameterClasses();

	public void setProject(IProject project);

	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen);

	public void setEnvironment(IEnvironment environment);
}
