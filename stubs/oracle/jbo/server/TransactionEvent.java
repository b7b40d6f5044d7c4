// Stand-in for the host framework's TransactionEvent; empty here.
package oracle.jbo.server;

public class TransactionEvent {
}
