// Stand-in for the host framework's row type: how a table reads and edits a row.
package oracle.jbo;

public interface Row {
  Object getAttribute(int index);

  void setAttribute(int index, Object value);
}
