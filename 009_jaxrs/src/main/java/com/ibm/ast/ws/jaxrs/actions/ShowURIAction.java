/*
 * Builds the full URL of a selected JAX-RS resource and shows it in a resizable dialog whose text
 * field is read-only. selectionChanged stores the structured selection, and run reads its first
 * element. When that element is a WSInfo wrapping an AbstractJAXRSResource in a web project, run
 * asks getRestURIPattern for the base pattern. getRestURIPattern takes it from the web.xml servlet
 * mapping when web.xml exists; otherwise it reads @ApplicationPath from a subclass of the JAX-RS
 * Application type, parsed through the JDT AST. run then picks a server with
 * getDefaultExistingServer and builds the URL with computeDefaultURL, or with a localhost:9080
 * fallback. getRestURIPattern's annotation branch reads the wsInfo field that run sets, so run
 * must come first.
 */
package com.ibm.ast.ws.jaxrs.actions;

import com.ibm.ast.ws.jaxrs.common.plugin.Activator;
import com.ibm.ast.ws.jaxrs.common.plugin.Messages;
import com.ibm.ast.ws.jaxrs.model.AbstractJAXRSResource;
import com.ibm.ast.ws.jaxrs.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ws.ast.st.core.internal.util.J2EEUtil;
import com.ibm.ws.ast.st.core.model.IWebSphereServerBehaviour;

import java.net.URL;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.jst.j2ee.webapplication.Servlet;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.server.core.IWebModule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;

/**
 * This class is a context action that presents the URI in a dialog box
 *
 */
public class ShowURIAction  implements IObjectActionDelegate {
	/**
	 * Init-param name searched on every servlet in web.xml; a servlet that declares it is treated
	 * as the REST servlet.
	 */
	private String REST_APPLICATION  = "javax.ws.rs.Application"; //$NON-NLS-1$
	/**
	 * Supertype whose subtypes are searched for an application path when the project has no
	 * web.xml.
	 */
	private String REST_APPLICATION_CLASS = "javax.ws.rs.core.Application"; //$NON-NLS-1$
	/**
	 * Qualified annotation name compared against in checkForApplicationPath.
	 */
	private String JAVAX_WS_RS_APPLICATION_PATH = "javax.ws.rs.ApplicationPath"; //$NON-NLS-1$
	/**
	 * Replaced on every selection change and set to null when the selection is not structured.
	 */
	private IStructuredSelection selection = null;
	private AbstractJAXRSResource restData;
	/**
	 * Set in run and later read by getRestURIPattern to find the Java element when there is no
	 * web.xml.
	 */
	private WSInfo wsInfo;
	/**
	 * Created lazily in parseForCompilationUnit and reused by later parses.
	 */
	private ASTParser parser_;

