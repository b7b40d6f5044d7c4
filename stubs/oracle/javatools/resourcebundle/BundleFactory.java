// Stand-in for the host's bundle factory: plain java.util.ResourceBundle lookup.
package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.ResourceBundle;

public class BundleFactory {
  public static ResourceBundle getBundle(String name, Locale locale, ClassLoader loader) {
    return ResourceBundle.getBundle(name, locale, loader);
  }
}
