// Stand-in for the host's bundle utilities: the per-locale registry and metadata text.
package oracle.javatools.resourcebundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceBundleUtils {
  private static final Map<Locale, AppBundleInfo> APP_BUNDLES = new HashMap<>();

  public static synchronized AppBundleInfo getAppBundleInfoForLocale(Locale locale) {
    return APP_BUNDLES.get(locale);
  }

  /** (host) */
  public static synchronized void setAppBundleInfoForLocale(Locale locale, AppBundleInfo info) {
    APP_BUNDLES.put(locale, info);
  }

  /** One name=value line an entry; "" for none. */
  public static String convertMetadataToDisplayString(Map<String, String> metadata) {
    StringBuilder buf = new StringBuilder();
    for (Map.Entry<String, String> entry : metadata.entrySet()) {
      buf.append(buf.length() == 0 ? "" : "\n")
        .append(entry.getKey()).append('=').append(entry.getValue());
    }
    return buf.toString();
  }

  /** The reverse of convertMetadataToDisplayString; an empty map for null or "". */
  public static Map<String, String> convertStringToMetadata(String text) {
    Map<String, String> metadata = new LinkedHashMap<>();
    if (text != null && text.length() > 0) {
      for (String line : text.split("\n")) {
        int eq = line.indexOf('=');
        metadata.put(line.substring(0, eq), line.substring(eq + 1));
      }
    }
    return metadata;
  }
}
