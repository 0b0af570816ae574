package com.ibm.ast.ws.v8.jaxrpc.jee6.stub;

import com.ibm.ast.ws.v8.emitterdata.jee6.JavaWSDLParameter;
import com.ibm.ast.ws.v8.emitterdata.jee6.WSDeployParameter;
import com.ibm.ast.ws.v8.jaxrpc.jee6.stub.util.Logger;
import com.ibm.etools.webservice.command.adapter.CommandToCommand;
import com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand;
import com.ibm.etools.webservice.was.consumption.command.CopyGeneratedJavaFilesCommand;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.etools.webservice.was.emf.workbench.WasEMFNature;
import com.ibm.etools.webservice.was.utils.J2EEUtils;
import com.ibm.etools.webservice.was.utils.PlatformUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;
import com.ibm.websphere.webservices.Utils;
import com.ibm.ws.webservices.tools.wsad.WSDL2Java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.environment.IEnvironment;

/**
 * The wsdl2java generation stub for the runtime tool: com.ibm.ws.webservices.tools.wsad.WSDL2Java;
 */
public class WSDL2JavaStub extends AbstractCustomBindingCollector implements AbstractWSDL2JavaCommand {

    /**
     * This holds the message bundle behind both getMessage helpers. A missing key throws
     * MissingResourceException.
     */
    private ResourceBundle resource = ResourceBundle.getBundle("com.ibm.etools.webservice.was.consumption.consumption"); //$NON-NLS-1$

    //Processed data for communication with the WSDeployStub
    private String wsdlURI = null;

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        IEnvironment environment = super.getEnvironment();

        //Translate form the Wizard framework to the appropriate parameters for WSDL2Java External tool
        //Get the parameter passed to this stub
        JavaWSDLParameter javaWSDLParam = (JavaWSDLParameter) this.emitterData_;

        if (javaWSDLParam == null) {
            return StatusUtils.errorStatus(getMessage("MSG_ERROR_JAVA_WSDL_PARAM_NOT_SET"));
        }

        boolean isMetaInfOnly = javaWSDLParam.isMetaInfOnly();

        //Determine role to pass to WSDL2Java tool
        String optimizedRole = null;
        String developRole = null;
        String deployRole = null;
        String container = null;
        // Values 0 to 5 select a role and container pair. Any other value leaves every role and
        // container null, so the tool receives a null role.
        switch (javaWSDLParam.getServerSide()) {
            case 0:
                optimizedRole = "client";
                container = "web";
                if (javaWSDLParam.getDevelopCodeGenOnly()) {
                    // if generate code only is on
                    // then generate code for develop role
                    developRole = "develop-client";
                }
                break;
            case 1:
                //Web case
                optimizedRole = "server";
                developRole = "develop-server";
                deployRole = "deploy-server";
                container = "web";
                break;
            case 2:
                //EJB case
                optimizedRole = "server";
                developRole = "develop-server";
                deployRole = "deploy-server";
                container = "ejb";
                break;
            case 3:
                //AppClient case
                optimizedRole = "client";
                container = "none";
                if (javaWSDLParam.getDevelopCodeGenOnly()) {
                    // if generate code only is on
                    // then generate code for develop role
                    developRole = "develop-client";
                }
                break;
            case 4:
                optimizedRole = "client";
                container = "ejb";
                if (javaWSDLParam.getDevelopCodeGenOnly()) {
                    // if generate code only is on
                    // then generate code for develop role
                    developRole = "develop-client";
                }
                break;
            case 5:
                optimizedRole = "client";
                container = "client";
                if (javaWSDLParam.getDevelopCodeGenOnly()) {
                    // if generate code only is on
                    // then generate code for develop role
                    developRole = "develop-client";
                }
                break;
        }

        IProject project = javaWSDLParam.getProject();
        String location = javaWSDLParam.getJavaOutput();

        environment.getLog().log(IStatus.INFO, 6999, this, "execute", //$NON-NLS-1$
                "Java Output Location = " + location);//$NON-NLS-1$

