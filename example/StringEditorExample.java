// Plays the string editor's part, the host that loads the plug-in: it registers the sample
// bundles, previews a find-and-replace through the plug-in's application module, then commits or
// rolls back; or it runs the token validator on one translation.

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.validator.ValidatorException;

import oracle.adf.resourcebundle.stringeditor.model.PreviewTextChangesVOImpl;
import oracle.adf.resourcebundle.stringeditor.model.StringEditorXliffAMImpl;
import oracle.adf.resourcebundle.stringeditor.model.client.StringEditorXliffAMClient;
import oracle.adf.resourcebundle.stringeditor.view.TokenBean;
import oracle.adf.share.ADFContext;
import oracle.adf.stringeditor.spi.FindAndReplaceContext;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;

import static oracle.adf.resourcebundle.stringeditor.model.PreviewTextChangesVORowImpl.*;

/**
 * Takes one of two paths. With -validate it checks one translation's {...} tokens through
 * TokenBean. Otherwise it parses flags, registers four sample bundles for English and fills the
 * thread's FindAndReplaceContext. It then calls initializeCategoryPlugin through the client proxy,
 * after which the module's preview view object holds the proposed changes. Rows are printed in
 * PreviewRowID order, the listed ones marked excluded, then committed or rolled back, and the
 * override bundle is printed. Exit status is 1 for a bad pattern or a rejected translation and 2
 * for bad arguments.
 */
public class StringEditorExample {
  private static final String USAGE =
    "usage: StringEditorExample [-locale TAG] [-matchCase] [-desc] [-exclude ID,ID...]" +
    " [-rollback] <search> <replace> [<pluralSearch> <pluralReplace>]\n" +
    "       StringEditorExample -validate <sourceText> <translation>";

  public static void main(String[] args) {
    // Set before either path runs, so the plug-in's messages, such as the bad-pattern text or the
    // validator's summary and detail, are looked up for English; TokenBeanTest shows that without
    // a context they come out as raw keys.
    ADFContext.getCurrent().setLocale(Locale.ENGLISH);
    if (args.length == 3 && "-validate".equals(args[0])) {
      validate(args[1], args[2]);
      return;
    }
    Locale locale = Locale.ENGLISH;
    boolean matchCase = false, desc = false, rollback = false;
    List<String> exclude = Collections.emptyList();
    int i = 0;
    // Stops before the last argument, so it is never taken as a flag, and at the first argument
    // not starting with "-". A flag value is consumed by ++i: for "-locale fr color hue" the loop
    // ends with i at 2 and two terms left.
    for (; i < args.length - 1 && args[i].startsWith("-"); i++) {
      if ("-locale".equals(args[i])) {
        // Bundles are registered for English only, so any other locale gives an empty preview.
        locale = Locale.forLanguageTag(args[++i]);
      } else if ("-matchCase".equals(args[i])) {
        matchCase = true;
      } else if ("-desc".equals(args[i])) {
        desc = true;
      } else if ("-exclude".equals(args[i])) {
        exclude = Arrays.asList(args[++i].split(","));
      } else if ("-rollback".equals(args[i])) {
        rollback = true;
      } else {
        usage();
      }
    }
    // What is left must be the singular search and replace, optionally followed by the plural
    // pair.
    if (args.length - i != 2 && args.length - i != 4) {
      usage();
    }

    AppBundleInfo appBundles = new AppBundleInfo(Locale.ENGLISH, "sample.OverrideBundle");
    register(appBundles, "sample.AppBundle", true);
    register(appBundles, "sample.LegacyBundle", true);
    register(appBundles, "sample.OtherBundle", false);
    register(appBundles, "sample.MissingBundle", true);
    // Publishing the registry under English lets later lookups by locale find these bundles,
    // including the override bundle that commit writes into.
    ResourceBundleUtils.setAppBundleInfoForLocale(Locale.ENGLISH, appBundles);

    // initializeCategoryPlugin takes no arguments, so the terms reach the plug-in only through
    // this context, which is filled first.
    FindAndReplaceContext fc = FindAndReplaceContext.getInstanceForTaskflow();
    fc.setSingularSearch(args[i]);
    fc.setSingularReplace(args[i + 1]);
    if (args.length - i == 4) {
      fc.setPluralSearch(args[i + 2]);
      fc.setPluralReplace(args[i + 3]);
    }
    fc.setLocale(locale);
    fc.setMatchCase(matchCase);

    StringEditorXliffAMImpl module = new StringEditorXliffAMImpl();
    StringEditorXliffAMClient client = new StringEditorXliffAMClient();
    client.setServerModule(module);
    try {
      // A term that is not a valid pattern, such as colo(r, fails here with a message ending in
      // the term and "at index 6".
      client.initializeCategoryPlugin();
    } catch (IllegalArgumentException e) {
      System.out.println(e.getMessage());
      System.exit(1);
    }

    PreviewTextChangesVOImpl preview = module.getPreviewTextChangesVO();
    // PreviewRowID sorts as a number, so eleven rows descending give 11, 10, 9 down to 1, not the
    // text order 9 … 2, 11, 10, 1.
    preview.setOrderByOrSortBy(new SortCriteria[] { new SortCriteria("PreviewRowID", desc) });
    for (Row row : preview.getAllRowsInRange()) {
      System.out.println(row.getAttribute(PREVIEWROWID) + "  " + row.getAttribute(BUNDLEID) + "  " +
                         row.getAttribute(BUNDLEKEY) + "  " + row.getAttribute(SEARCH) + " -> " +
                         row.getAttribute(REPLACE) + "  " +
                         Objects.toString(row.getAttribute(DESCRIPTION), ""));
      // Excluding a row also keeps its folded duplicates out of the commit, as FindAndReplaceTest
      // shows for PLAIN and FOLDED.
      if (exclude.contains(row.getAttribute(PREVIEWROWID).toString())) {
        row.setAttribute(EXCLUDE, Boolean.TRUE);
      }
    }
    if (rollback) {
      module.rollback();
    } else {
      module.commit();
    }

    System.out.println("updated: " + fc.getUpdatedCount());
    XliffResourceBundleWrapper override =
      (XliffResourceBundleWrapper)appBundles.getOrCreateAppOverrideBundle();
    for (Map.Entry<String, String> entry : override.getChainedKeyValueMap().entrySet()) {
      System.out.println(override.getBundleId() + "  " + entry.getKey() + " = " + entry.getValue());
    }
  }

  private static void register(AppBundleInfo appBundles, String bundleId, boolean overridden) {
    appBundles.getBundleListMap().put(bundleId, new BundleRegistrationInfo(bundleId, overridden));
  }

  private static void validate(String sourceText, String translation) {
    HtmlInputText input = new HtmlInputText();
    // TokenBean reads the source text from this component attribute and the translation from the
    // value argument; the FacesContext argument is null.
    input.getAttributes().put("actualText", sourceText);
    try {
      new TokenBean().validateMessageTokens(null, input, translation);
      System.out.println("valid");
    } catch (ValidatorException e) {
      FacesMessage message = e.getFacesMessage();
      System.out.println(message.getSummary() + ": " + message.getDetail());
      System.exit(1);
    }
  }

  private static void usage() {
    System.err.println(USAGE);
    System.exit(2);
  }
}
