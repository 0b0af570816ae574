/*
 * Copies the .java files found under an emitter output folder into workspace folders, sending each
 * file either to the target folder or to the annotation processor's generated-source folder.
 * execute resolves those folders and can first gather target paths so a validate-edit check runs
 * before anything is written. It then copies either at once or inside an Eclipse job that is
 * started directly or chained after a waiting job. processGeneratedFiles walks the directory tree
 * and, depending on validateEditNeeded, either copies each file through overwriteResource or
 * records it in targetPathToFileMap for CopyJavaFileFromMapOperation to copy later. All setters
 * must be called before execute.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.command.internal.env.common.FileResourceUtils;
import org.eclipse.wst.command.internal.env.core.context.ResourceContext;
import org.eclipse.wst.command.internal.env.eclipse.BaseEclipseEnvironment;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * This class will search Emitter generation folder for java files and move or
 * append the java file to the project.
 */
public class CopyGeneratedJavaFilesCommand extends AbstractDataModelOperation
{
    /**
     * Taken from the environment in execute and passed to createFile by overwriteResource, so no
     * copy can happen before execute has set it.
     */
    protected ResourceContext resCtx_;

    /**
     * Workspace full path of targetPath, resolved in execute; this is the default destination for
     * every copied file.
     */
    protected IPath outputPath;
    /**
     * Set only when annotationProcessorGenSrcDir names an existing workspace member; while it is
     * non-null, files not listed in genToOutputFileList are written here instead of outputPath.
     */
    protected IPath annotationGenSrcPath; 

    protected String outputSrcLocation;
    protected String targetPath;
    protected String annotationProcessorGenSrcDir;
    /**
     * Dotted class names such as com.x.Foo whose files stay in outputPath even when
     * annotationGenSrcPath is set.
     */
    protected HashSet<String> genToOutputFileList;
    /**
     * Dotted class names whose files are skipped entirely and never copied.
     */
    protected HashSet<String> omitFileList;

    protected File sourceDir;

    protected IEnvironment env;

    /**
     * When true, execute schedules the copy as a background job and returns OK at once, so its
     * returned status says nothing about whether the copy succeeded.
     */
    protected boolean shouldRunAsJob = true;

    /**
     * Collects every file created or overwritten by overwriteResource, in copy order; nothing in
     * this class clears it, so it keeps growing across runs.
     */
    protected ArrayList<IResource> genFileList = new ArrayList<IResource>();
    protected HashMap<String, Boolean> ignoreForCompileList = new HashMap<String, Boolean>();

    protected MappingObject mapping;
    /**
     * When true, files are first collected into targetPathToFileMap, checked with
     * ValidateEditCommand, and then copied from the map; the source files are deleted afterwards
     * unless trace mode is on.
     */
    protected boolean validateEditNeeded = false;

    /**
     * Maps each target workspace path to its source file. It is created fresh in execute only when
     * validateEditNeeded is set, and because it is a HashMap the copy order does not follow the
     * walk order.
     */
    protected HashMap<IPath, File> targetPathToFileMap;

    /**
     * When set, workspace operations use only this project as their scheduling rule instead of the
     * whole workspace.
     */
    protected IProject project = null;
    
    /**
     * When true, execute returns OK without copying anything.
     */
    protected boolean genXSDProjects = false;
    
    public CopyGeneratedJavaFilesCommand()
    {
        this.mapping = new MappingObject();
    }

    public CopyGeneratedJavaFilesCommand(MappingObject obj)
    {
        this.mapping = obj;
    }

    public CopyGeneratedJavaFilesCommand(boolean shouldRunAsJob)
    {
        this();

        this.shouldRunAsJob = shouldRunAsJob;
    }
    
    
    public CopyGeneratedJavaFilesCommand(boolean shouldRunAsJob, boolean validateNeeded)
    {
        this();

        this.shouldRunAsJob = shouldRunAsJob;
        this.validateEditNeeded = validateNeeded;
    }

    /**
     * Stores the job in the mapping; execute then hands the copy job to it through setNextJob
     * instead of scheduling the copy job directly.
     */
    public void setShouldWaitFor(ChainedJob job)
    {
        mapping.setXJCJob(job);
    }
    