        this.wsdlURI = javaWSDLParam.getInputWsdlLocation();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute", //$NON-NLS-1$
                "WSDL URL Location = " + this.wsdlURI);//$NON-NLS-1$

        // The develop role is used when code-gen-only is requested or the project supports
        // annotations, but only if the case above defined one. Otherwise the optimized role is
        // used. Later, a role equal to optimizedRole ends execution before deployment.
        if (javaWSDLParam.getDevelopCodeGenOnly() && developRole != null) {
            javaWSDLParam.setRole(developRole);
        } else if (javaWSDLParam.projectHasAnnotationSupport() && developRole != null) {
            //We are in java dev project and annotations are supported
            javaWSDLParam.setRole(developRole);
        } else {
            javaWSDLParam.setRole(optimizedRole);
        }

        environment.getLog().log(IStatus.INFO, 6999, this, "execute", //$NON-NLS-1$
                "Role = " + javaWSDLParam.getRole());//$NON-NLS-1$

        javaWSDLParam.setContainer(container);
        environment.getLog().log(IStatus.INFO, 6999, this, "execute", //$NON-NLS-1$
                "Container = " + container);//$NON-NLS-1$

        WSDL2Java wsdl2Java = new WSDL2Java();

        // A platform: URL is rewritten to a file URL. The rewritten value is what the tool, the
        // log and the deploy parameters all receive.
        if (PlatformUtils.isPlatformURL(this.wsdlURI))
            this.wsdlURI = PlatformUtils.getFileURLFromPlatform(this.wsdlURI);

        Logger.printLine("Calling '" + WSDL2Java.class.getName() + "'" + " from '" + getClass().getName() + "'"
            + " on URI '" + this.wsdlURI + "'.");

        wsdl2Java.setUrl(this.wsdlURI);
        // -1 means the tool never times out while fetching the WSDL.
        wsdl2Java.setTimeout(-1);// Set default timeout to NEVER
        Logger.printIndentedLine("-timeout -1");
        wsdl2Java.setRole(javaWSDLParam.getRole());
        Logger.printIndentedLine("-role " + javaWSDLParam.getRole());
        wsdl2Java.setContainer(container);
        Logger.printIndentedLine( "-container " + container);

        //Determine the setting for the -all command based on the Prop setting
        boolean allEnabled = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isGenAllJavaTypes();
        wsdl2Java.setAll(allEnabled);
        if (allEnabled)
            Logger.printIndentedLine("-all");

        //Determine whether we have any special server-only java output changes to take care of.Change the output location as needed
        String javaOutput = location;
        String developServerJavaOutput = javaWSDLParam.getDevelopServerJavaOutput();
        if (developServerJavaOutput != null) {
            javaOutput = developServerJavaOutput;
            environment.getLog().log(IStatus.INFO, 6999, this,
                    "execute", //$NON-NLS-1$
                    "Java Output Location = " + javaOutput);//$NON-NLS-1$
        } else {
            // Set javaOOutput since it's not altered
            environment.getLog().log(IStatus.INFO, 6999, this, "execute", //$NON-NLS-1$
                    "Java Output Location = " + javaOutput);//$NON-NLS-1$
        }

        // Setup temporary java output
        // Create temporary directory and set javaOutput as that directory for WSDL2Java.
        File tmpJavaOutputDir = PlatformUtils.createTempDir(project);
        String tmpJavaOutputURL = PlatformUtils.getFileURL(tmpJavaOutputDir);

        // The tool writes Java sources into a temp dir. copyJavaFiles later merges them into
        // javaOutput, unless getTempJavaOutput supplies an override target, in which case no copy
        // is made.
        wsdl2Java.setJavaOutput(tmpJavaOutputURL);
        Logger.printIndentedLine("setJavaOutput() value: " + tmpJavaOutputURL);    
        
        // allow an override that would preserve the java output
        if ( javaWSDLParam.getTempJavaOutput() != null) {
            // previous set was an override so set it back
            wsdl2Java.setJavaOutput(javaWSDLParam.getTempJavaOutput());
            Logger.printIndentedLine("setJavaOutput() value: " + javaWSDLParam.getTempJavaOutput());
        }

        //If container = none we set the temp output dir
        if (container != null && container.equals("none")) {
            //container = none so we set partial output to temp dir
            javaWSDLParam.setTempOutput(PlatformUtils.getFileURL(PlatformUtils.createTempDir(project)));
            Logger.printIndentedLine("setTempOutput() value: " + javaWSDLParam.getTempOutput());
            //Then pass the container = client
            wsdl2Java.setContainer("client");
            Logger.printIndentedLine("-container client");
        }

        String output = javaWSDLParam.getOutput();
        //If there is an override of the output, set the output to be the override
        if (javaWSDLParam.getTempOutput() != null) {
            output = javaWSDLParam.getTempOutput();
        }
        wsdl2Java.setOutput(output);
        Logger.printIndentedLine("-output " + output);

        //Set the wsdl2java binding properties
        boolean nowrap = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isNoWrappedOps();
        boolean nowrappedArray = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isNoWrappedArrays();
        boolean genEquals = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isGenEquals();
        boolean genImplSer = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isGenImplSer();
        boolean relativeNamespace = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isRelativeNamespace();

        boolean bottomUpOverwrite = false;
        if (optimizedRole != null && optimizedRole.equals("client")) {
            wsdl2Java.setGenJava("Overwrite"); //Alway overwrite for client side java
            Logger.printIndentedLine("-genJava Overwrite");
        } else if (javaWSDLParam.isMetaInfOnly()) {
            wsdl2Java.setJavaSearch("Both");
            Logger.printIndentedLine("-javaSearch Both");

            //If this WSDL2Java offers getSupportedProperties and supports the genJava property,
            //use the "DevOnly" genJava setting
            boolean isGenJavaSet = false;
            try {
                Class clazz = wsdl2Java.getClass();
                // This is a reflection probe: only a WSDL2Java that has getSupportedProperties can
                // be asked whether it accepts "IfNotExists-DevOnly". NoSuchMethodException leaves
                // isGenJavaSet false, which selects the plain "IfNotExist" fallback below.
                clazz.getMethod("getSupportedProperties", null);//$NON-NLS-1$
                HashMap map = wsdl2Java.getSupportedProperties();
                if (map.get("genJava") != null) {
                    wsdl2Java.setGenJava("IfNotExists-DevOnly");
                    Logger.printIndentedLine("-genJava IfNotExist-DevOnly");
                    // bottomUpOverwrite travels to copyJavaFiles, where it becomes the overwrite
                    // flag for the introspect copy. It is true only when the DevOnly mode was
                    // accepted.
                    bottomUpOverwrite = true;
                    isGenJavaSet = true;
                }
            } catch (NoSuchMethodException e2) {
                //do nothing since older WSDL2Java versions have no getSupportedProperties
            }
            if (!isGenJavaSet) {
                //If the genJava property is not set to "IfNotExist-DevOnly" then set it to regular IfNotExist
                wsdl2Java.setGenJava("IfNotExist");
                Logger.printIndentedLine("-genJava IfNotExist");
                bottomUpOverwrite = false;
                isGenJavaSet = true;
            }
            //Wrapped operations and arrays are always turned off for the introspect scenario
            nowrap = false;
            nowrappedArray = false;
            wsdl2Java.setIntrospect(true);
            Logger.printIndentedLine("-introspect");
        } else {
            wsdl2Java.setGenJava("Overwrite"); //Always overwrite for server side java on normal scenario
            Logger.printIndentedLine("-genJava Overwrite");
        }

        //Always overwrite the XML
        wsdl2Java.setGenXML("Overwrite");
        Logger.printIndentedLine("-genXML Overwrite");

        //Use the parameters for properties that are boolean
        wsdl2Java.setNoWrappedOperations(nowrap);
        if(nowrap) {
            Logger.printIndentedLine("-noWrappedOperations");
        }
        wsdl2Java.setNoWrappedArrays(nowrappedArray);
        if(nowrappedArray) {
            Logger.printIndentedLine("-noWrappedArrays");
        }
        wsdl2Java.setGenEquals(genEquals);
        Logger.printIndentedLine("-genEquals " + genEquals);
        wsdl2Java.setGenImplSer(genImplSer);
        Logger.printIndentedLine("-genImplSer " + genImplSer);
        if (relativeNamespace ) {
            try {
                Class clazz = wsdl2Java.getClass();
                // This probes for allowRelativeNamespace before calling it. The log line comes
                // first, so it is printed even if the call itself then fails with anything other
                // than NoSuchMethodException.
                clazz.getMethod("allowRelativeNamespace", boolean.class);//$NON-NLS-1$
                Logger.printIndentedLine("-allowRelativeNamespace");
                wsdl2Java.allowRelativeNamespace(relativeNamespace);
            } catch (NoSuchMethodException e1) {
                //do nothing since older WSDL2Java versions have no allowRelativeNamespace
            }
        }

        // Use our own resource set and close it through
        // our WasEMFNature handler.
        ResourceSet javacontext = null;
        WasEMFNature nature = null;

        try {
            nature = new WasEMFNature(project);
            javacontext = nature.getResourceSet();
            wsdl2Java.setJavaContext(javacontext);
        } catch (Throwable e) {
            IStatus status = StatusUtils.errorStatus(getMessage("MSG_ERROR_WSDL_JAVA_GENERATE"), e);
            return status;
        }

        boolean doNotOverwriteIfLoadable = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isNoOverwriteLoadableClasses();
        // This runs after the role-based genJava choice and replaces it with "IfNotExist", even
        // for client roles that were set to "Overwrite". Keep it after that branch, or the
        // preference would be overridden instead.
        if (doNotOverwriteIfLoadable) {
            wsdl2Java.setJavaSearch("Both");
            Logger.printIndentedLine("-javaSearch Both");

            wsdl2Java.setGenJava("IfNotExist");
            Logger.printIndentedLine("-genJava IfNotExist");
        }

        //If WAS generation and has deploy scope then set it
        if (javaWSDLParam.getDeployScope() != null) {
            wsdl2Java.setDeployScope(javaWSDLParam.getDeployScope());
            Logger.printIndentedLine("-deployScope " + javaWSDLParam.getDeployScope());
        }

        // Set custom mapping information if appropriate
        Map mappings = javaWSDLParam.getMappings();
        // In the introspect scenario the tool gets the mapping with keys and values swapped.
        if (isMetaInfOnly) {
            Map reversedMappings = reverseMap(mappings);
            wsdl2Java.setMapping(reversedMappings);
            if (reversedMappings != null && Logger.isDebugging()) {
                Logger.printIndentedLine("setMapping() values: ");
                Logger.printIndentedLine(reversedMappings);
            }
        } else {
            wsdl2Java.setMapping(mappings);
            if (Logger.isDebugging()) {
                Logger.printIndentedLine("setMapping() values: ");
                Logger.printIndentedLine(mappings);
            }

            try {
                // Set custom binding information if appropriate
                if (project.hasNature(JavaCore.NATURE_ID)) {
                    IJavaProject jProject = JavaCore.create(project);

                    // if we can get an array, anyway - we have a java build path -
                    // which might have several classesPath
                    URL[] classpathURLs = getProviderURLs(jProject);

                    // An empty classpath is not passed on, so the tool keeps its own default.
                    if (classpathURLs.length > 0) {
                        wsdl2Java.setClasspathURLs(classpathURLs);

                        if (Logger.isDebugging()) {
                            StringBuffer classPathBuffer = new StringBuffer();

                            for (int i = 0; i < classpathURLs.length; i++) {
                                classPathBuffer.append(classpathURLs[i]);
                                classPathBuffer.append(System.getProperty("path.separator"));
                            }
                            Logger.printIndentedLine("-classpath " + classPathBuffer.toString());
                        }
                    }
                }
            } catch (CoreException e1) { // hasNature throws on non-open project: ignore for now
                environment.getLog().log(IStatus.INFO, 6999, this, "execute", // $NON-NLS-1$
                        "No Java nature for project: " + project.getName() + ". Custom binding support disabled.");
            } catch (Throwable t) { // if webservices.jar is old, we catch the NoDefClass error
                environment.getLog().log(IStatus.INFO, 6999, this, "execute", // $NON-NLS-1$
                        "Incompatible webservices.jar. Custom binding support disabled.");
            }
        }

        // If HTTP credentials were specified, set them
        String httpUsername = javaWSDLParam.getHTTPUsername();
        String httpPassword = javaWSDLParam.getHTTPPassword();

        // Credentials are set only as a pair. The password value is never written to the log.
        if ((httpUsername != null) && (httpPassword != null)) {
            wsdl2Java.setUser(httpUsername);
            Logger.printIndentedLine("-user " + httpUsername );
            wsdl2Java.setPassword(httpPassword);
            Logger.printIndentedLine("-password ***** (The password has been set but is hidden for logging)");
        }

        // Set the data binding flag (do not generated databinding classes if this is on)
        wsdl2Java.setNoDataBinding(javaWSDLParam.isNoDataBinding());
        if (javaWSDLParam.isNoDataBinding()) {
            Logger.printIndentedLine("-noDataBinding");
        }

        String scenario = javaWSDLParam.getScenario();
        if (scenario != null) {
            wsdl2Java.setScenario(scenario);
            Logger.printIndentedLine("setScenario() value: " + scenario);
        }

        environment.getLog().log(IStatus.INFO, 6999, this,
                "execute", //$NON-NLS-1$
                "Calling WSDL2Java with role = " + javaWSDLParam.getRole() + " container = " + container //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        + " for WSDL file " + wsdlURI); //$NON-NLS-1$

        if (monitor != null) {
            monitor.beginTask(getMessage("MSG_PARSING_WSDL", wsdlURI), IProgressMonitor.UNKNOWN);
        }

        //Stub's main job is to map from the wizard interface to the "command line", the WSDL2Java "core" tool.
        //Invoke the WSDL2Java parameters and process the command
        CommandToCommand newCmd = new CommandToCommand(wsdl2Java);
        IStatus status = null;

        //Setup the emittedEnv
        newCmd.setEnvironment(environment);

        // The context class loader is switched to the loader that defined WSDL2Java so the tool
        // resolves its own classes and resources during execute. The finally block restores the
        // caller's loader on every path, including the early return on a thrown error.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        try {
            Thread.currentThread().setContextClassLoader(wsdl2Java.getClass().getClassLoader());

            status = newCmd.execute(monitor, adaptable);
        } catch (Throwable t) { // we never want the wizard to blow up here
            status = StatusUtils.errorStatus(getMessage("MSG_ERROR_WSDL_JAVA_GENERATE"), t);
            return status;
        } finally {
            Thread.currentThread().setContextClassLoader(cl);

            // The resource set handed to the tool through setJavaContext is owned by this nature,
            // so it is disposed once the tool has finished. Any error from dispose is swallowed so
            // it cannot replace the generation status.
            if (nature != null) {
                try {
                    nature.dispose();
                } catch (Throwable t) {
                    // ignore - no exception please
                }
            }
        }

        ///////////////////////////////////////////////////
        // Handle a failed status message

        IStatus newStatus = status;
        String modifiedMessage = getMessage("MSG_ERROR_WSDL_JAVA_GENERATE");
        // Every non-OK result returns from inside this block. An OK result falls through to the
        // copy and deploy steps.
        if (status != null && status.getSeverity() != IStatus.OK) {
            // CASE 1: Status of CANCEL doesn't have a message.
            // This case occurs when using the "Cancel" button in the wsdl error dialog
            if (status.getSeverity() == IStatus.CANCEL) {
                // A cancel becomes an error with an empty message, so the caller sees a failure
                // without a misleading text.
                newStatus = StatusUtils.errorStatus("");
            }
            // CASE 2: Status of ERROR doesn't have message
            else if (status.getSeverity() == IStatus.ERROR) {
                // If the exception is an IOException and contains a message with ABORT, don't
                // report it as this was user cancelled.
                Throwable t = status.getException();

                if (t != null) {
                    // An IOException whose message is exactly "ABORT" is a user cancel and is
                    // reported the same way as a cancel.
                    if (t instanceof IOException && "ABORT".equals(((IOException) t).getMessage()))
                        newStatus = StatusUtils.errorStatus("");
                    else {
                        t.printStackTrace(System.err);

                        // The tool's message is replaced by the generic generation error. The
                        // severity, plugin id, children and exception are kept so the details stay
                        // reachable.
                        if (status.isMultiStatus()) {
                            newStatus = new MultiStatus(status.getPlugin(), status.getSeverity(),
                                    status.getChildren(), modifiedMessage, null);

                        } else {
                            newStatus = new Status(status.getSeverity(), status.getPlugin(), IStatus.OK, modifiedMessage,
                                    status.getException());
                        }
                    }

                } else if (status.getPlugin() != null) {
                    if (status.isMultiStatus()) {
                        newStatus = new MultiStatus(status.getPlugin(), status.getSeverity(), status.getChildren(),
                            modifiedMessage, null);

                    } else {
                        newStatus = new Status(status.getSeverity(), status.getPlugin(), IStatus.OK, modifiedMessage, null);
                    }
                }
            }
            // CASE 3: Status of WARNING, copy files from the temporary location to the destination.
            else if (status.getSeverity() == IStatus.WARNING) {

                // Copy from the temporary location
                if (javaWSDLParam.getTempJavaOutput() == null) {
                    //Execute a join of all the java out put files except where not overwriteable
                    IStatus copyCmdStatus = copyJavaFiles(environment, monitor, adaptable, javaOutput, tmpJavaOutputDir, bottomUpOverwrite);

                    if (copyCmdStatus.getSeverity() == IStatus.ERROR)
                        return copyCmdStatus;
                }
            }
            return newStatus;
        }

        // Handle an OK status message

        //---------------------------------------
        // Copy from the temporary location to the destination
        if (javaWSDLParam.getTempJavaOutput() == null) {
            //Execute a join of all the java out put files except where not overwriteable
            IStatus copyCmdStatus = copyJavaFiles(environment, monitor, adaptable, javaOutput, tmpJavaOutputDir, bottomUpOverwrite);

            if (copyCmdStatus.getSeverity() == IStatus.ERROR)
                return copyCmdStatus;
        }

        if (javaWSDLParam.getDevelopCodeGenOnly()) {
            // this is an annotation tooling call which only requires code gen
            return newStatus;
        }

        ///////////////////////////////////////////////////
        // Determine if a custom mapping file should be used on the deployment

        if (javaWSDLParam.getRole().equals(optimizedRole)) {
            // Return the status if this is not for server side
            return newStatus;
        }
        //======================================
        // Always invoke the deployment section that is for server side scenarios.

        //Collect the deployment WebServiceEmitter data object
        WSDeployParameter wsDeployParam = new WSDeployParameter();
        wsDeployParam.setUrlLocation(this.wsdlURI);
        wsDeployParam.setContainer(container);
        wsDeployParam.setRole(deployRole);

        wsDeployParam.setOutput(location);
        //Set the "develop port" where the files were actually generated to
        if (location == null)
            wsDeployParam.setOutput(developServerJavaOutput);

        //Always enable verbose to control the web deployment emitter output
        wsDeployParam.enableVerbose(true);

        wsDeployParam.setProject(project);

        //Setup the Input Mapping file to be the location of the custom mapping file.
        if (javaWSDLParam.getTempOutput() == null) {
            IPath mappingFilePath = getMappingFilePlatformPath(this.wsdlURI, output);
            if (mappingFilePath != null) {
                wsDeployParam.setInputMappingFile(mappingFilePath.toString());
            } else {
                wsDeployParam.setInputMappingFile(null);
            }
        } else {
            //Case where we will run in the APPClient then we should always use client side mapping
            String mappingFileURL = getMappingFileURL(this.wsdlURI, javaWSDLParam.getTempOutput(), container);
            wsDeployParam.setInputMappingFile(mappingFileURL);
        }

        WSDeployStub wsDeployStub = new WSDeployStub();
        wsDeployStub.setEmitterData(wsDeployParam);
        wsDeployStub.setEnvironment(environment);
        newStatus = wsDeployStub.execute(monitor, adaptable);

        return newStatus;
    }

    /**
     * A utility method to reduce duplicated code. It is used by copying from the temporary location to the destination location.
     */
    private IStatus copyJavaFiles(IEnvironment environment, IProgressMonitor monitor, IAdaptable adaptable, String javaOutput, File tmpJavaOutputDir, boolean bottomUpOverwrite) {

        JavaWSDLParameter javaWSDLParam = (JavaWSDLParameter) this.emitterData_;

        //Execute a join of all the java out put files except where not overwriteable
        CopyGeneratedJavaFilesCommand copyCmd = new CopyGeneratedJavaFilesCommand();
        copyCmd.setEnvironment(environment);
        copyCmd.setTargetPath(javaOutput);
        copyCmd.setSourceDir(tmpJavaOutputDir);
        copyCmd.setOmitFileList(javaWSDLParam.getIgnoredClassList());

        // For introspection, the copy checks physical files rather than loadability, and it
        // overwrites only when the DevOnly mode was accepted.
        if (javaWSDLParam.isMetaInfOnly()) {
            //If bottomup and introspect then make sure 1. never overwrite loadable classes 2. always overwrite Physical files
            copyCmd.setOverwriteFile(bottomUpOverwrite);
            copyCmd.setPhysicalFileCheck(true);
            copyCmd.setLoadableCheck(false);
        }

        //Call the Copy command to the proper location
        IStatus copyCmdStatus = copyCmd.execute(monitor, adaptable);

        // The temp dir is kept while debugging so the raw tool output can be inspected. A delete
        // failure is only logged.
        if (!Logger.isDebugging()) {
            try {
                J2EEUtils.deleteTempDir(tmpJavaOutputDir);
            } catch (Exception e) {
                Logger.print(e);
            }
        }
        return copyCmdStatus;
    }

    private final String getMappingFileURL(String wsdlURI, String output, String container) {
        IPath wsdlURIPath = new Path(wsdlURI);

        // The directory is WEB-INF by default and META-INF for ejb and client containers.
        String infDir = "WEB-INF";
        if (container != null && (container.equals("ejb") || container.equals("client"))) {
            infDir = "META-INF";
        }

        // output is concatenated with no separator, so it must already end in one. For example,
        // output "file:/t/", WSDL ".../Foo.wsdl" and container "ejb" give
        // "file:/t/META-INF/Foo_mapping.xml" (using the platform separator).
        StringBuffer mappingFileBuf = new StringBuffer(output);
        mappingFileBuf.append(infDir).append(File.separator).append(new StringBuilder(String.valueOf(wsdlURIPath.removeFileExtension().lastSegment())).append("_mapping.xml").toString());

        if (isMappingFileURLValid(mappingFileBuf.toString()))
            return mappingFileBuf.toString();

        return null;
    }

    private final boolean isMappingFileURLValid(String url) {
        try {
            // The file protocol is stripped so the URL can be checked as a local file. Any
            // exception counts as not found.
            File mapFile = new File(J2EEUtils.removeFileProtocol(url));

            return mapFile.exists();
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    /**
     * WEB-INF is tried before META-INF. For example, output "platform:/resource/P/WebContent" and
     * "Foo.wsdl" first try "platform:/resource/P/WebContent/WEB-INF/Foo_mapping.xml".
     */
    private final IPath getMappingFilePlatformPath(String wsdlURI, String output) {
        IPath wsdlURIPath = new Path(wsdlURI);

        // Try the WEB-INF directory
        IPath mappingFilePath = new Path(output).addTrailingSeparator().append("WEB-INF").addTrailingSeparator().append(
                new StringBuilder(String.valueOf(wsdlURIPath.removeFileExtension().lastSegment())).append("_mapping.xml").toString());

        if (isMappingFilePathValid(mappingFilePath))
            return mappingFilePath;

        // Try the META-INF directory
        mappingFilePath = new Path(output).addTrailingSeparator().append("META-INF").addTrailingSeparator().append(
                new StringBuilder(String.valueOf(wsdlURIPath.removeFileExtension().lastSegment())).append("_mapping.xml").toString());

        if (isMappingFilePathValid(mappingFilePath))
            return mappingFilePath;

        // All attempts failed so return null
        return null;
    }

    private final boolean isMappingFilePathValid(IPath mappingFilePath) {
        String platformRoot = "platform:/resource";
        String mappingFilePathStr = mappingFilePath.toString();

        // Only "platform:/resource" paths can pass. The prefix is removed and the remainder is
        // checked as a workspace file, so "platform:/resource/P/a.xml" checks "/P/a.xml".
        if (mappingFilePathStr.startsWith(platformRoot)) {
            IPath workspaceMappingFilePath = new Path(mappingFilePathStr.substring(platformRoot.length()));
            if (ResourcesPlugin.getWorkspace().getRoot().getFile(workspaceMappingFilePath).exists())
                return true;
        }

        return false;
    }

    /**
     * The input maps Java package to namespace; the result maps namespace to package. If two
     * packages share one namespace, only one survives, chosen by HashMap iteration order. A null
     * input is returned as null.
     */
    private Map reverseMap(Map originalMap) {
        if (originalMap == null)
            return originalMap;

        Map newMap = new HashMap();

        Iterator i = originalMap.keySet().iterator();
        while (i.hasNext()) {
            String javaPackage = (String) i.next();
            String namespace = (String) originalMap.get(javaPackage);

            newMap.put(namespace, javaPackage);
        }

        return newMap;
    }

    /**
     * parm1 fills the {0} placeholder of the bundle message.
     */
    private String getMessage(String messageId, String parm1) {
        String message = resource.getString(messageId);
        return MessageFormat.format(message, new Object[] { parm1 });
    }

    private String getMessage(String key) {
        return resource.getString(key);
    }

    /**
     * Given the XML NCName, return a valid Java identifier {@link com.ibm.websphere.webservices.Utils#xmlNameToJava(String)}
     */
    public String xmlNameToJava(String xmlName) {
        return Utils.xmlNameToJava(xmlName);
    }
}
