package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jst.j2ee.internal.common.classpath.J2EEComponentClasspathContainer;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainer;

public abstract class Collector
{
	protected ASTParser parser_ = null;
	protected String typeLabelForLog_ = "UNKNOWN";

	protected final String JAVAX_JWS_WEBMETHOD = "javax.jws.WebMethod";
	protected final String ATTR_WEBMETHOD_OPERATIONNAME = "operationName";
	protected final String ATTR_WEBMETHOD_EXCLUDE = "exclude";

	/**
	 * Everything is searched in order: source folders first, then binary classpath containers.
	 * Non-Java projects are skipped, and any exception is logged, never thrown.
	 */
	public void collect(IProject project, boolean collectMethodInfo) {
		try {
			if (!project.hasNature(JavaCore.NATURE_ID)) {
				return;
			}

			IJavaProject jproject = JavaCore.create(project);
			if (ToolsSettings.isTraceMode()) {
	        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** " + typeLabelForLog_ + " for project " + project.getName() + " FROM SOURCE ***\n"));
			}
			collectFromSource(jproject, collectMethodInfo);
			if (ToolsSettings.isTraceMode()) {
	        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** " + typeLabelForLog_ + " for project " + project.getName() + " FROM BINARIES ***\n"));
			}
			collectFromBinaries(jproject, collectMethodInfo);
		} catch (Exception e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
		}
	}

	/**
	 * Set by collectFromBinaries(IType) before it scans; it is not read anywhere in this class and
	 * is not reset afterwards.
	 */
	protected String typeQName = null;
    
	/**
	 * Despite the name, this scans the type's whole project, both source and binaries, before
	 * handing the type's class file to processClassForAnnotations.
	 */
	public void collectFromBinaries(IType type) {
		try {
			typeQName = type.getFullyQualifiedName();
			//search the binaries with the jproject from which the type was created
			collectFromSource(type.getJavaProject(),true);
			collectFromBinaries(type.getJavaProject(), true);

			processClassForAnnotations(type.getClassFile(), type.getJavaProject());
		} catch (Exception e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
		}
	}
	
	public void collect(IType type) {
		ICompilationUnit icu = type.getCompilationUnit();
		if (icu == null) {
			return;
		}
		// Only the type's own compilation unit is parsed; binary types (no compilation unit) are
		// ignored here.
		CompilationUnit cu = parseForCompilationUnit(icu);
		processCompilationUnit(cu, type, false);
	}
	/**
	 * Process a class file
	 * @param cls
	 */
	public void collect(IClassFile cls){
		processClass(cls, cls.getJavaProject(), false);
	}
    
	/**
	 * Return true if the type is the kind this collector is interested in.
	 * @param type
	 * @return
	 */
	protected abstract boolean checkClassType(IType type);