    protected boolean shouldContinueIfGenXSDProject(){
    	if(genXSDProjects){
    		return false;
    	}
    	return true;
    }
    
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
    {    
    	// If Schema Generation project, skip all Java files generation
    	if(!shouldContinueIfGenXSDProject()){
    		return Status.OK_STATUS;
    	}
    	
        // A location set through setOutputSrcLocation wins; the mapping's location is only a
        // fallback.
        if (outputSrcLocation == null)
        {
            outputSrcLocation = mapping.getOutputSrcLocation();
        }

        // A missing or empty source location means there is nothing to copy, and that counts as
        // success.
        if (outputSrcLocation == null || outputSrcLocation.length() == 0)
        {
            return Status.OK_STATUS;
        }

        this.env = super.getEnvironment();

        this.resCtx_ = getResourceContext(env);

        // If the generated-source folder is unset or does not exist, annotationGenSrcPath stays
        // null and every file goes to outputPath.
        if (annotationProcessorGenSrcDir != null)
        {
            IResource outputPathResource = ResourcesPlugin.getWorkspace()
                    .getRoot().findMember(annotationProcessorGenSrcDir);
            if (outputPathResource != null && outputPathResource.exists())
            {
                this.annotationGenSrcPath = outputPathResource.getFullPath();
            }
        }

        // Precondition: targetPath must be set and must name an existing workspace member, because
        // the result of findMember is dereferenced directly.
        outputPath = ResourcesPlugin.getWorkspace().getRoot().findMember(
                targetPath).getFullPath();

        this.sourceDir = new File(outputSrcLocation);

        // This walk only fills the map, since processGeneratedFiles checks validateEditNeeded, so
        // the validate-edit check sees all targets before any file is written.
        if (validateEditNeeded)
        {
            try
            {
                this.targetPathToFileMap = new HashMap<IPath, File>();

                processGeneratedFiles(sourceDir, outputSrcLocation.length() + 1,
                        monitor, env.getStatusHandler());
                Vector<IPath> pathVector = new Vector<IPath>();
                Set pathSet = this.targetPathToFileMap.keySet();
                for (Iterator it = pathSet.iterator(); it.hasNext();)
                {
                    IPath targetFilePath = (IPath) it.next();
                    pathVector.add(targetFilePath);
                }

                // Only targets that already exist as workspace files get validated, because
                // convertIPathToIFileArray drops every other path.
                ValidateEditCommand validateEditCmd = new ValidateEditCommand();
                validateEditCmd.setEnvironment(super.getEnvironment());
                validateEditCmd
                        .setFileList(ValidateEditCommand.convertIPathToIFileArray(pathVector));
                IStatus envStatus = validateEditCmd.execute(monitor, info);

                // A failed validation ends the command before any file is copied.
                if (!envStatus.isOK())
                {
                    return envStatus;
                }
            }
            catch (Exception e)
            {
                // Any other exception is logged only in trace mode, and execution then falls
                // through to the copy step.
                if (ToolsSettings.isTraceMode())
                {
                    JaxWSEmitterPlugin.getInstance().getLog().log(
                            StatusUtils.errorStatus(e));
                }
            }
        }

        // In job mode the job always walks the directory again (CopyJavaFileOperation); when
        // validateEditNeeded is set, that walk refills the map, which is then copied.
        if (shouldRunAsJob == true)
        {
            // The job body copies (or, in validate mode, refills the map), then copies from the
            // map only if that first pass returned OK; any throwable becomes an error status
            // carrying the XJC message.
            Job entireJob = new Job(Messages.MSG_JOB_PROGRESS_COPY_JAVA_FILES)
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)
                {

                    try
                    {
                        CopyJavaFileOperation copyOp = new CopyJavaFileOperation(
                                sourceDir, env.getStatusHandler());
                        runInWorkspace(copyOp, monitor);
                        if (validateEditNeeded && copyOp.getStatus().isOK())
                        {
                            CopyJavaFileFromMapOperation mapOp = new CopyJavaFileFromMapOperation(
                                    env.getStatusHandler());
                            runInWorkspace(mapOp, monitor);
                            return mapOp.getStatus();
                        }
                        return copyOp.getStatus();
                    }
                    catch (Throwable t)
                    {
                        return StatusUtils.errorStatus(Messages.MSG_ERROR_XJC,
                                t);
                    }
                }

                @Override
                public boolean belongsTo(Object family)
                {
                    // Lets callers find, join or cancel this job through the family string.
                    return "com.ibm.ast.ws.jaxws.emitter".equals(family);
                }
            };

            // With no job to wait for, the copy job is scheduled at once; otherwise it is handed
            // to the waiting job through setNextJob.
            if (mapping.getXJCJob() == null)
            {
                entireJob.schedule(); // start as soon as possible
            }
            else
            {
                mapping.getXJCJob().setNextJob(entireJob);
            }

