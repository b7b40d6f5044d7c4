// Stand-in for the string editor's find-and-replace dialog state (the editor is the host).
package oracle.adf.stringeditor.spi;

import java.util.Locale;

/**
 * Holds the search and replace terms, match-case flag and locale, one instance per thread made on
 * first request, with an updated count that only adds up.
 */
public class FindAndReplaceContext {
  private static final ThreadLocal<FindAndReplaceContext> INSTANCE = new ThreadLocal<>();

  private String singularSearch = "";
  private String singularReplace = "";
  private String pluralSearch = "";
  private String pluralReplace = "";
  private boolean matchCase;
  private Locale locale;
  private int updatedCount;

  /** The current thread's instance. */
  public static FindAndReplaceContext getInstanceForTaskflow() {
    if (INSTANCE.get() == null) {
      INSTANCE.set(new FindAndReplaceContext());
    }
    return INSTANCE.get();
  }

  public String getSingularSearch() {
    return singularSearch;
  }

  public void setSingularSearch(String singularSearch) {
    this.singularSearch = singularSearch;
  }

  public String getSingularReplace() {
    return singularReplace;
  }

  public void setSingularReplace(String singularReplace) {
    this.singularReplace = singularReplace;
  }

  public String getPluralSearch() {
    return pluralSearch;
  }

  public void setPluralSearch(String pluralSearch) {
    this.pluralSearch = pluralSearch;
  }

  public String getPluralReplace() {
    return pluralReplace;
  }

  public void setPluralReplace(String pluralReplace) {
    this.pluralReplace = pluralReplace;
  }

  public boolean getMatchCase() {
    return matchCase;
  }

  public void setMatchCase(boolean matchCase) {
    this.matchCase = matchCase;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public void incrementUpdatedCount(int count) {
    updatedCount += count;
  }

  /** (host) */
  public int getUpdatedCount() {
    return updatedCount;
  }

  @Override
  public String toString() {
    return "search=" + singularSearch + "/" + pluralSearch + " replace=" + singularReplace + "/" +
      pluralReplace + " locale=" + locale;
  }
}
