/*
 * Builds a UDDI registry model from the configured registry type and base URL, attaches one
 * taxonomy per supplied category set, and saves both through the default registry manager. Each
 * taxonomy's categories come from a delimited UTF-8 data file. readCategoryFile opens that file,
 * and loadData parses it line by line, nesting each category under the one whose code matches its
 * parent column. The fields currentTaxonomy and categoryList carry state from execute into
 * loadData, so parsed categories land in whichever taxonomy execute created last. setCategories
 * and setBaseURL must be called before execute; otherwise no taxonomies are added and both API
 * URLs are set to null.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.ws.internal.context.UDDIPreferenceContext;
import org.eclipse.jst.ws.internal.plugin.WebServicePlugin;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.internal.model.v10.registry.Name;
import org.eclipse.wst.ws.internal.model.v10.registry.RegistryFactory;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.TaxonomyFactory;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.Taxonomies;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistry;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistryFactory;
import org.eclipse.wst.ws.internal.registry.IRegistryManager;
import org.eclipse.wst.ws.internal.registry.RegistryService;
import org.eclipse.wst.ws.internal.registry.UDDIRegistryService;

public class BuildCategorySchemaCommand extends AbstractDataModelOperation{
    private WASPrivateUDDIRegistryType registryType;
    /**
     * Separates columns in a category data line. It is taken from the first character of the UDDI
     * preference, so any further characters are ignored.
     */
    private char columnDelimiter;
    /**
     * Opens and closes quoted values, inside which the column delimiter is kept as text. A doubled
     * string delimiter inside quotes stands for one literal delimiter.
     */
    private char stringDelimiter;
    /**
     * Category sets supplied through setCategories; each gives a taxonomy name, a tModel key and
     * the path of its data file.
     */
    private Category[] taxonomies;
    private String inquiryAPI;
    private String publishAPI;
    /**
     * Top-level category list of currentTaxonomy; loadData appends root categories here instead of
     * receiving the list as a parameter.
     */
    private EList categoryList;
    private Taxonomy currentTaxonomy;

    public BuildCategorySchemaCommand(WASPrivateUDDIRegistryType type)
    {
        registryType = type;
        UDDIPreferenceContext preferences = WebServicePlugin.getInstance().getUDDIPreferenceContext();
        // The preference must be non-empty, since charAt(0) throws on an empty string.
        columnDelimiter = preferences.getUddiCatDataColumnDelimiter().charAt(0);
        stringDelimiter = preferences.getUddiCatDataStringDelimiter().charAt(0);
    }

    /**
     * Returns OK only when every taxonomy file loads and the registry is saved. The first file
     * that fails to load stops the loop, and its status is returned without saving the registry.
     * Any exception is wrapped in an ERROR status with a generic message and reported.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        IStatus status = Status.OK_STATUS;
        try {
            
            // Set up the data structures and get an empty registry.
            UDDIRegistryService uddiRegistryService = UDDIRegistryService.instance();
            UDDIRegistry uddiRegistry = uddiRegistryService.newUDDIRegistry();
            uddiRegistry.setId(registryType.getID());
            uddiRegistry.setPublicationURL(publishAPI);
            uddiRegistry.setDiscoveryURL(inquiryAPI);
            Name name = RegistryFactory.eINSTANCE.createName();
            name.setValue(registryType.getName());
            uddiRegistry.getName().add(name);
            RegistryService registryService = RegistryService.instance();
            IRegistryManager regManager = registryService.getDefaultRegistryManager();
            
            //Taxonomies    
            if(taxonomies != null && taxonomies.length>0){
                // A new registry may have no Taxonomies container yet, so one is created and
                // attached before taxonomy references are added to it.
                Taxonomies registryTaxonomies = uddiRegistry.getTaxonomies();
                if( registryTaxonomies == null) {
                    registryTaxonomies = UDDIRegistryFactory.eINSTANCE.createTaxonomies();
                    uddiRegistry.setTaxonomies( registryTaxonomies);
                }
                
                EList taxonomyReferences = registryTaxonomies.getTaxonomy();
                
                for(int i = 0; i<taxonomies.length;i++) {
                    currentTaxonomy = registryService.newTaxonomy();
                    currentTaxonomy.setName(taxonomies[i].getName());
                    // The category set name serves as both the display name and the id of the
                    // taxonomy.
                    currentTaxonomy.setId(taxonomies[i].getName());
                    currentTaxonomy.setTmodelKey(taxonomies[i].getV2StyleKey());
                    
                    // categoryList must point at this taxonomy's list before readCategoryFile
                    // runs, because loadData adds root categories through this field.
                    categoryList = currentTaxonomy.getCategory();
                    status = readCategoryFile(taxonomies[i].getDataFile());
                    // A failed file ends the whole operation at once. Taxonomies saved in earlier
                    // iterations stay saved, but saveRegistry is never reached.
                    if(status.getSeverity() != Status.OK) {
                        getEnvironment().getStatusHandler().report(status);
                        return status;
                    }
                    taxonomyReferences.add(currentTaxonomy);
                    // The taxonomy is put in the registry's own list and also saved on its own.
                    // The reference returned by saveTaxonomy is what gets registered with the UDDI
                    // registry service.
                    Taxonomy currTaxonomyRef = regManager.saveTaxonomy(currentTaxonomy);
                    uddiRegistryService.addTaxonomy(uddiRegistry, currTaxonomyRef);
                }
            }
            
            // Runs only after all taxonomies have loaded, so a saved registry never refers to a
            // half-parsed taxonomy.
            regManager.saveRegistry(uddiRegistry);
            return Status.OK_STATUS;
                    
        }catch (Exception exc){
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,"Error while writing xml files", exc);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
    }
    
    /**
     * Opens the file as UTF-8 and hands parsing to loadData. Each kind of failure becomes an ERROR
     * status that is reported here and returned, so the caller only checks severity. For a
     * ParseException the message is the offending line followed by its line number. For example,
     * an unclosed quote on the fourth line of the file yields the line text followed by " 4".
     */
    private IStatus readCategoryFile(String fileName) {
        IStatus status = Status.OK_STATUS;
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UTF-8"));
            return loadData(br);

        } catch (FileNotFoundException e) {
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,"File not found"+fileName, e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        } catch (UnsupportedEncodingException e) {
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,"Unsupported Encoding"+"UTF-8", e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        } catch (IOException e) {
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,"Error while reading the file "+fileName, e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        } catch (ParseException e) {
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,e.getMessage() + " " + e.getErrorOffset(), e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
    }
    
    /**
     * Parses each non-blank line into columns (code, name, parent code) with a small state machine
     * over the two delimiters, and builds the category tree as it goes. Parents must come before
     * their children in the file. A child whose parent code has not been seen yet, including one
     * with an empty parent column, becomes a root category. A line with fewer than three columns
     * makes elementAt throw, and readCategoryFile does not catch that, so execute reports it as a
     * generic error.
     */
    private final IStatus loadData(BufferedReader br) throws IOException, ParseException {
        IStatus status = Status.OK_STATUS;

        String line = null;
        // Counts every line read, blank ones included, so the number matches the physical line in
        // the file.
        int lineNumber = 0;
        Vector values = new Vector();

        // Create a hash to contain the existing category elements
        Hashtable elements = new Hashtable();

        while ((line = br.readLine()) != null) {
            ++lineNumber;
            // Lines of only whitespace are skipped without producing a category.
            if (line.trim().length() == 0)
                continue;
            int index = 0;
            int length = line.length();
            boolean inStringDelimiters = false;
            // values is reused across lines, so it is cleared before each line's columns are
            // collected.
            values.removeAllElements();
            StringBuffer currentToken = new StringBuffer();
            while (index < length) {
                char currentChar = line.charAt(index);
                if (!inStringDelimiters) {
                    // Outside quotes, a column delimiter ends the current column even when it is
                    // empty, so two adjacent delimiters produce an empty column.
                    if (currentChar == columnDelimiter) {
                        values.addElement(currentToken.toString());
                        currentToken.setLength(0);
                        ++index;
                        continue;
                    }
                    // A string delimiter met outside quotes only switches to quoted mode. The
                    // delimiter itself is dropped, and text before it in the same column is kept.
                    if (currentChar == stringDelimiter) {
                        inStringDelimiters = true;
                        ++index;
                        continue;
                    }
                    currentToken.append(currentChar);
                    ++index;
                    continue;
                }
                if (currentChar != stringDelimiter) // Not a string delimiter
                {
                    currentToken.append(currentChar);
                    ++index;
                    continue;
                }
                if (index >= length - 1) //
                {
                    ++index; // A string delimiter at the end of the line
                                // closes the string so that
                    inStringDelimiters = false; // the line terminates
                                                // properly
                    continue;
                }
                // Inside quotes, a delimiter followed by another delimiter is an escaped literal.
                // With comma and double quote as delimiters, "a""b" yields a"b.
                char followingChar = line.charAt(index + 1);
                if (followingChar == stringDelimiter) // A client specified
                                                        // value of a
                                                        // string delimiter
                {
                    currentToken.append(stringDelimiter);
                    index += 2;
                    continue;
                }
                // Any other character after the delimiter means it closes the quote. Characters
                // between it and the next column delimiter are then skipped, so "ab"x,c gives the
                // columns ab and c.
                inStringDelimiters = false;
                int nextDelimiter = line.indexOf(columnDelimiter, index);
                // If no column delimiter follows the closing quote, scanning stops and the quoted
                // text becomes the last column through the add after the loop.
                if (nextDelimiter == -1)
                    break;
                values.addElement(currentToken.toString()); // We have the
                                                            // string value. No
                                                            // need to keep it
                                                            // in the buffer
                currentToken.setLength(0); // Clear the string buffer.
                inStringDelimiters = false;
                index = nextDelimiter + 1;
            }
            // Only an unclosed quote reaches this point. The reader is closed before
            // ParseException is thrown so the file is released.
            if (inStringDelimiters) // hit end of line inside a string
            {
                br.close();
                throw new ParseException(line, lineNumber);
            }
            // The final column has no trailing delimiter, so it is added after the scan.
            values.addElement(currentToken.toString());
            // Retrieve the key,name and parent key values
            String keyValue = (String)values.elementAt(0);
            String keyName = (String)values.elementAt(1);
            // Columns beyond the third are ignored.
            String parentKeyValue = (String)values.elementAt(2);

            // create a new category element for each line. It will need to be
            // attached to the correct element in the tree.
            org.eclipse.wst.ws.internal.model.v10.taxonomy.Category category = TaxonomyFactory.eINSTANCE.createCategory();
            category.setName(keyName);
            category.setCode(keyValue);

            // The lookup sees only codes from earlier lines. With the lines "1,Root," and
            // "11,Child,1", the first has an empty parent and becomes a root, and the second finds
            // Root and nests under it.
            org.eclipse.wst.ws.internal.model.v10.taxonomy.Category parent = (org.eclipse.wst.ws.internal.model.v10.taxonomy.Category)elements.get(parentKeyValue);

            // If a code appears twice, the later category replaces the earlier one in elements, so
            // children that follow attach to the newer category.
            if (parent != null) {
                parent.getCategory().add(category);
            } else {
                categoryList.add(category);
            }

            // Add our new category to the hash. It may be needed later if any
            // children are found.
            elements.put(keyValue, category);

        }

        br.close();

        return status;
    }
    
    public void setCategories(Category[] taxonomies) {
        this.taxonomies = taxonomies;
    }
    
    /**
     * Derives both endpoints from one base. A base of "base" gives "base/uddisoap/inquiryapi" and
     * "base/uddisoap/publishapi"; a trailing slash in the base would produce a double slash.
     */
    public void setBaseURL(String baseURL) {
        inquiryAPI = baseURL + "/uddisoap/inquiryapi";
        publishAPI = baseURL + "/uddisoap/publishapi";
    }

}
