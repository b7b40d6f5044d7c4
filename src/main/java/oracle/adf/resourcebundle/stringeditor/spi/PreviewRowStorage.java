/*
 * Holds one proposed search-and-replace change for a resource bundle entry: the bundle and key it
 * targets, the search and replacement text, an optional description and a wrapped context. It is
 * the row type accepted by PreviewChangesRowAdder.addPreviewChangesRow. All fields are final and
 * set once in the constructor, and serialization relies on the default field mechanism.
 */
package oracle.adf.resourcebundle.stringeditor.spi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.adf.resourcebundle.stringeditor.model.ContextWrapper;
import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;

/**
 * Maintain a dataholder representing message data used by the Preview functionality
 * in the Replace UI.
 */
public class PreviewRowStorage implements Serializable {
    
    static final long serialVersionUID = -7224472528491749663L;

    public final String bundleID;
    public final String bundleKey;
    public final String search;
    public final String replace;
    public final String description;
    public final ContextWrapper context;
   

    public PreviewRowStorage(String bundleID, String bundleKey, String search, String replace, 
                             String description, Object context) {
        this.bundleID    = bundleID;
        this.bundleKey   = bundleKey;
        this.search      = search;
        this.replace     = replace;
       
        // An empty description is stored as null, so "" and null both read back as null while "Fix
        // typo" is kept as given.
        this.description = description != null && description.length() != 0 ? description : null;
        // The context argument must be a ResourceBundleWrapperRT, otherwise the cast throws
        // ClassCastException before the object is built.
        this.context = new ContextWrapper((ResourceBundleWrapperRT)context);
    }
    /**
     * Perform deserialization
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
    }
    /**
     * Perform serialization
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Starts with Object's class-name-and-hash form so rows with equal fields stay
        // distinguishable in logs; the context is left out of the string.
        buf.append(super.toString());
        buf.append(" ID=" + bundleID);
        buf.append(" KEY=" + bundleKey);
        buf.append(" SRCH=" + search);
        buf.append(" REPL=" + replace);
        buf.append(" DESC=" + description);
        return buf.toString();
    }
}
