/*
 * Holds path strings in insertion order alongside a map from each path to a label, and put,
 * remove, clear and removeWithPrefix change both together. Callers read paths through getKeys and
 * labels through labelFor. uniquePath stands apart and builds a path in a directory that no
 * existing file occupies.
 */
package com.rallerel.filemanager.util;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The clipboard: paths in insertion order, with a label (COPY or CUT) for each in a separate map.
 */
public class PathRegistry {
    Set keys = new LinkedHashSet();
    Map labels = new HashMap();

    public void clear() {
        this.keys.clear();
        this.labels.clear();
    }

    public Set getKeys() {
        // Returns the set itself, so changes made through it do not reach the label map.
        return this.keys;
    }

    public String labelFor(String key) {
        // Null for a path that was never labelled or was removed.
        return (String) this.labels.get(key);
    }

    public void put(String key, String label) {
        this.keys.add(key);
        this.labels.put(key, label);
    }

    public void remove(String key) {
        this.keys.remove(key);
        this.labels.remove(key);
    }

    /**
     * Matching is on raw string prefix, so prefix /sd/a removes /sd/a/x and also /sd/ab; removing
     * through the iterator avoids a ConcurrentModificationException.
     */
    public synchronized void removeWithPrefix(String prefix) {
        Iterator iterator = this.keys.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            String key = (String) iterator.next();
            if (!key.startsWith(prefix))
                continue;
            iterator.remove();
            this.labels.remove(key);
        }
    }

    /**
     * Gives each element of the collection the same label; a path already present keeps its
     * insertion position but gets the new label.
     */
    public void addAllLabeled(Collection collection, String label) {
        Iterator iterator = collection.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            String key = (String) iterator.next();
            this.keys.addAll(collection);
            this.labels.put(key, label);
        }
    }

    public int size() {
        return this.keys.size();
    }

    // Prefixes the name with "copy_" until no file with that path exists.
    public String uniquePath(String directory, String name) {
        String path = directory + File.separator + name;
        File file = new File(path);
        while (true) {
            if (!file.exists())
                return path;
            // With a.txt and copy_a.txt both present, this yields copy_copy_a.txt.
            name = "copy_" + name;
            path = directory + File.separator + name;
            file = new File(path);
        }
    }
}
