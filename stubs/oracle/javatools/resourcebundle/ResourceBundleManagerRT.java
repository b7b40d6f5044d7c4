// Stand-in for the host's run-time bundle manager: reads the application's XLIFF and properties
// bundles from the class path and keeps one wrapper per bundle id and locale.
package oracle.javatools.resourcebundle;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * getBundle caches wrappers under "id_locale", trying an XLIFF file chain before a properties
 * bundle unless the thread's xliff-only flag is set, when a cached properties wrapper also gives
 * null; bundles not found are not cached. The chain is base, _lang, then _lang_COUNTRY, later
 * files overriding earlier keys, so Locale.ENGLISH tries only base and _en. A target beats its
 * source, a note becomes description metadata, and getOrCreateXliffBundle caches an empty wrapper
 * when none exists.
 */
public class ResourceBundleManagerRT extends ResourceBundleManager {
  private final ThreadLocal<Boolean> xliffOnly = new ThreadLocal<>();
  private final Map<String, ResourceBundleWrapperRT> wrappers = new HashMap<>();

  public void setXliffOnlyTL(boolean xliffOnly) {
    this.xliffOnly.set(xliffOnly);
  }

  /** The bundle's wrapper, or null where it is not on the class path. */
  public synchronized ResourceBundleWrapperRT getBundle(String bundleId, Locale locale,
                                                        ClassLoader loader) {
    boolean onlyXliff = Boolean.TRUE.equals(xliffOnly.get());
    ResourceBundleWrapperRT wrapper = wrappers.get(key(bundleId, locale));
    if (wrapper == null) {
      wrapper = loadXliff(bundleId, locale, loader);
      if (wrapper == null && !onlyXliff) {
        wrapper = loadProperties(bundleId, locale, loader);
      }
      if (wrapper != null) {
        wrappers.put(key(bundleId, locale), wrapper);
      }
    }
    return onlyXliff && !(wrapper instanceof XliffResourceBundleWrapper) ? null : wrapper;
  }

  synchronized ResourceBundleWrapperRT getOrCreateXliffBundle(String bundleId, Locale locale,
                                                              ClassLoader loader) {
    ResourceBundleWrapperRT wrapper = getBundle(bundleId, locale, loader);
    if (wrapper == null) {
      wrapper = new XliffResourceBundleWrapper(bundleId, locale,
                                               new LinkedHashMap<String, String>(),
                                               new HashMap<String, Map<String, String>>());
      wrappers.put(key(bundleId, locale), wrapper);
    }
    return wrapper;
  }

  /** Wrappers are kept per bundle id and locale. */
  private static String key(String bundleId, Locale locale) {
    return bundleId + "_" + locale;
  }

  /** bundleId as a path + .xlf, with the locale's _lang and _lang_COUNTRY files chained over it. */
  private static XliffResourceBundleWrapper loadXliff(String bundleId, Locale locale,
                                                      ClassLoader loader) {
    Map<String, String> values = new LinkedHashMap<>();
    Map<String, Map<String, String>> metadata = new HashMap<>();
    String[] chain =
      { "", "_" + locale.getLanguage(), "_" + locale.getLanguage() + "_" + locale.getCountry() };
    boolean found = false;
    for (int i = 0; i < chain.length; i++) {
      URL url = chain[i].endsWith("_") ? null
        : loader.getResource(bundleId.replace('.', '/') + chain[i] + ".xlf");
      if (url == null) {
        continue;
      }
      found = true;
      try {
        NodeList units = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(url.toString()).getElementsByTagName("trans-unit");
        for (int u = 0; u < units.getLength(); u++) {
          Element unit = (Element)units.item(u);
          String target = text(unit, "target");
          values.put(unit.getAttribute("id"), target != null ? target : text(unit, "source"));
          String note = text(unit, "note");
          if (note != null) {
            metadata.put(unit.getAttribute("id"), Collections.singletonMap("description", note));
          }
        }
      } catch (ParserConfigurationException | SAXException | IOException e) {
        throw new IllegalStateException("Cannot read " + url, e);
      }
    }
    return found ? new XliffResourceBundleWrapper(bundleId, locale, values, metadata) : null;
  }

  private static String text(Element unit, String tag) {
    NodeList nodes = unit.getElementsByTagName(tag);
    return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
  }

  private static ResourceBundleWrapperRT loadProperties(String bundleId, Locale locale,
                                                        ClassLoader loader) {
    ResourceBundle bundle;
    try {
      bundle = ResourceBundle.getBundle(bundleId, locale, loader);
    } catch (MissingResourceException e) {
      return null;
    }
    Map<String, String> values = new LinkedHashMap<>();
    for (String key : bundle.keySet()) {
      values.put(key, bundle.getString(key));
    }
    return new ResourceBundleWrapperRT(bundleId, locale, values,
                                       new HashMap<String, Map<String, String>>());
  }
}
