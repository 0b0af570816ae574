package com.ibm.ast.ws.uddi.registry.datamodel;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A user defined category (taxonomy): its display name, the file of its values and the key of its tModel.
 */
public class Category {

    private String name;
    private String dataFile;
    private String key;

    public Category(String name, String dataFile, String key) {
        this.name = name;
        this.dataFile = dataFile;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getDataFile() {
        return dataFile;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The UDDI version 2 form of the key: a version 2 key is kept, a version 3 key is mapped to the name based (MD5)
     * UUID of its lower case form.
     */
    public String getV2StyleKey() {
        // A null key or one already starting with "uuid:", in any case, is returned unchanged.
        if (key == null || key.toLowerCase().startsWith("uuid:")) //$NON-NLS-1$
            return key;
        // The same key gives the same UUID in every run, and keys differing only in case map
        // alike, as "uddi:a.b" and "UDDI:A.B".
        return "uuid:" + UUID.nameUUIDFromBytes(key.toLowerCase().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
    }
}
