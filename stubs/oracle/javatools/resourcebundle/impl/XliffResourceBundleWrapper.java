// Stand-in for the host's wrapper of an XLIFF bundle.
package oracle.javatools.resourcebundle.impl;

import java.util.Locale;
import java.util.Map;

import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;

public class XliffResourceBundleWrapper extends ResourceBundleWrapperRT {
  public XliffResourceBundleWrapper(String bundleId, Locale locale, Map<String, String> values,
                                    Map<String, Map<String, String>> metadata) {
    super(bundleId, locale, values, metadata);
  }

  /** Its keys and values: nothing overrides the override bundle. */
  public Map<String, String> getChainedKeyValueMap() {
    return getChainedKeyValueMapNoOverride();
  }
}
