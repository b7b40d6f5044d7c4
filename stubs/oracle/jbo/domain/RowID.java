// Stand-in for the host framework's row identifier: holds the string it was made from.
package oracle.jbo.domain;

public class RowID {
  private final String value;

  public RowID(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }
}
