/*
 * Builds the find-and-replace preview as view-object rows and then writes the chosen replacements
 * into resource bundles. initPreview empties state, addPreviewChangesRow is called once per match,
 * and commitPreviewChanges walks the rows. Matches whose search text plus description equal an
 * earlier match's are not shown; they are folded into foldedDuplicates and receive the same
 * replacement as the shown row when it is committed. After a commit the rows are cleared and the
 * replace context is dropped, so a second commit does nothing until setReplaceContext is called
 * again. Sorting on PreviewRowID uses numeric comparators.
 */
package oracle.adf.resourcebundle.stringeditor.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.resourcebundle.stringeditor.impl.replace.XliffReplaceContext;
import oracle.adf.resourcebundle.stringeditor.spi.PreviewChangesRowAdder;
import oracle.adf.resourcebundle.stringeditor.spi.PreviewRowStorage;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;
import oracle.jbo.domain.RowID;
import oracle.jbo.server.ViewObjectImpl;

public class PreviewTextChangesVOImpl extends ViewObjectImpl implements PreviewChangesRowAdder {
  private static Logger logger = 
    Logger.getLogger(PreviewTextChangesVOImpl.class.getName());
  
  /**
   * Set by cancelPreview; clearRows and initPreview do not reset it.
   */
  private boolean cancelled = false;
    
  /**
   * Next PreviewRowID to hand out, starting at 1; clearRows does not reset it, so IDs and
   * getPreviewRowSize keep counting across previews on the same instance.
   */
  private volatile int nextRowId = 1;
  
  /**
   * Key is search + description as concatenated strings, so "OK" with a null description gives
   * "OKnull". A null value means one row was shown for the key and nothing was folded yet; a list
   * holds the folded matches.
   */
  private HashMap<String, ArrayList<PreviewRowStorage>> foldedDuplicates = 
    new HashMap<String, ArrayList<PreviewRowStorage>>();
  
  /**
   * These four fields only feed log messages.
   */
  private int maxDuplicatesSize = 0;
  private String maxDuplicatesKey = null;
  private int duplicateKeyIDPresented = 0;
  private int totalDuplicatesAdded = 0;
  
  private XliffReplaceContext replaceContext = null;
  
  public void setReplaceContext(XliffReplaceContext replaceContext) {
    this.replaceContext = replaceContext;
  }

  /**This is the default constructor (do not remove)
   */
  public PreviewTextChangesVOImpl() {
    if (logger.isLoggable(Level.FINER)) {
      logger.finer(getClass().getName() + " @ " + System.identityHashCode(this));
    }
  }

  /**
   * Clears the order-by clause so that only the sort criteria decide row order, which
   * getRowComparator then turns into a comparator.
   */
  public String setOrderByOrSortBy(SortCriteria[] sortCriteria) {
    setOrderByClause(null);
    setSortCriteria(sortCriteria);
    return null;
  }
  
  @Override
  public Comparator getRowComparator() {
    SortCriteria[] crit = getSortCriteria();
    // Only the first criterion is checked; a PreviewRowID sort ignores any later criteria.
    if (crit != null && crit[0] != null && 
        "PreviewRowID".equals(crit[0].getAttributeName())) {
      return crit[0].isDescending() ? descComp : fwdComp;
    }
    
    return super.getRowComparator();
  }
  
  /**
   * Compares row IDs as integers, so "10" sorts after "9"; comparing the ID strings would put "10"
   * before "9".
   */
  private static class RowIDComparator implements Comparator {
    private final boolean desc;
    
    public RowIDComparator(boolean desc) {
      this.desc = desc;
    }
  
    @Override
    public int compare(Object o1, Object o2) {
      int i1 = Integer.parseInt(((PreviewTextChangesVORowImpl)o1).
                        getPreviewRowID().toString());
      int i2 = Integer.parseInt(((PreviewTextChangesVORowImpl)o2).
                        getPreviewRowID().toString());
      if (desc) {
        return i2 < i1 ? -1 : (i2 == i1 ? 0 : 1);
      } else {
        return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
      }
    }
  }
  
  private RowIDComparator fwdComp = new RowIDComparator(false);
  private RowIDComparator descComp = new RowIDComparator(true);
  
  /**
   * Resets the folding map and its counters and empties the row set; nextRowId, cancelled and
   * replaceContext are left as they are.
   */
  private void clearRows() {
    foldedDuplicates.clear();
    
    maxDuplicatesKey = null;
    maxDuplicatesSize = 0;
    duplicateKeyIDPresented = 0;
    totalDuplicatesAdded = 0;
    
    clearCache();
    executeEmptyRowSet();
  }
  
