package com.ibm.etools.webservice.was.consumption.command;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

import com.ibm.etools.webservice.was.utils.PlatformUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;

/**
 * Stand-in for the maker's command that copies generated Java files from a temporary folder into the target
 * folder (a file path, file: or platform:/resource URL). Files named in the omit list (as class names or paths
 * relative to the source folder) are left out; existing files are overwritten unless told not to.
 */
public class CopyGeneratedJavaFilesCommand extends AbstractDataModelOperation {
	private String targetPath;
	private File sourceDir;
	private List omitFileList;
	private boolean overwriteFile = true;

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public void setSourceDir(File sourceDir) {
		this.sourceDir = sourceDir;
	}

	public void setOmitFileList(List omitFileList) {
		this.omitFileList = omitFileList;
	}

	public void setOverwriteFile(boolean overwriteFile) {
		this.overwriteFile = overwriteFile;
	}

	public void setPhysicalFileCheck(boolean physicalFileCheck) {
		// the copy always checks the files on disk
	}

	public void setLoadableCheck(boolean loadableCheck) {
		// no class is loaded to check it
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		Path target = new File(PlatformUtils.toFilePath(targetPath)).toPath();
		Path source = sourceDir.toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String rel = source.relativize(file).toString().replace(File.separatorChar, '/');
				String className = rel.endsWith(".java") ? rel.substring(0, rel.length() - 5).replace('/', '.') : null; //$NON-NLS-1$
				if (omitFileList != null && (omitFileList.contains(rel) || omitFileList.contains(className)))
					continue;
				Path to = target.resolve(rel);
				if (Files.exists(to) && !overwriteFile)
					continue;
				Files.createDirectories(to.getParent());
				Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			return StatusUtils.errorStatus(e);
		}
		PlatformUtils.refresh(targetPath);
		return Status.OK_STATUS;
	}
}
