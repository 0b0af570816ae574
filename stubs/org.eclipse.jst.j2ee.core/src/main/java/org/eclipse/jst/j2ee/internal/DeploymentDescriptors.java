/* Stand-in for WTP's deployment descriptor models (web.xml, ejb-jar.xml, application-client.xml and
   webservices.xml): their EMF classes, built here at run time from the elements each one maps, and their files,
   read and written through the translator framework of org.eclipse.wst.common.emf. That framework keeps the DOM
   of a file: the elements a class does not map stay where they are, and new elements go in at the place the
   order of the mapped elements gives. The model of a file is shared by all who open it; it is read again when
   the file changed since. */
package org.eclipse.jst.j2ee.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.EJBLink;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.ServiceImplBean;
import org.eclipse.jst.j2ee.webservice.wsdd.ServletLink;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLPort;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLService;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.EJBLinkImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.HandlerChainImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.HandlerImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.HandlersChainsImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.PortComponentImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.ServiceImplBeanImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.ServletLinkImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WSDLPortImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WSDLServiceImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WebServiceDescriptionImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WebServicesImpl;
import org.eclipse.jst.javaee.applicationclient.ApplicationClient;
import org.eclipse.jst.javaee.applicationclient.internal.impl.ApplicationClientImpl;
import org.eclipse.jst.javaee.core.PortComponentRef;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;
import org.eclipse.jst.javaee.core.internal.impl.PortComponentRefImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefHandlerChainImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefHandlerChainsImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefHandlerImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefImpl;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.EntityBean;
import org.eclipse.jst.javaee.ejb.MessageDrivenBean;
import org.eclipse.jst.javaee.ejb.SessionBean;
import org.eclipse.jst.javaee.ejb.internal.impl.EJBJarImpl;
import org.eclipse.jst.javaee.ejb.internal.impl.EnterpriseBeansImpl;
import org.eclipse.jst.javaee.ejb.internal.impl.EntityBeanImpl;
import org.eclipse.jst.javaee.ejb.internal.impl.MessageDrivenBeanImpl;
import org.eclipse.jst.javaee.ejb.internal.impl.SessionBeanImpl;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.jst.javaee.web.internal.impl.WebAppImpl;
import org.eclipse.wst.common.internal.emf.resource.ConstantAttributeTranslator;
import org.eclipse.wst.common.internal.emf.resource.EMF2DOMRenderer;
import org.eclipse.wst.common.internal.emf.resource.RootTranslator;
import org.eclipse.wst.common.internal.emf.resource.Translator;
import org.eclipse.wst.common.internal.emf.resource.TranslatorResourceImpl;
import org.w3c.dom.Node;

/**
 * Unlike WTP, whose descriptor models are generated EMF packages that map every element of their
 * schemas, these classes share one dynamic package built at run time and have features only for
 * the elements the specs below name. An element that a spec lists with an empty feature name, such
 * as description or icon, gets none of WTP's accessors and only keeps its place among the mapped
 * ones.
 */
public final class DeploymentDescriptors {
	public static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee"; //$NON-NLS-1$
	public static final String JCP_NS = "http://xmlns.jcp.org/xml/ns/javaee"; //$NON-NLS-1$
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	/** the features of a QName element: its text, and the declaration of the text's prefix */
	private static final String QNAME = "QNAME"; //$NON-NLS-1$

	private static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();
	private static final Map<EClass, Supplier<? extends DDObject>> IMPLS = new HashMap<EClass, Supplier<? extends DDObject>>();
	private static final Map<EClass, String[]> SPECS = new HashMap<EClass, String[]>();
	private static final Map<EClass, Translator[]> TRANSLATORS = new HashMap<EClass, Translator[]>();
	/** file name -> root element, its class, the schema file prefix, the first version in the namespace of Java EE 7 */
	private static final Map<String, String[]> ROOTS = new HashMap<String, String[]>();
	private static final ResourceSet RESOURCES = new ResourceSetImpl();
	private static final Map<IFile, Long> STAMPS = new HashMap<IFile, Long>();