	public ShowURIAction() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Only the first selected element is considered; any other selected elements are ignored.
		Object object = selection.getFirstElement();
		if(object instanceof WSInfo) {
			wsInfo = (WSInfo) object;
			Object content = wsInfo.getContent(null);
			if(content instanceof AbstractJAXRSResource) {
				restData = (AbstractJAXRSResource) content;
				IProject project = restData.getProject();
				if(project != null){
					IWebModule mod = J2EEUtil.getWebModule(project);
					if(mod != null){
						try{
							// A null result means no pattern was found, and getRestURIPattern has
							// already shown any warning, so nothing more is shown here.
							String uriPattern = getRestURIPattern(project);
							if(uriPattern != null){
								IServer defaultServer = getDefaultExistingServer(project);
								String path = restData.getFullPathValue();
								//if there is a default server associated with the project
								// compute the url that associates with the default server
								// if not, set default host name localhost, default port number 9080 (+0) and context root to project name
								if(defaultServer != null){
									String fullURL = computeDefaultURL(uriPattern+path, defaultServer, project);
									RESTURIDialog msg = new RESTURIDialog(Display.getDefault().getActiveShell(), fullURL); //$NON-NLS-1$
									msg.create();
									msg.open();
								}else{
									String fullURL = "http://localhost:9080/" + project.getName() + "/" + uriPattern+path; //$NON-NLS-1$ //$NON-NLS-2$
									RESTURIDialog msg = new RESTURIDialog(Display.getDefault().getActiveShell(), fullURL); //$NON-NLS-1$
									msg.create();
									msg.open();
								}
							}
						}catch(Exception e){e.printStackTrace();}
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		if(sel instanceof IStructuredSelection) {
			selection = (IStructuredSelection)sel;
		}
		else {
			selection = null;
		}
	}
	
	/**
	 * Get the REST URI pattern
	 * @return
	 */
	protected String getRestURIPattern(IProject project)
	{
		//Search WEB-INF/web.xml
		IVirtualComponent vc = ComponentCore.createComponent(project);
		// Whether this file exists decides which of the two lookup strategies is used.
		IVirtualFile webAppFile = getDeploymentDescriptorFile(vc, "WEB-INF/web.xml"); //$NON-NLS-1$
		if(webAppFile.exists()){
			WebArtifactEdit e = null;
			try{
				// Opened for read here and disposed in the finally block on every exit, including
				// the early return.
				e = WebArtifactEdit.getWebArtifactEditForRead(project);
				List list =  e.getWebApp().getServlets();
				Servlet restApplicationServlet = null;
				boolean foundRestServlet = false;
				// The break leaves only the init-param loop, so the outer loop keeps scanning, and
				// the last servlet that carries the param wins.
				for(Object o:list){
					if(o instanceof Servlet){
						Servlet s = (Servlet) o;
						List paramList =  s.getInitParams();
						for(Object param:paramList){
							if(param instanceof ParamValue){
								ParamValue p = (ParamValue) param;
								String name = p.getName();
								if(REST_APPLICATION.equals(name)){
									restApplicationServlet = s;
									foundRestServlet = true;
									break;
								}
							}
						}
					}
				}
				if(foundRestServlet){
					boolean foundServletMapping = false;
					// The first mapping whose servlet name equals the REST servlet's name returns
					// its cleaned pattern at once.
					List mappingList =  e.getWebApp().getServletMappings();
					for(Object mapping:mappingList){
						if(mapping instanceof ServletMapping){
							ServletMapping sm = (ServletMapping) mapping;
							if(sm!=null){
								Servlet s = sm.getServlet();
								if(s!=null){
									String sname = s.getServletName();
									if(sname!=null && sname.equals(restApplicationServlet.getServletName())){
										foundServletMapping = true;
										String uriPattern = sm.getUrlPattern();
										uriPattern = prepURIString(uriPattern);
										return uriPattern;
									}
								}
							}
						}
					}
					// A REST servlet without a mapping produces a warning that names it, then the
					// method returns null.
					if(!foundServletMapping){
						MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.ShowURIAction_0, 
								Messages.bind(Messages.ShowURIAction_1, restApplicationServlet.getServletName()));
					}
				}else{
					// Reached when no servlet declares the init param.
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.ShowURIAction_3, Messages.ShowURIAction_4);
				}
			}finally{
				if(e!=null){
					e.dispose();
				}
			}
			return null;
		}else{
			// The resource's id is turned back into a Java element only to reach its Java project.
			IJavaElement av = JavaCore.create(wsInfo.getId());
			if(av == null){
				return null;
			}
			IJavaProject prj = av.getJavaProject();
			try{
				// When the Application type is not on the project's classpath, the method returns
				// null without any warning.
				IType applicationPathClass = prj.findType(REST_APPLICATION_CLASS, new NullProgressMonitor());
				if(applicationPathClass != null){
					// The hierarchy is limited to the project, so only subtypes visible from it
					// are found.
					ITypeHierarchy hierarchy = applicationPathClass.newTypeHierarchy(prj, null, null);
					IType[] types = hierarchy.getAllSubtypes(applicationPathClass);
					
					for(IType type:types){
						String qname = type.getFullyQualifiedName();
						// Subclasses in these two package prefixes are skipped, and so are types
						// without a qualified name.
						if(qname == null || 
								qname.startsWith("com.ibm.ws.jax.rs") //$NON-NLS-1$
								|| qname.startsWith("org.apache.wink"))  //$NON-NLS-1$
						{ 
							continue;
						}
				
						ICompilationUnit icu = type.getCompilationUnit();
						if(icu != null){
							CompilationUnit cu = parseForCompilationUnit(icu);
							// The first subtype carrying a value returns it. Every subtype without
							// one shows its own warning, so several dialogs can appear before a
							// match.
							String valueApplicationPath = processCompilationUnit(cu, type, true);
							//TODO: Review the logic to determine how to get the appropriate applicationpath
							if(valueApplicationPath != null){
								valueApplicationPath = prepURIString(valueApplicationPath);
								return valueApplicationPath;
							}else{
								
								MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.ShowURIAction_5, Messages.ShowURIAction_6);
							}
						}
					}
				}
			}catch (JavaModelException e) {
				// Model errors are printed, and the method falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}
	private String prepURIString(String uriPattern){
		if(uriPattern == null){
			return null;
		}
		if(uriPattern.startsWith("/") && !uriPattern.equals("/*")){ //$NON-NLS-1$ //$NON-NLS-2$
			uriPattern = uriPattern.substring(1);
		}
		if(uriPattern != null && uriPattern.endsWith("/*")) { //$NON-NLS-1$
			 return uriPattern.substring(0, uriPattern.lastIndexOf("/*")); //$NON-NLS-1$
		 }else if (uriPattern != null && uriPattern.endsWith("/")) { //$NON-NLS-1$
			 return uriPattern.substring(0, uriPattern.lastIndexOf("/")); //$NON-NLS-1$
		 }
		 return uriPattern;
	}
	/**
	 * Get the a IVirtualFile from path in the project
	 * @param vc
	 * @param uri
	 * @return
	 */
	public static IVirtualFile getDeploymentDescriptorFile(IVirtualComponent vc, String uri) {
		// The uri is resolved relative to the component's root folder.
		IVirtualFile webAppFile = vc.getRootFolder().getFile(new org.eclipse.core.runtime.Path(uri));
		return webAppFile;
	}

	protected CompilationUnit parseForCompilationUnit(ICompilationUnit icu) {
		if(parser_ == null){
			// Uses the JLS3 AST level.
			parser_ = ASTParser.newParser(AST.JLS3);
		}
		parser_.setSource(icu);
		// ASTParser resets its settings after each createAST, so the source and the binding flag
		// are set again on every call. Bindings are required for processClass to read annotations.
		parser_.setResolveBindings(true);
		CompilationUnit workingAST = (CompilationUnit)parser_.createAST(null);
		return workingAST;
	}
	private String processCompilationUnit(CompilationUnit compilationUnit, IType type, boolean collectMethodInfo){
		List cuTypes = compilationUnit.types();
		for(Object cuTypeObject:cuTypes){
			if(cuTypeObject instanceof TypeDeclaration){
				TypeDeclaration typeDecl = (TypeDeclaration) cuTypeObject;
				// Only top-level types are matched, and only by simple name; a nested type finds
				// no match and gives null.
				if(typeDecl.getName().getIdentifier().equals(type.getElementName())){
					return processClass(typeDecl.resolveBinding(), type.getJavaProject(), collectMethodInfo);
				}
			}
		}
		return null;
	}
	protected String processClass(ITypeBinding typeBinding, IJavaProject javaProject, boolean collectMethodInfo)
	{
		String valueApplicationPath = null;
		try {
			if (typeBinding == null){
				return null;
			}
			// Go through the annotations of the class
			IAnnotationBinding[] annotationBindings = typeBinding.getAnnotations();
			// Returns the value of the first annotation that is an ApplicationPath with a string
			// value.
			for (final IAnnotationBinding annotationBinding : annotationBindings) {
				if ( annotationBinding != null )  {
					ITypeBinding annTypeBinding = annotationBinding.getAnnotationType();
					if ( annTypeBinding != null ) {
						//Look for ApplicationPath annotation
						valueApplicationPath = checkForApplicationPath(annotationBinding, typeBinding.getName());
						if (valueApplicationPath != null){
							return valueApplicationPath;
						}
					}
				}
			}
		}catch (Exception e) {
			// Failures are logged as info status and the method returns null.
			Activator.getDefault().getLog().log(StatusUtils.infoStatus(e.getMessage()));
		}
		return null;

	}
	/**
	 * look for annotation if it's the annotation 'ApplicationPath', retrieve value
	 * @param annotationBinding
	 * @param classOrMethodName
	 * @return
	 */
	private String checkForApplicationPath(IAnnotationBinding annotationBinding, String classOrMethodName){
		ITypeBinding annotationType = annotationBinding.getAnnotationType();
		String typeName = annotationType.getQualifiedName();
		// Only declared member pairs are read, so the result comes from an explicitly written
		// "value" attribute that holds a String.
		if(JAVAX_WS_RS_APPLICATION_PATH.equals(typeName)){
			IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
			for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
				String battrName = memberValuePair.getName();
				 
				Object battrValue = memberValuePair.getValue();
				if ( "value".equals(battrName) && battrValue instanceof String ) { //$NON-NLS-1$
					return (String) battrValue;
				}
			}
		}
		return null;
	}
	/**
	 * Compute the default URL to be used for a REST endpoint on the given server;
	 * falls back to localhost:9080 with the project name as context root
	 */
	public static String computeDefaultURL(String path, IServer server, IProject webProject){
		// When the server does not adapt to the WebSphere behaviour, the localhost fallback below
		// is used.
		IWebSphereServerBehaviour wsBehaviour = (IWebSphereServerBehaviour)server.loadAdapter(IWebSphereServerBehaviour.class, null);
		if (wsBehaviour != null) {
			URL url = wsBehaviour.getModuleRootURL(ServerUtil.getModule(webProject), false);
			// The path is appended to the module root URL text exactly as given, with no separator
			// added.
			return new StringBuffer(url.toString()).append(path).toString();
		}else{
			// Builds the same fallback URL as run uses when no server exists.
			return "http://localhost:9080/"+webProject.getName() //$NON-NLS-1$
						+ "/" //$NON-NLS-1$
						+path;
		}
	}
	/**
	 * Show the URI
	 *
	 */
	class RESTURIDialog extends MessageDialog{
		/**
		 * The REST URI to be displayed
		 */
		private String uri;

		/**
		 * Parent is the parent shell, uri is the REST URI to be displayed
		 * @param parent
		 * @param uri
		 */
		public RESTURIDialog(Shell parent, String uri) {
			super(parent, Messages.ShowURIAction_7, null,
				  Messages.ShowURIAction_8,
				  MessageDialog.INFORMATION,new String[] {IDialogConstants.OK_LABEL},0);
			// Adds resizing to the default shell style so that long URIs can be widened.
			setShellStyle(getShellStyle() | SWT.RESIZE);
			this.uri = uri;
		}
		@Override
		protected Control createCustomArea(Composite parent) {
			// An empty label fills a grid cell and acts as vertical spacing before the text field.
			new Label(parent, SWT.NONE); //add space
			Text text = new Text(parent, SWT.READ_ONLY| getMessageLabelStyle() | SWT.BORDER);
			text.setText(uri);
			// The field fills the available width, with a preferred width of 300 horizontal dialog
			// units.
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).hint(	convertHorizontalDLUsToPixels(300), SWT.DEFAULT).applyTo(text);
			return parent;
		}

	}
	/**
	 * Tries three sources in order: the module's default server, then the first server that
	 * already has the module, then the first available server that does not yet have it. Returns
	 * null when all three find nothing.
	 */
	private IServer getDefaultExistingServer(IProject project) {
		IModule module = ServerUtil.getModule(project);
		IServer preferredServer = null;
	    preferredServer = ServerCore.getDefaultServer(module);
	    if (preferredServer != null) {
	        return preferredServer;
	    }
	    IServer[] configuredServers = ServerUtil.getServersByModule(module, null);
	    if (configuredServers != null && configuredServers.length > 0) {
	    	return configuredServers[0];
	    }
	    IServer[] nonConfiguredServers = ServerUtil.getAvailableServersForModule(module, false, null);
	    if (nonConfiguredServers != null && nonConfiguredServers.length > 0) {
	        return nonConfiguredServers[0];
	    }
		return null;
	}
}
