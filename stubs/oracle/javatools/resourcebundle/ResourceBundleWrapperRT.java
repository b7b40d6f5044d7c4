// Stand-in for the host's wrapper of one application bundle in one locale; changes are kept in
// memory, in the application's override bundle.
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceBundleWrapperRT {
  private final String bundleId;
  private final Locale locale;
  private final Map<String, String> values;
  private final Map<String, Map<String, String>> metadata;

  public ResourceBundleWrapperRT(String bundleId, Locale locale, Map<String, String> values,
                                 Map<String, Map<String, String>> metadata) {
    this.bundleId = bundleId;
    this.locale = locale;
    this.values = values;
    this.metadata = metadata;
  }

  public String getBundleId() {
    return bundleId;
  }

  /** Every key with its value along the locale chain. */
  public Map<String, String> getChainedKeyValueMapNoOverride() {
    return values;
  }

  public Map<String, String> getMetadata(String key) {
    Map<String, String> m = metadata.get(key);
    return m != null ? m : Collections.<String, String>emptyMap();
  }

  /** Writes a key this bundle has into the override bundle registered for its locale. */
  public UpdateResult updateEntryNoDialog(String key, String value, Map<String, String> metadata) {
    if (!values.containsKey(key)) {
      return new UpdateResult(false);
    }
    ResourceBundleWrapperRT override =
      ResourceBundleUtils.getAppBundleInfoForLocale(locale).getOrCreateAppOverrideBundle();
    override.values.put(key, value);
    override.metadata.put(key, new HashMap<>(metadata));
    return new UpdateResult(true);
  }

  public static class UpdateResult {
    private final boolean result;

    UpdateResult(boolean result) {
      this.result = result;
    }

    public boolean getResult() {
      return result;
    }
  }
}
