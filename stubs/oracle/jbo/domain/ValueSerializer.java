// Stand-in for the host framework's attribute value serializer interface.
package oracle.jbo.domain;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface ValueSerializer {
  Node getXMLContentNode(Document xmlDoc, Object attrValue);

  Object getXMLContentValue(Node attrNode);
}