	/**
	 * Look for classes that annotated as web services.
	 * @throws JavaModelException 
	 */
	private void collectFromSource(IJavaProject project, boolean collectMethodInfo)
    throws JavaModelException
	{
		IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
		for (IPackageFragmentRoot root : roots) {
			// Only need to look at src folders
			if (root.getKind() != IPackageFragmentRoot.K_SOURCE) {
				continue;
			}

			for (IJavaElement element : root.getChildren()) {
				IPackageFragment fragment = (IPackageFragment) element;
				ICompilationUnit[] icus = null;
				try {
					icus = fragment.getCompilationUnits();
				} catch (JavaModelException e) {
					continue;
				}
				for (ICompilationUnit icu : icus) {
					CompilationUnit cu = null;
					IType[] types = null;
					try {
						types = icu.getTypes();
					} catch (JavaModelException e) {
						continue;
					}
					for (IType type : types) {
						if(checkClassType(type)){
							// The parse is done lazily and at most once per compilation unit, and
							// only if at least one of its types passes checkClassType.
							if(cu == null){ //the icu may have multiple types, not much point parsing for each type
								cu = parseForCompilationUnit(icu);
							}
							processCompilationUnit(cu, type, collectMethodInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * Process a compilationUnit when we are searching through source files.
	 * the icu was parsed with binding=true.
	 * find the type out of the cu.
	 * @param compilationUnit
	 * @param type
	 */
	private void processCompilationUnit(CompilationUnit compilationUnit, IType type, boolean collectMethodInfo) {
		@SuppressWarnings("unchecked")
		List<AbstractTypeDeclaration> cuTypes = compilationUnit.types();
		for (AbstractTypeDeclaration cuType : cuTypes) {
			if (cuType instanceof TypeDeclaration) {
				TypeDeclaration t = (TypeDeclaration) cuType;
				// Matching is by simple name on top-level TypeDeclarations only, so enums,
				// annotation types and nested types never reach processClass from here.
				if (t.getName().getIdentifier().equals(type.getElementName())) {
					//found it
					processClass(t.resolveBinding(), type.getJavaProject(), collectMethodInfo);
					break;
				}
			}
		}
	}

	/**
	 * Look for classes that annotated as web services using the binary type interfaces
	 * @throws JavaModelException 
	 **/
	private void collectFromBinaries(IJavaProject project, boolean collectMethodInfo) 
    throws JavaModelException
	{
		IClasspathEntry[] entries = project.getRawClasspath();
		for (IClasspathEntry entry : entries) {
			int kind = entry.getEntryKind();
			if (kind == IClasspathEntry.CPE_VARIABLE) {
				// Variable entries are resolved first so that they can fall into the library or
				// container cases below.
				entry = JavaCore.getResolvedClasspathEntry(entry);
				if (entry == null) {
					continue;
				}
				kind = entry.getEntryKind();
			}

			switch (kind) {
			case IClasspathEntry.CPE_CONTAINER:
				// we only want to look at J2EE and Java based containers
				IClasspathContainer container = JavaCore.getClasspathContainer(entry.getPath(), project);
				// Only web app library, J2EE component and user library containers are scanned;
				// the JRE and other containers, plain library entries, projects and sources are
				// skipped.
				if(container instanceof WebAppLibrariesContainer ||
						container instanceof J2EEComponentClasspathContainer ||
						(container != null && container.getPath().toString().startsWith("org.eclipse.jdt.USER_LIBRARY"))){ //$NON-NLS-$1
					IPackageFragmentRoot[] roots = project.findPackageFragmentRoots(entry);
					for (IPackageFragmentRoot root : roots) {
						// Only need to look at binaries
						if (root.getKind() != IPackageFragmentRoot.K_BINARY) {
							continue;
						}
						if (ToolsSettings.isTraceMode()) {
				        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** Begin searching JAX-WS Web service from " + entry.getPath()));
						}

						processBinaryClasses(project, root, collectMethodInfo);

						if (ToolsSettings.isTraceMode()) {
				        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** Finished searching JAX-WS Web service from " + entry.getPath()));
						}
					}
				}
				break;
			case IClasspathEntry.CPE_LIBRARY:
				if (ToolsSettings.isTraceMode()) {
		        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** JAX-WS Web service collector ignorning libary entry " + entry.getPath()));
				}
				break;
			default:
				if (ToolsSettings.isTraceMode()) {
		        	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("*** JAX-WS Web service collector ignorning classpath entry " + entry.getPath()));
				}
			}
		}
	}

	/**
	 * Look through a package fragment root.
	 * @param project
	 * @param root
	 */
	private void processBinaryClasses(IJavaProject project, IPackageFragmentRoot root, boolean collectMethodInfo) 
	{
		int kind = 0;
		try {
			kind = root.getKind();
			if (kind != IPackageFragmentRoot.K_BINARY) {
				return;
			}
		} catch (JavaModelException e) {
			return;
		}
		IJavaElement[] children = null;
		try {
			children = root.getChildren();
		} catch (JavaModelException e) {
			return;
		}
		
		for (IJavaElement child : children) {
			IPackageFragment fragment = (IPackageFragment) child;
			IClassFile [] classFiles = null;
			try {
				classFiles = fragment.getClassFiles();
			} catch (JavaModelException e) {
				continue;
			}
			for (IClassFile classFile : classFiles) {
				IType type = classFile.getType();
				if(checkClassType(type)){
					processClass(classFile, project, collectMethodInfo);
				}
			}
		}
	}

	/**
	 * Process this class. a binding for the type
	 * is passed in.
	 * @param typeBinding
	 * @param project
	 */
	protected abstract void processClass(ITypeBinding typeBinding, IJavaProject project, boolean collectMethodInfo);
	
	/**
	 * Process this class. This class is from a binary.
	 * @param classFile
	 * @param project
	 */
	protected abstract void processClass(IClassFile classFile, IJavaProject project, boolean collectMethodInfo);

	/**
	 * Given a class from a binary, determine next steps.
	 * By default this does nothing, but allows you to look inside
	 * the contents of this class
	 * @param cls the IClassFile
	 * @param jproject   the java project
	 */
	protected void processClassForAnnotations(IClassFile cls, IJavaProject jproject) {
		return;
	}

	/**
	 * Return an AST CompilationUnit for the given ICompilationUnit
	 * @param icu
	 * @return
	 */
	protected CompilationUnit parseForCompilationUnit(ICompilationUnit icu) {
		if(parser_ == null){
			// The parser is created once and reused. It keeps state between calls, so source and
			// bindings must be set again before every createAST, and concurrent use of one
			// collector is unsafe.
			parser_ = ASTParser.newParser(AST.JLS3);
		}
		parser_.setSource(icu);
		parser_.setResolveBindings(true);
		CompilationUnit cu = (CompilationUnit)parser_.createAST(null);
		return cu;
	}

	
	/**
	 * Return an MethodOperationInfo object for the given IMethodBinding
	 * @param methodBinding
	 * @return
	 */
	protected MethodOperationInfo createMethodOperationInfo(IMethodBinding methodBinding) {
		// obtain method name
		String methodName = methodBinding.getName();
		// obtain return type
		ITypeBinding returnType = methodBinding.getReturnType();
		// obtain parameter types
		ITypeBinding[] parameterTypes = methodBinding.getParameterTypes();

		MethodOperationInfo methodOperationInfo = new MethodOperationInfo();
		methodOperationInfo.setMethodName(methodName);
		methodOperationInfo.setReturnTypeName(returnType.getQualifiedName());
		for (ITypeBinding typeBinding : parameterTypes) {
			methodOperationInfo.addParameterTypeName(typeBinding.getQualifiedName());
		}
		
		return methodOperationInfo;
	}

	/**
	 * Return an MethodOperationInfo object for the given method name and descriptor in bytecode format
	 * @param methodName
	 * @param bytes
	 * @return
	 */
	protected MethodOperationInfo createMethodOperationInfoFromBytecode(char[] methodName, char[] bytes ) {
		// A descriptor must start with '('; for anything else, including an empty array, the
		// method returns null.
		if( bytes.length == 0 || bytes[0] != '(' ) {
			return null;
		}
		MethodOperationInfo methodOperationInfo = new MethodOperationInfo();
		methodOperationInfo.setMethodName(String.valueOf(methodName));
		int arrayDimensions = 0;
		boolean isReturnType = false;
		StringBuffer typeName = new StringBuffer();
		// The descriptor is walked after '('. For example "(I[Ljava/lang/String;)V" gives
		// parameters int and java.lang.String[] and return type void; everything after ')' is
		// treated as the return type.
		for(int i=1; i<bytes.length; i++) {
			if( bytes[i] == ')' ) {
				isReturnType = true;
				continue;
			}
			if( bytes[i] == '[' ) {
				// '[' prefixes accumulate and are applied as "[]" suffixes to the next type, then
				// reset to zero.
				++arrayDimensions;
				continue;
			}
			
			typeName.setLength(0);
			switch(bytes[i]) {
			case 'B':
				typeName.append("byte");
				break;
			case 'C':
				typeName.append("char");
				break;
			case 'D':
				typeName.append("double");
				break;
			case 'F':
				typeName.append("float");
				break;
			case 'I':
				typeName.append("int");
				break;
			case 'J':
				typeName.append("long");
				break;
			case 'S':
				typeName.append("short");
				break;
			case 'V':
				typeName.append("void");
				break;
			case 'Z':
				typeName.append("boolean");
				break;
			case 'L':
				for(int j=i+1; j<bytes.length; j++) {
					if( bytes[j] == ';' ) {
						// The outer index jumps to the ';' so the class name's letters are not
						// read again as primitive codes. Without a ';' the inner loop runs to the
						// end and the name is taken as it stands.
						i = j;  // increment the outer loop too
						break;
					}
					if( bytes[j] == '/' ) {
						typeName.append('.');
					}
					else {
						typeName.append(bytes[j]);
					}
				}
				break;
			default:
				// Unknown characters are skipped without resetting the array dimension count.
				continue;
			}
			
			if( typeName.length() > 0 ) {
				for(int j=0; j<arrayDimensions; j++)
					typeName.append("[]");
				
				String typeNameString = typeName.toString();
				if( isReturnType )
					methodOperationInfo.setReturnTypeName(typeNameString);
				else
					methodOperationInfo.addParameterTypeName(typeNameString);
				
				arrayDimensions = 0;
			}
		}
		return methodOperationInfo;
	}

	/**
	 * Utility routine to get the full name of the type as it is defined in the java code. The type name in
	 * the bytecode separates the package name components with '/' instead of '.'; these are converted
	 * in place before the qualifier and simple name are joined again.
	 * @param typeNameBytecode
	 * @return
	 */
	protected String getTypeNameFromBytecode(char[] typeNameBytecode) {
		// The caller's array is changed in place: every '/' becomes '.'.
		for(int i=0; i<typeNameBytecode.length; i++) {
			if( typeNameBytecode[i] == '/' ) {
				typeNameBytecode[i] = '.';
			}
		}
		char[] packageName = Signature.getSignatureQualifier(typeNameBytecode);
		char[] className = Signature.getSignatureSimpleName(typeNameBytecode);
		StringBuffer typeName = new StringBuffer();
		// Names with no package part produce just the simple name, with no leading '.'.
		if( packageName.length > 0 ) {
			typeName.append(packageName).append('.');
		}
		typeName.append(className);
		return typeName.toString();
	}
}
