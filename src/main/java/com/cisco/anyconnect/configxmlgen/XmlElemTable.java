/*
 * Hashtable in which each key maps either to a plain value or to a child Hashtable of named
 * sub-entries. The child also keeps the parent's own value under VALUEKEY. The one-key get and put
 * read and write that own value, and the two-key forms address the child entries.
 */
package com.cisco.anyconnect.configxmlgen;

import java.util.Hashtable;

/**
 * Utility class to create a
 * hierarchical element table
 *
 */
public class XmlElemTable extends Hashtable {

    private static String VALUEKEY = "";

    public Object get(Object key) {
        Object obj = super.get(key);

        // If the key was promoted to a child table, its own value is returned.
        if (obj instanceof Hashtable) {
            obj = ((Hashtable) obj).get(VALUEKEY);
        }
        return obj;
    }

    public Object get(Object parentkey, Object key) {
        Object obj = super.get(parentkey);

        // Returns null when the parent holds only a plain value or is absent.
        if (obj instanceof Hashtable)
            obj = ((Hashtable)obj).get(key);
        else
            obj = null;

        return obj;
    }

    public Object put(Object key, Object obj) {
        Object ret = null;
        Object existing = super.get(key);

        // Replaces only the own value and keeps the existing child entries.
        if (existing instanceof Hashtable)
            ret = ((Hashtable)existing).put(VALUEKEY, obj);
        else
            ret = super.put(key, obj);

        return ret;
    }
    public Object put(Object parentKey, Object key, Object obj) {
        Object existing = super.get(parentKey);
        Hashtable child = null;

        if (existing instanceof Hashtable)
            child = (Hashtable) existing;
        else {
            // Promotes a plain value: after put("a","x") and then put("a","b","y"), get("a") is
            // "x" and get("a","b") is "y".
            child = new Hashtable();
            super.put(parentKey, child);

            if (existing != null)
                child.put(VALUEKEY, existing);
        }

        return child.put(key,obj);
    }
}
