/*
 * Writes no XML content for a value, and on reading yields a ContextWrapper around null, whose
 * get() returns null.
 */
package oracle.adf.resourcebundle.stringeditor.model;

import oracle.jbo.domain.ValueSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class NopValueSerializer implements ValueSerializer {
  
  public NopValueSerializer() {
  }

  public Node getXMLContentNode(Document xmlDoc, Object attrValue) {
    return null;
  }

  public Object getXMLContentValue(Node attrNode) {
    return new ContextWrapper(null);
  }

}
