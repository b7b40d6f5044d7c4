// Stand-in for the host framework's AttributeDefImpl; empty here.
package oracle.jbo.server;

public class AttributeDefImpl {
}
