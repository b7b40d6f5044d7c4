// Stand-in for the host framework's EntityImpl; empty here.
package oracle.jbo.server;

public class EntityImpl {
}