	static {
		PACKAGE.setName("dd"); //$NON-NLS-1$
		PACKAGE.setNsURI("platform:/plugin/org.eclipse.jst.j2ee.core/dd"); //$NON-NLS-1$
		PACKAGE.setEFactoryInstance(new EFactoryImpl() {
			public EObject create(EClass eClass) {
				DDObject o = IMPLS.get(eClass).get();
				o.eSetClass(eClass);
				return o;
			}
		});
		// Features: "name=element" a text element, "name=" the element's own text, "name=element:boolean",
		// "name=element:Class" a child, "name=element*:Class" children, "name=@attribute", "=a,b" elements the
		// class keeps as they are (they only place the mapped ones).
		cls("QName", null, DDObject::new, QNAME); //$NON-NLS-1$
		// WTP's ServiceRef also gives descriptions, display names, icons, handlers, mapped name,
		// injection targets and lookup name; here those elements are only kept, so none of them
		// can be read or set through the model.
		cls(ServiceRef.class, ServiceRefImpl::new, "=description,display-name,icon", "serviceRefName=service-ref-name", "serviceInterface=service-interface", "=service-ref-type", "wsdlFile=wsdl-file", "=jaxrpc-mapping-file", "serviceQname=service-qname:QName", "portComponentRefs=port-component-ref*:PortComponentRef", "=handler", "handlerChains=handler-chains:ServiceRefHandlerChains", "=mapped-name,injection-target,lookup-name");
		cls(PortComponentRef.class, PortComponentRefImpl::new, "serviceEndpointInterface=service-endpoint-interface", "=enable-mtom,mtom-threshold,addressing,respect-binding,port-component-link");
		cls(ServiceRefHandlerChains.class, ServiceRefHandlerChainsImpl::new, "handlerChains=handler-chain*:ServiceRefHandlerChain");
		cls(ServiceRefHandlerChain.class, ServiceRefHandlerChainImpl::new, "=service-name-pattern,port-name-pattern,protocol-bindings", "handlers=handler*:ServiceRefHandler");
		cls(ServiceRefHandler.class, ServiceRefHandlerImpl::new, "=description,display-name,icon", "handlerName=handler-name", "handlerClass=handler-class", "=init-param,soap-header,soap-role,port-name");
		// WTP's WebApp models the whole of web.xml, servlets and filters included; here
		// service-ref is its only feature, so every other element of the file is absent from the
		// model.
		cls(WebApp.class, WebAppImpl::new, "serviceRefs=service-ref*:ServiceRef");
		cls(ApplicationClient.class, ApplicationClientImpl::new, "=description,display-name,icon", "=env-entry,ejb-ref", "serviceRefs=service-ref*:ServiceRef", "=resource-ref,resource-env-ref,message-destination-ref,persistence-unit-ref,post-construct,pre-destroy,callback-handler,message-destination,data-source");
		cls(EJBJar.class, EJBJarImpl::new, "=module-name,description,display-name,icon", "enterpriseBeans=enterprise-beans:EnterpriseBeans", "=interceptors,relationships,assembly-descriptor,ejb-client-jar");
		cls(EnterpriseBeans.class, EnterpriseBeansImpl::new, "sessionBeans=session*:SessionBean", "entityBeans=entity*:EntityBean", "messageDrivenBeans=message-driven*:MessageDrivenBean");
		cls(SessionBean.class, SessionBeanImpl::new, "=description,display-name,icon", "ejbName=ejb-name", "=mapped-name,home,remote,local-home,local,business-local,business-remote,local-bean,service-endpoint,ejb-class,session-type,stateful-timeout,timeout-method,timer,init-on-startup,concurrency-management-type,concurrent-method,depends-on,init-method,remove-method,async-method,transaction-type,after-begin-method,before-completion-method,after-completion-method,around-invoke,around-timeout,env-entry,ejb-ref,ejb-local-ref", "serviceRefs=service-ref*:ServiceRef", "=resource-ref,resource-env-ref,message-destination-ref,persistence-context-ref,persistence-unit-ref,post-construct,pre-destroy,data-source,post-activate,pre-passivate,security-role-ref,security-identity");
		cls(MessageDrivenBean.class, MessageDrivenBeanImpl::new, "=description,display-name,icon", "ejbName=ejb-name", "=mapped-name,ejb-class,messaging-type,timeout-method,timer,transaction-type,message-destination-type,message-destination-link,activation-config,around-invoke,around-timeout,env-entry,ejb-ref,ejb-local-ref", "serviceRefs=service-ref*:ServiceRef", "=resource-ref,resource-env-ref,message-destination-ref,persistence-context-ref,persistence-unit-ref,post-construct,pre-destroy,data-source,security-role-ref,security-identity");
		cls(EntityBean.class, EntityBeanImpl::new, "=description,display-name,icon", "ejbName=ejb-name", "=mapped-name,home,remote,local-home,local,ejb-class,persistence-type,prim-key-class,reentrant,cmp-version,abstract-schema-name,cmp-field,primkey-field,env-entry,ejb-ref,ejb-local-ref", "serviceRefs=service-ref*:ServiceRef", "=resource-ref,resource-env-ref,message-destination-ref,persistence-context-ref,persistence-unit-ref,post-construct,pre-destroy,data-source,security-role-ref,security-identity,query");
		cls(WebServices.class, WebServicesImpl::new, "=description,display-name,icon", "webServiceDescriptions=webservice-description*:WebServiceDescription");
		cls(WebServiceDescription.class, WebServiceDescriptionImpl::new, "=description,display-name,icon", "webServiceDescriptionName=webservice-description-name", "wsdlFile=wsdl-file", "=jaxrpc-mapping-file", "portComponents=port-component*:PortComponent");
		// WTP's port component also lists its handlers; here the handler element is only kept, so
		// handlers show only through handlerChains.
		cls(PortComponent.class, PortComponentImpl::new, "=description,display-name,icon", "portComponentName=port-component-name", "wsdlService=wsdl-service:WSDLService", "wsdlPort=wsdl-port:WSDLPort", "enableMtom=enable-mtom:boolean", "=mtom-threshold,addressing,respect-binding,protocol-binding", "serviceEndpointInterface=service-endpoint-interface", "serviceImplBean=service-impl-bean:ServiceImplBean", "=handler", "handlerChains=handler-chains:HandlersChains");
		cls(WSDLService.class, WSDLServiceImpl::new, QNAME);
		cls(WSDLPort.class, WSDLPortImpl::new, QNAME);
		cls(ServiceImplBean.class, ServiceImplBeanImpl::new, "eEJBLink=ejb-link:EJBLink", "eServletLink=servlet-link:ServletLink");
		cls(EJBLink.class, EJBLinkImpl::new, "ejbLink=");
		cls(ServletLink.class, ServletLinkImpl::new, "servletLink=");
		cls(HandlersChains.class, HandlersChainsImpl::new, "handlerChain=handler-chain*:HandlerChain");
		cls(HandlerChain.class, HandlerChainImpl::new, "=service-name-pattern,port-name-pattern,protocol-bindings", "handlers=handler*:Handler");
		cls(Handler.class, HandlerImpl::new, "=description,display-name,icon", "handlerName=handler-name", "handlerClass=handler-class", "=init-param,soap-header,soap-role");
		for (Map.Entry<EClass, String[]> e : SPECS.entrySet())
			features(e.getKey(), e.getValue());
		root("web.xml", "web-app", "WebApp", "web-app_", "3.1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		root("ejb-jar.xml", "ejb-jar", "EJBJar", "ejb-jar_", "3.2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		root("application-client.xml", "application-client", "ApplicationClient", "application-client_", "7"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		root("webservices.xml", "webservices", "WebServices", "javaee_web_services_", "1.4"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	private DeploymentDescriptors() {
	}

	private static void cls(Class<?> type, Supplier<? extends DDObject> impl, String... features) {
		cls(type.getSimpleName(), type, impl, features);
	}

	private static void cls(String name, Class<?> type, Supplier<? extends DDObject> impl, String... features) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		PACKAGE.getEClassifiers().add(c);
		IMPLS.put(c, impl);
		SPECS.put(c, features);
	}

	private static void features(EClass c, String[] specs) {
		List<Translator> translators = new ArrayList<Translator>();
		for (String spec : specs) {
			if (QNAME.equals(spec)) {
				final EAttribute text = attribute(c, "combinedQName", false, false); //$NON-NLS-1$
				translators.add(new Translator(Translator.TEXT_ATTRIBUTE_VALUE, text));
				translators.add(new Translator("xmlns:*", attribute(c, "namespaceURI", false, false), Translator.DOM_ATTRIBUTE) { //$NON-NLS-1$ //$NON-NLS-2$
					public String getDOMName(Object owner) {
						String combined = (String) ((EObject) owner).eGet(text);
						int colon = combined == null ? -1 : combined.indexOf(':');
						return colon < 0 ? "xmlns" : "xmlns:" + combined.substring(0, colon); //$NON-NLS-1$ //$NON-NLS-2$
					}

					public boolean isMapFor(String domName) {
						return domName.startsWith("xmlns"); //$NON-NLS-1$
					}
				});
				continue;
			}
			int eq = spec.indexOf('='), colon = spec.indexOf(':', eq);
			String name = spec.substring(0, eq);
			String dom = spec.substring(eq + 1, colon < 0 ? spec.length() : colon);
			String type = colon < 0 ? null : spec.substring(colon + 1);
			boolean many = dom.endsWith("*"); //$NON-NLS-1$
			if (many)
				dom = dom.substring(0, dom.length() - 1);
			if (name.length() == 0)
				translators.add(new Translator(dom, attribute(c, "kept" + translators.size(), false, true))); //$NON-NLS-1$
			else if (dom.length() == 0)
				translators.add(new Translator(Translator.TEXT_ATTRIBUTE_VALUE, attribute(c, name, false, false)));
			else if (dom.startsWith("@")) //$NON-NLS-1$
				translators.add(new Translator(dom.substring(1), attribute(c, name, false, false), Translator.DOM_ATTRIBUTE));
			else if (type == null)
				translators.add(new Translator(dom, attribute(c, name, false, false)));
			else if (type.equals("boolean")) //$NON-NLS-1$
				translators.add(new Translator(dom, attribute(c, name, true, false), Translator.BOOLEAN_LOWERCASE));
			else {
				EReference r = EcoreFactory.eINSTANCE.createEReference();
				r.setName(name);
				r.setEType(PACKAGE.getEClassifier(type));
				r.setContainment(true);
				r.setUpperBound(many ? -1 : 1);
				c.getEStructuralFeatures().add(r);
				translators.add(new Child(dom, r));
			}
		}
		TRANSLATORS.put(c, translators.toArray(new Translator[translators.size()]));
	}

	private static EAttribute attribute(EClass c, String name, boolean bool, boolean many) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(bool ? EcorePackage.Literals.EBOOLEAN : EcorePackage.Literals.ESTRING);
		a.setUpperBound(many ? -1 : 1);
		c.getEStructuralFeatures().add(a);
		return a;
	}

	private static void root(String fileName, String element, String className, String schemaPrefix, String jcpVersion) {
		ROOTS.put(fileName, new String[] { element, className, schemaPrefix, jcpVersion });
		EClass c = (EClass) PACKAGE.getEClassifier(className);
		attribute(c, "namespace", false, false); //$NON-NLS-1$
		attribute(c, "schemaLocation", false, false); //$NON-NLS-1$
		attribute(c, "version", false, false); //$NON-NLS-1$
	}

	/** A new element of the class of that name. */
	public static EObject create(String className) {
		return PACKAGE.getEFactoryInstance().create((EClass) PACKAGE.getEClassifier(className));
	}

	@SuppressWarnings("unchecked")
	public static <T> T create(Class<T> type) {
		return (T) create(type.getSimpleName());
	}

	/** The element of a child feature, the child's class mapping its content. */
	private static class Child extends Translator {
		Child(String domName, EReference feature) {
			super(domName, feature);
		}

		protected Translator[] getChildren() {
			return TRANSLATORS.get(((EReference) getFeature()).getEReferenceType());
		}
	}

	/** The root element, with its namespace, schema location and version. */
	private static class Root extends RootTranslator {
		private final EClass rootClass;
		private Translator[] children;

		Root(String domName, EClass rootClass) {
			super(domName, rootClass);
			this.rootClass = rootClass;
		}

		protected synchronized Translator[] getChildren() {
			if (children == null) {
				List<Translator> list = new ArrayList<Translator>();
				list.add(new Translator("xmlns", rootClass.getEStructuralFeature("namespace"), DOM_ATTRIBUTE)); //$NON-NLS-1$ //$NON-NLS-2$
				list.add(new ConstantAttributeTranslator("xmlns:xsi", XSI_NS)); //$NON-NLS-1$
				list.add(new Translator("xsi:schemaLocation", rootClass.getEStructuralFeature("schemaLocation"), DOM_ATTRIBUTE)); //$NON-NLS-1$ //$NON-NLS-2$
				list.add(new Translator("version", rootClass.getEStructuralFeature("version"), DOM_ATTRIBUTE)); //$NON-NLS-1$ //$NON-NLS-2$
				for (Translator t : TRANSLATORS.get(rootClass))
					list.add(t);
				children = list.toArray(new Translator[list.size()]);
			}
			return children;
		}
	}

	/** A descriptor file: its DOM, kept by the renderer, and the root object mapped from it. */
	private static class DDResource extends TranslatorResourceImpl {
		private final Translator root;

		DDResource(URI uri, Translator root) {
			super(uri, new EMF2DOMRenderer() {
				public void serializeDocument(OutputStream out) throws IOException {
					strip(document.getDocumentElement()); // the serializer indents anew
					super.serializeDocument(out);
				}
			});
			((EMF2DOMRenderer) getRenderer()).setValidating(false);
			this.root = root;
		}

		/** Drops the white space between the elements of the element and of its descendants. */
		private static void strip(Node element) {
			for (Node n = element.getFirstChild(), next; n != null; n = next) {
				next = n.getNextSibling();
				if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0
						&& (n.getPreviousSibling() != null || next != null))
					element.removeChild(n);
				else
					strip(n);
			}
		}

		public Translator getRootTranslator() {
			return root;
		}

		public String getDoctype() {
			return null;
		}

		protected String getDefaultPublicId() {
			return null;
		}

		protected String getDefaultSystemId() {
			return null;
		}

		protected int getDefaultVersionID() {
			return 0;
		}
	}

	private static DDResource resource(IFile file, boolean load) {
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		DDResource resource = (DDResource) RESOURCES.getResource(uri, false);
		Long stamp = STAMPS.get(file);
		if (resource != null && (stamp == null || stamp.longValue() != file.getModificationStamp())) {
			resource.unload();
			RESOURCES.getResources().remove(resource);
			resource = null;
		}
		if (resource == null) {
			String[] root = ROOTS.get(file.getName());
			resource = new DDResource(uri, new Root(root[0], (EClass) PACKAGE.getEClassifier(root[1])));
			RESOURCES.getResources().add(resource);
			if (load && file.exists()) {
				try {
					resource.load(null);
				} catch (IOException e) {
					resource.getContents().clear();
				}
			}
			STAMPS.put(file, file.getModificationStamp());
		}
		return resource;
	}

	/**
	 * The root of the descriptor in that file (web.xml, ejb-jar.xml, application-client.xml or webservices.xml),
	 * read when first asked for or when the file changed since; null when there is none.
	 */
	public static synchronized EObject getRoot(IFile file) {
		DDResource resource = resource(file, true);
		return resource.getContents().isEmpty() ? null : (EObject) resource.getContents().get(0);
	}

	/**
	 * A new, empty root for that file at the version given (e.g. "2.5" for web.xml, "1.2" for webservices.xml), in
	 * the namespace of that Java EE level; the file is written on save.
	 */
	public static synchronized EObject createRoot(IFile file, String version) {
		DDResource resource = resource(file, false);
		resource.getContents().clear();
		String[] root = ROOTS.get(file.getName());
		EClass rootClass = ((Root) resource.getRootTranslator()).rootClass;
		EObject object = PACKAGE.getEFactoryInstance().create(rootClass);
		String ns = version.compareTo(root[3]) >= 0 ? JCP_NS : JAVAEE_NS;
		object.eSet(rootClass.getEStructuralFeature("namespace"), ns); //$NON-NLS-1$
		object.eSet(rootClass.getEStructuralFeature("schemaLocation"), ns + ' ' + ns + '/' + root[2] + version.replace('.', '_') + ".xsd"); //$NON-NLS-1$ //$NON-NLS-2$
		object.eSet(rootClass.getEStructuralFeature("version"), version); //$NON-NLS-1$
		resource.getContents().add(object);
		return object;
	}

	/** Writes the model of that file, if it holds one. */
	public static synchronized void save(IFile file) throws IOException {
		DDResource resource = resource(file, true);
		if (resource.getContents().isEmpty())
			return;
		resource.save(null);
		STAMPS.put(file, file.getModificationStamp());
	}
}