  @Override
  public void initPreview() {
    clearRows();
  }
  
  /**
   * Only logs statistics; with FINER it also lists the keys in the largest folded group.
   */
  @Override
  public void deinitPreview() {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("foldedDuplicates.size()=" + foldedDuplicates.size() + ", " +
                  "totalDuplicatesAdded=" + totalDuplicatesAdded + 
                  " (" + (foldedDuplicates.size() + totalDuplicatesAdded) + "). " +
                  "Times duplicate ID/Key presented: " + duplicateKeyIDPresented);
    }
    if (maxDuplicatesKey != null && logger.isLoggable(Level.FINER)) {
      ArrayList<PreviewRowStorage> duplicates = foldedDuplicates.get(maxDuplicatesKey);
      if (duplicates != null) {
        StringBuilder buf = new StringBuilder(duplicates.size() * 80);
        for (PreviewRowStorage prs : duplicates) {
          buf.append("\n  " + prs.bundleKey);
        }
        logger.finer("duplicates.size()=" + duplicates.size() + " on " + 
                    maxDuplicatesKey + buf.toString());
      }
    }
  }
  
  @Override
  public int getPreviewRowSize() {
    return nextRowId - 1; 
  }
  
  @Override
  public void addPreviewChangesRow(PreviewRowStorage prs) {
    // Example: matches A, B and C with the same search "OK" and null description become one shown
    // row for A, and a list [B, C] under "OKnull".
    String prsKey = prs.search + prs.description;
    if (foldedDuplicates.containsKey(prsKey)) {
      ArrayList<PreviewRowStorage> duplicates = foldedDuplicates.get(prsKey);
      // A null value here means the shown row exists but nothing was folded yet, so the first
      // duplicate creates the list.
      if (duplicates == null) {
        duplicates = new ArrayList<PreviewRowStorage>();
        foldedDuplicates.put(prsKey, duplicates);  
      } else {
        // Check whether duplicate ID/Key pair presented - won't add
        // Debugging only
        if (logger.isLoggable(Level.FINE)) {
          for (PreviewRowStorage p : duplicates) {
            if (p.bundleKey.equals(prs.bundleKey) &&
                p.bundleID.equals(prs.bundleID)) {
              if (logger.isLoggable(Level.FINER)) {
                logger.finer("Ignoring duplicated ID/Key: " + p.bundleID + 
                             "/" + p.bundleKey);
              }
              duplicateKeyIDPresented++;
              return;
            }
          }
        }
      }
      duplicates.add(prs);
      totalDuplicatesAdded++;
      if (logger.isLoggable(Level.FINER)) {
        // The largest group is tracked only under FINER, matching the only place deinitPreview
        // reads it.
        if (duplicates.size() > maxDuplicatesSize) {
          maxDuplicatesKey = prsKey;
          maxDuplicatesSize = duplicates.size();  
        }
      }
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("Dup:  " + duplicates.size() + " " + prsKey + " (" + 
                      prs.bundleID + " / " + prs.bundleKey + ")");
      }
      return;
    }
    
    PreviewTextChangesVORowImpl row = (PreviewTextChangesVORowImpl)createRow();
    
    // Post-increment: the first row gets ID "1", and nextRowId then becomes 2.
    RowID rowID = new RowID(String.valueOf(nextRowId++));
    row.setPreviewRowID(rowID);
    row.setExclude(false);
    row.setBundleID(prs.bundleID);
    row.setBundleKey(prs.bundleKey);
    row.setSearch(prs.search);
    row.setReplace(prs.replace);
    if (prs.description != null) {
      row.setDescription(prs.description);
    }
    // commitPreviewChanges casts this value to ContextWrapper, so prs.context must be one.
    row.setMatcherUsed(prs.context);

    insertRow(row);
    
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Original: " + prsKey + " (" + 
                    prs.bundleID + " / " + prs.bundleKey + ")");
    }
    
    // Records the key with a null list so later matches with the same key get folded instead of
    // shown.
    foldedDuplicates.put(prsKey, null);
  }
  
  @Override
  public void commitPreviewChanges() {
    // Null after a rollback or an earlier commit, in which case nothing is written.
    if (replaceContext == null) {
      return;
    }
    
    boolean LOG_LEVEL_SET = logger.isLoggable(Level.WARNING);
    int updatedCount = 0;
    int failedUpdates = 0;
    
    ResourceBundleWrapperRT lastWrapper = null;
    String lastBundleID = null;

    reset();
    
    setRangeStart(0);
    // A range size of -1 with start 0 makes getAllRowsInRange return every row, not just the
    // current page.
    setRangeSize(-1);

    Row[] rows = getAllRowsInRange();
    
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Processing rows: " + rows.length + 
                  " foldedDuplicates.size()=" + foldedDuplicates.size() + 
                  " for: " + replaceContext);
    }
    
    for (Row r : rows) {
      PreviewTextChangesVORowImpl row = 
        (PreviewTextChangesVORowImpl)r;
      // Excluded rows are skipped before their folded duplicates are reached, so excluding a shown
      // row also skips every match folded under it.
      if (row.getExclude()) {
        continue;
      }
      
      String search = row.getSearch();
      String replace = row.getReplace();
      ResourceBundleWrapperRT wrapper = 
          ((ContextWrapper)row.getMatcherUsed()).get();
      // A reclaimed wrapper is replaced by the previous one when the bundle ID matches, and
      // otherwise is looked up again through the replace context by bundle ID.
      if (wrapper == null && row.getBundleID().equals(lastBundleID)) {
        wrapper = lastWrapper;
      }
      
      if (wrapper == null) {
        String bundleID = row.getBundleID();
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Reference to wrapper lost for " + bundleID + ":" + 
                      row.getBundleKey());
        }
        wrapper = replaceContext.getBundleWrapper(bundleID, null);
      }
      
      lastWrapper = wrapper;
      lastBundleID = row.getBundleID();
      
      String descr = row.getDescription();
      
      // An empty description becomes null so the folded key is rebuilt the way
      // addPreviewChangesRow built it for a null description, e.g. "OK" + null gives "OKnull".
      if (descr != null && descr.length() == 0) {
        descr = null;
      }
      
      Map<String,String> metadata = 
        ResourceBundleUtils.convertStringToMetadata(descr);

      if (wrapper.updateEntryNoDialog(row.getBundleKey(), replace, metadata).getResult()) {
        updatedCount++;
      } else {
        failedUpdates++;
        if (LOG_LEVEL_SET) {
          logger.warning(row.getBundleID() + ":" + row.getBundleKey() +
                         " (" + search + "/" + replace + ")");
        }
      }
      
      // Each folded match receives the shown row's replacement text and metadata, and counts
      // toward the same success and failure totals.
      ArrayList<PreviewRowStorage> prsList = foldedDuplicates.get(search + descr);
      if (prsList != null) {
        for (PreviewRowStorage prs : prsList) {
          wrapper = prs.context.get();
          if (wrapper == null && prs.bundleID.equals(lastBundleID)) {
            wrapper = lastWrapper;
          }
          
          if (wrapper == null) {
            String bundleID = prs.bundleID;
            if (logger.isLoggable(Level.FINE)) {
              logger.fine("Reference to wrapper lost for " + bundleID + 
                          " : " + prs.bundleKey);
            }
            wrapper = replaceContext.getBundleWrapper(bundleID, null);
          }
          
          lastWrapper = wrapper;
          lastBundleID = prs.bundleID;
          
          // Copy metadata
          if (wrapper.updateEntryNoDialog(prs.bundleKey, replace, metadata).getResult()) {
            updatedCount++;
          } else {
            failedUpdates++;
            if (LOG_LEVEL_SET) {
              logger.warning(prs.bundleID + ":" + prs.bundleKey +
                             " (" + search + "/" + replace + ")");
            }
          }
        }
      }
    }
    
    if (failedUpdates > 0) {
      if (logger.isLoggable(Level.SEVERE)) {
          logger.severe("Failed updates: " + failedUpdates + 
                        " (successful=" + updatedCount + ")");
      }
    } else {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Successful updates: " + updatedCount);
      }
    }
    // Reports the total, including folded matches, then empties the preview and drops the context.
    replaceContext.setUpdatedCount(updatedCount);
    
    clearRows();
    replaceContext = null;
  }
  
  @Override
  public void cancelPreview() {
    // Sets the flag before clearing, so isPreviewCancelled stays true from here on.
    cancelled = true;
    clearRows();
  }
  
  @Override
  public boolean isPreviewCancelled() {
    return cancelled;
  }
}
