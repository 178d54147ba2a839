package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in, under Robolectric, for the native engine's configuration of an account: the values of
 * the account's configuration file (the wap-provisioningdoc that provisioning stores, nested
 * characteristics holding parms), read when the engine loads the account. A key such as
 * /application/serviceproviderext/storecatalogueurl names the characteristics' types and the parm's
 * name, in the case the file gives them; a key the file lacks raises ConfigNotFound, so the
 * caller's own default applies. The whole file is one full configuration.
 */
@Implements(Configuration.class)
public class ShadowConfiguration {
    private final Map<String, String> values = new HashMap<>();

    /** Reads the configuration file; an empty or unreadable one holds no keys. */
    void load(String path) {
        File file = new File(path);
        if (file.length() == 0) {
            return;
        }
        try {
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement(), "");
        } catch (Exception e) {
            values.clear();
        }
    }

    private void read(Element parent, String prefix) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            if ("characteristic".equals(element.getTagName())) {
                read(element, prefix + "/" + element.getAttribute("type"));
            } else if ("parm".equals(element.getTagName())) {
                values.putIfAbsent(prefix + "/" + element.getAttribute("name"), element.getAttribute("value"));
            }
        }
    }

    @Implementation
    protected String getString(String key) throws Configuration.ConfigNotFound {
        String value = values.get(key);
        if (value == null) {
            throw new Configuration.ConfigNotFound(key);
        }
        return value;
    }

    @Implementation
    protected int getInt(String key) throws Configuration.ConfigNotFound {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            throw new Configuration.ConfigNotFound(key);
        }
    }

    @Implementation
    protected boolean getBoolean(String key) throws Configuration.ConfigNotFound {
        String value = getString(key).trim();
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        throw new Configuration.ConfigNotFound(key);
    }

    /** The values of the key's %d filled with 1, 2, … (or 0, 1, …) up to the first one missing. */
    @Implementation
    protected List<String> getIndexedStringList(String key) throws Configuration.ConfigNotFound {
        List<String> list = new ArrayList<>();
        int index = values.containsKey(String.format(key, 0)) ? 0 : 1;
        for (String value; (value = values.get(String.format(key, index))) != null; index++) {
            list.add(value);
        }
        if (list.isEmpty()) {
            throw new Configuration.ConfigNotFound(key);
        }
        return list;
    }

    @Implementation
    protected boolean isFull() {
        return true;
    }
}
