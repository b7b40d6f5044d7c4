// Stand-in for the host framework's per-thread context; it only carries the locale.
package oracle.adf.share;

import java.util.Locale;

public class ADFContext {
  private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<>();

  private Locale locale;

  /** The current thread's context, made on first call. */
  public static ADFContext getCurrent() {
    if (CURRENT.get() == null) {
      CURRENT.set(new ADFContext());
    }
    return CURRENT.get();
  }

  public static boolean hasCurrent() {
    return CURRENT.get() != null;
  }

  /** The JVM default until a locale is set. */
  public Locale getLocale() {
    return locale != null ? locale : Locale.getDefault();
  }

  /** (host) */
  public void setLocale(Locale locale) {
    this.locale = locale;
  }
}
