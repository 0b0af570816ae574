/*
 * Adapts registry entries of the REST category either to the JAXRSResourceMethod they hold or to
 * an editor input for the Java element named by their id. Any requested adapter type other than
 * JAXRSResourceMethod takes the editor-input path.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.javaeditor.InternalClassFileEditorInput;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class EditorInputAdapterFactory implements IAdapterFactory {

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[] { IEditorInput.class, JAXRSResourceMethod.class };
	}

	@SuppressWarnings({ "rawtypes", "restriction" })
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (!(adaptableObject instanceof WSInfo)) {
			return null;
		}

		WSInfo info = (WSInfo)adaptableObject;
		if (!IJAXRSFinderConstants.CATEGORY_REST.equals(info.getCategoryId())) {
			return null;
		}

		if (adapterType == JAXRSResourceMethod.class) {
			// The content is fetched without a progress monitor; content that is not a resource
			// method gives null.
			Object content = info.getContent(null);
			return content instanceof JAXRSResourceMethod ? content : null;
		}
		// The WSInfo id is a Java element handle; class files open through the internal class-file
		// input, source types and methods through the file holding them.
		IJavaElement javaElement = JavaCore.create(info.getId());

		if (javaElement instanceof IClassFile) {
			return new InternalClassFileEditorInput((IClassFile)javaElement);
		} else if (javaElement instanceof IType) {
			IType type = (IType)javaElement;
			return new FileEditorInput((IFile)type.getResource());
		} else if (javaElement instanceof IMethod) {
			IMethod method = (IMethod)javaElement;
			return new FileEditorInput((IFile)method.getResource());
		} else {
			return null;
		}

	}
}