            return Status.OK_STATUS;
        }
        else
        {
            // Synchronous path: in validate mode the map was already filled above, so only the map
            // copy runs here; without validation, the walk and the copy happen in one workspace
            // operation.
            if (validateEditNeeded)
            {
                try
                {
                    CopyJavaFileFromMapOperation copyOp = new CopyJavaFileFromMapOperation(
                            env.getStatusHandler());
                    runInWorkspace(copyOp, monitor);
                    return copyOp.getStatus();
                }
                catch (Throwable t)
                {
                    return StatusUtils
                            .errorStatus(Messages.MSG_ERR_GENERAL, t);
                }
            }
            else
            {
                try
                {
                    CopyJavaFileOperation copyOp = new CopyJavaFileOperation(
                            sourceDir, env.getStatusHandler());
                    runInWorkspace(copyOp, monitor);
                    return copyOp.getStatus();
                }
                catch (Throwable t)
                {
                    return StatusUtils
                            .errorStatus(Messages.MSG_ERR_GENERAL, t);
                }
            }
        }
    }

    /**
     * Runs the operation as one workspace batch. When a project is set, it is the scheduling rule
     * and AVOID_UPDATE defers resource-change notifications until the batch ends.
     */
    private void runInWorkspace(IWorkspaceRunnable op, IProgressMonitor monitor) throws CoreException
    {
        if (project != null)
        {
            ResourcesPlugin.getWorkspace().run(op, project,
                    IWorkspace.AVOID_UPDATE, monitor);
        }
        else
        {
            ResourcesPlugin.getWorkspace().run(op, monitor);
        }
    }

    // get the resource context
    protected final ResourceContext getResourceContext(IEnvironment env)
    {
        // Precondition: env must be a BaseEclipseEnvironment, otherwise this cast throws
        // ClassCastException.
        return ((BaseEclipseEnvironment) env).getResourceContext();
    }

    // call createFile() API to overwrite the resource
    protected IStatus overwriteResource(File tempFile, IPath tmpPath,
            IProgressMonitor monitor, IStatusHandler handler)
    {

        try
        {

            // create a stream from the temp file
            java.io.FileInputStream fis;
            fis = new java.io.FileInputStream(tempFile);
            // make file resource, this overwrites the file with the new
            // content
            final IFile javaFile = FileResourceUtils.createFile(resCtx_,
                    tmpPath, fis, monitor, handler);
            fis.close();
            if (javaFile == null)
            {
                return StatusUtils.errorStatus("");
            }
            this.genFileList.add(javaFile);
        }
        catch (Exception e)
        {
            IStatus errStatus = StatusUtils.errorStatus(e);
            return errStatus;
        }

        return Status.OK_STATUS;
    }

    // iterate through all of the generated java files, copy them to the
    // target destination
    protected IStatus processGeneratedFiles(File directory,
            int tempDirPrefixPos, IProgressMonitor monitor,
            IStatusHandler handler)
    {
        // listFiles returns null when directory is not a readable directory, and that case is
        // treated as empty.
        File files[] = directory.listFiles();

        // early out if no files
        if (files == null)
        {
            return Status.OK_STATUS;
        }

        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                IStatus retStatus = processGeneratedFiles(files[i],
                        tempDirPrefixPos, monitor, handler);
                if (retStatus.getSeverity() != IStatus.OK)
                {
                    return retStatus;
                }
            }
            else
            {
                // we're just looking for Java files
                if (!files[i].getName().endsWith(".java"))
                {
                    continue;
                }
                String filePath = files[i].getAbsolutePath();
                // The relative name keeps its leading separator: with outputSrcLocation /tmp/gen
                // and file /tmp/gen/com/x/Foo.java this gives /com/x/Foo.java, whose class name is
                // com.x.Foo.
                String curFile = filePath.substring(outputSrcLocation.length());
                if (isOmitFile(curFile))
                {
                    continue;
                }

                IPath targetFilePath = outputPath.append(curFile);
                // When an annotation processor folder exists, files not listed in
                // genToOutputFileList are redirected to it.
                if (annotationGenSrcPath != null && !isGenOutputFile(curFile))
                {                    
                    targetFilePath = annotationGenSrcPath.append(curFile);
                }

                if (validateEditNeeded)
                {
                    this.targetPathToFileMap.put(targetFilePath, files[i]);
                }
                else
                {
                    IStatus retStatus = overwriteResource(files[i],
                            targetFilePath, monitor, handler);
                    if (retStatus.getSeverity() != IStatus.OK)
                    {
                        return retStatus;
                    }
                }
            }
        }

        return Status.OK_STATUS;

    }

    /**
     * Workspace runnable around processGeneratedFiles on rootDir; callers read its result through
     * getStatus after the workspace run returns, and that status is null until run has executed.
     */
    protected final class CopyJavaFileOperation implements IWorkspaceRunnable
    {

        private File rootDir;
        private IStatusHandler handler;
        private IStatus status;

        CopyJavaFileOperation(File dir, IStatusHandler hdler)
        {
            this.rootDir = dir;
            this.handler = hdler;
        }

        public void run(IProgressMonitor monitor)
        {
            status = processGeneratedFiles(rootDir, outputSrcLocation.length()
                    + 1, monitor, handler);
        }

        public IStatus getStatus()
        {
            return status;
        }

    }// end of class

    /**
     * Copies every entry of targetPathToFileMap and stops at the first failure; the status starts
     * as OK, so an empty map counts as success.
     */
    protected final class CopyJavaFileFromMapOperation implements
            IWorkspaceRunnable
    {

        private IStatusHandler handler;
        private IStatus status;

        CopyJavaFileFromMapOperation(IStatusHandler hdler)
        {
            this.handler = hdler;
            status = Status.OK_STATUS;
        }

        public void run(IProgressMonitor monitor)
        {
            Set pathSet = targetPathToFileMap.keySet();
            for (Iterator it = pathSet.iterator(); it.hasNext();)
            {
                IPath targetFilePath = (IPath) it.next();
                File file = targetPathToFileMap.get(targetFilePath);
                status = overwriteResource(file, targetFilePath, monitor,
                        handler);
                if (!status.isOK())
                {
                    break;
                }
            }

            // Outside trace mode, every mapped source file is deleted whatever the copy status,
            // including files not reached after a failure; errors during deletion are logged, not
            // returned.
            if (!ToolsSettings.isTraceMode())
            {
                try
                {
                    pathSet = targetPathToFileMap.keySet();
                    for (Iterator it = pathSet.iterator(); it.hasNext();)
                    {
                        IPath targetFilePath = (IPath) it.next();
                        File file = targetPathToFileMap.get(targetFilePath);
                        file.delete();
                    }
                }
                catch (Exception e)
                {
                    JaxWSEmitterPlugin.getInstance().getLog().log(
                            StatusUtils.errorStatus(e));
                }
            }
        }

        public IStatus getStatus()
        {
            return status;
        }

    }// end of class

    /**
     * Turns a relative file name into a dotted class name, so /com/x/Foo.java becomes com.x.Foo.
     * Only one leading separator is removed, and only a .java suffix is stripped.
     */
    protected String getClassName(String fileName)
    {
        String className = fileName;
        if (fileName.startsWith(File.separator))
        {
            className = fileName.substring(1);
        }
        if (className.endsWith(".java"))
        {
            className = className.substring(0, className.length() - 5);
        }
        className = className.replace(File.separatorChar, '.');
        return className;
    }

    /**
     * Converts the name the same way as getClassName, then tests membership; a null name or an
     * unset or empty list gives false.
     */
    protected boolean isGenOutputFile(String fileName)
    {
        String className = fileName;
        if (fileName == null || genToOutputFileList == null
                || genToOutputFileList.size() == 0)
        {
            return false;
        }

        if (fileName.startsWith(File.separator))
        {
            className = fileName.substring(1);
        }
        if (className.endsWith(".java"))
        {
            className = className.substring(0, className.length() - 5);
        }
        className = className.replace(File.separatorChar, '.');

        if (genToOutputFileList.contains(className))
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the same conversion and the same null and empty handling as isGenOutputFile, but checks
     * omitFileList.
     */
    protected boolean isOmitFile(String fileName)
    {
        if (fileName == null || omitFileList == null
                || omitFileList.size() == 0)
        {
            return false;
        }

        String className = fileName;
        if (fileName.startsWith(File.separator))
        {
            className = fileName.substring(1);
        }
        if (className.endsWith(".java"))
        {
            className = className.substring(0, className.length() - 5);
        }
        className = className.replace(File.separatorChar, '.');

        if (omitFileList.contains(className))
        {
            return true;
        }
        return false;
    }

    public void setOutputSrcLocation(String outputSrcLocation)
    {
        this.outputSrcLocation = outputSrcLocation;
    }

    public void setTargetPath(String targetPath)
    {
        this.targetPath = targetPath;
    }

    public IPath getOutputPath()
    {
        return outputPath;
    }

    /**
     * Takes a workspace-relative path that execute resolves with findMember.
     */
    public void setAnnotationProcessorGenSrcDir(
            String annotationProcessorGenSrcDir)
    {
        this.annotationProcessorGenSrcDir = annotationProcessorGenSrcDir;
    }

    public void setGenToOutputFileList(HashSet<String> genToOutputFileList)
    {
        this.genToOutputFileList = genToOutputFileList;
    }

    public void setOmitFileList(HashSet<String> omitFileList)
    {
        this.omitFileList = omitFileList;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<IResource> getGenFileList()
    {
        return genFileList;
    }

    public void setProject(IProject project)
    {
        this.project = project;
    }
    
    public void setGenXSDProjects(boolean genXSDProjects){
    	this.genXSDProjects = genXSDProjects;
    }

}// end of class
