// Stand-in for the host's record of one locale's application bundles, built by the host.
package oracle.javatools.resourcebundle;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AppBundleInfo {
  private final Locale locale;
  private final String overrideBundleId;
  private final Map<String, BundleRegistrationInfo> bundleListMap = new LinkedHashMap<>();

  public AppBundleInfo(Locale locale, String overrideBundleId) {
    this.locale = locale;
    this.overrideBundleId = overrideBundleId;
  }

  /** Bundle id to registration, in registration order. */
  public Map<String, BundleRegistrationInfo> getBundleListMap() {
    return bundleListMap;
  }

  /** The application's override XLIFF bundle for this locale, made empty where there is none. */
  public ResourceBundleWrapperRT getOrCreateAppOverrideBundle() {
    return ((ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager())
      .getOrCreateXliffBundle(overrideBundleId, locale,
                              Thread.currentThread().getContextClassLoader());
  }
}
