package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.handlers.ui.Activator;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * What the handler wizards share: the web service descriptions of a project, the dialog that creates a handler
 * class, and the generation of new handler classes.
 */
public class Helper {

	/**
	 * The web service descriptions of the project's webservices.xml; none when it has no such file.
	 */
	public static List getDescriptions(IProject project) {
		// Opened for reading and disposed on every path, including when reading fails.
		WSDDArtifactEdit edit = WSDDArtifactEdit.getWSDDArtifactEditForRead(project);
		try {
			WebServices webServices = edit.getWebServices();
			// A project without webservices.xml gives an empty list rather than null.
			return webServices == null ? Collections.EMPTY_LIST : webServices.getWebServiceDescriptions();
		} finally {
			edit.dispose();
		}
	}

	/**
	 * Creates a handler class in a project without deployment descriptor: asks for it, then generates a new class.
	 */
	public static void invokeCreateHandlerDialog(Shell shell, IProject project, boolean isClient) {
		CreateHandlerDialog dialog = new CreateHandlerDialog(shell);
		// The text fields exist only after create, and initialize writes to them, so create must
		// come first.
		dialog.create();
		dialog.setProject(project);
		dialog.initialize();
		// For an existing class, nothing is generated.
		if (dialog.open() == Window.OK && dialog.getHandlerWrapper().isNewClass()) {
			try {
				generateAndOpenHandlerClasses(Collections.singletonList(dialog.getHandlerWrapper()), project);
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		}
	}

	/**
	 * Generates each handler class to be created, a SOAP handler that lets every message pass, in the first source
	 * folder of the project, and opens it; a class the project has already is left as it is.
	 */
	public static void generateAndOpenHandlerClasses(List<JAXWSHandlerWrapper> handlers, IProject project) throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		IPackageFragmentRoot root = null;
		// The first source folder in classpath order is used; any later ones are skipped.
		for (IPackageFragmentRoot r : javaProject.getPackageFragmentRoots())
			if (root == null && r.getKind() == IPackageFragmentRoot.K_SOURCE)
				root = r;
		// A project without a source folder fails before any class is generated.
		if (root == null)
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "No source folder in " + project.getName())); //$NON-NLS-1$
		for (JAXWSHandlerWrapper handler : handlers) {
			// A class the project already has is not generated again.
			if (!handler.isNewClass() || javaProject.findType(handler.getClassName()) != null)
				continue;
			String className = handler.getClassName();
			// For handler.FooHandler, dot is 7, so the package is handler and the simple name is
			// FooHandler. For a name without a dot, dot is -1: the default package and the whole
			// name.
			int dot = className.lastIndexOf('.');
			String packageName = dot < 0 ? "" : className.substring(0, dot); //$NON-NLS-1$
			String simpleName = className.substring(dot + 1);
			// true reuses a package that already exists.
			IPackageFragment fragment = root.createPackageFragment(packageName, true, null);
			// true overwrites a file of this name that exists without declaring the type.
			ICompilationUnit unit = fragment.createCompilationUnit(simpleName + ".java", source(packageName, simpleName), true, null); //$NON-NLS-1$
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Opens one editor for each generated class; nothing is opened when there is no active
			// page.
			if (page != null)
				IDE.openEditor(page, (IFile) unit.getResource());
		}
	}

	private static String source(String packageName, String simpleName) {
		// The generated file uses the platform line separator.
		String nl = System.getProperty("line.separator"); //$NON-NLS-1$
		// The default package gets no package statement. The class lets every message and fault
		// pass on and declares no headers.
		return (packageName.length() == 0 ? "" : "package " + packageName + ";" + nl + nl) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "import java.util.Set;" + nl + nl //$NON-NLS-1$
				+ "import javax.xml.namespace.QName;" + nl //$NON-NLS-1$
				+ "import javax.xml.ws.handler.MessageContext;" + nl //$NON-NLS-1$
				+ "import javax.xml.ws.handler.soap.SOAPHandler;" + nl //$NON-NLS-1$
				+ "import javax.xml.ws.handler.soap.SOAPMessageContext;" + nl + nl //$NON-NLS-1$
				+ "public class " + simpleName + " implements SOAPHandler<SOAPMessageContext> {" + nl //$NON-NLS-1$ //$NON-NLS-2$
				+ "\tpublic boolean handleMessage(SOAPMessageContext context) {" + nl + "\t\treturn true;" + nl + "\t}" + nl + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "\tpublic boolean handleFault(SOAPMessageContext context) {" + nl + "\t\treturn true;" + nl + "\t}" + nl + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "\tpublic void close(MessageContext context) {" + nl + "\t}" + nl + nl //$NON-NLS-1$ //$NON-NLS-2$
				+ "\tpublic Set<QName> getHeaders() {" + nl + "\t\treturn null;" + nl + "\t}" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "}" + nl; //$NON-NLS-1$
	}
}
