/*
 * Holds a ResourceBundleWrapperRT through a soft reference, so the collector may reclaim it and
 * get() can return null. A deserialized copy never carries the wrapper; its get() always returns
 * null.
 */
package oracle.adf.resourcebundle.stringeditor.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;

import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;

public class ContextWrapper implements Serializable {
  static final long serialVersionUID = -1876585930330758661L;
  
  private transient SoftReference<ResourceBundleWrapperRT> obj;
  
  public ContextWrapper(ResourceBundleWrapperRT obj) {
    this.obj = new SoftReference<>(obj);
  }
  
  public ResourceBundleWrapperRT get() {
    return obj.get();
  }

  private void readObject(ObjectInputStream ois)
                 throws ClassNotFoundException, IOException {
    ois.defaultReadObject();   // to read non-transient fields
    // The transient field comes back null after reading, so it is rebuilt empty here; without
    // this, get() would throw NullPointerException instead of returning null.
    obj = new SoftReference<>(null);
  }

  private void writeObject(ObjectOutputStream oos) 
                 throws IOException {
    oos.defaultWriteObject();  // to write non-transient fields
  }
}
