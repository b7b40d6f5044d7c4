// Stand-in for the host framework's view object: the rows of one view object, in memory.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.SortCriteria;

public class ViewObjectImpl {
  private final List<Row> rows = new ArrayList<>();
  private int rangeStart = 0;
  private int rangeSize = -1;
  private String orderByClause;
  private SortCriteria[] sortCriteria;

  /** Makes a row of the class named like this one, with RowImpl for its final Impl. */
  public Row createRow() {
    String name = getClass().getName();
    try {
      return (Row)Class.forName(name.substring(0, name.length() - "Impl".length()) + "RowImpl",
                                true, getClass().getClassLoader()).newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Appends at the end here, while the framework's insertRow puts the row before the current row.
   */
  public void insertRow(Row row) {
    rows.add(row);
  }

  public void clearCache() {
    rows.clear();
  }

  public void executeEmptyRowSet() {
    rows.clear();
  }

  /** No current row is kept here. */
  public void reset() {
  }

  public void setRangeStart(int rangeStart) {
    this.rangeStart = rangeStart;
  }

  /** -1 for all rows. */
  public void setRangeSize(int rangeSize) {
    this.rangeSize = rangeSize;
  }

  @SuppressWarnings("unchecked")
  public Row[] getAllRowsInRange() {
    List<Row> sorted = new ArrayList<>(rows);
    Comparator comparator = getRowComparator();
    if (comparator != null) {
      Collections.sort(sorted, comparator);
    }
    int end = rangeSize < 0 ? sorted.size() : Math.min(sorted.size(), rangeStart + rangeSize);
    return sorted.subList(Math.min(rangeStart, end), end).toArray(new Row[0]);
  }

  /** Kept only: there is no SQL here. */
  public void setOrderByClause(String orderByClause) {
    this.orderByClause = orderByClause;
  }

  public void setSortCriteria(SortCriteria[] sortCriteria) {
    this.sortCriteria = sortCriteria;
  }

  public SortCriteria[] getSortCriteria() {
    return sortCriteria;
  }

  /** Null: rows in insertion order. */
  public Comparator getRowComparator() {
    return null;
  }
}
