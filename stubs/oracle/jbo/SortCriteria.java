// Stand-in for the host framework's sort criterion: one attribute, ascending or descending.
package oracle.jbo;

public class SortCriteria {
  private final String attributeName;
  private final boolean descending;

  public SortCriteria(String attributeName, boolean descending) {
    this.attributeName = attributeName;
    this.descending = descending;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public boolean isDescending() {
    return descending;
  }
}
