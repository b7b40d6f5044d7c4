/*
 * Each test fills the thread's FindAndReplaceContext and calls initializeCategoryPlugin through
 * the client proxy. It then reads the module's preview view object back as "KEY: search -> replace
 * [description]" lines, or marks rows excluded and commits or rolls back, and checks the override
 * bundle and the context's updated count. The context and the English registry outlive a single
 * test. So setUp resets match case and locale, search sets all four terms every time, counts are
 * compared as differences, and committing tests write into an override bundle no other test has
 * used.
 */
package oracle.adf.resourcebundle.stringeditor.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.resourcebundle.stringeditor.impl.replace.XliffReplaceContext;
import oracle.adf.resourcebundle.stringeditor.model.client.StringEditorXliffAMClient;
import oracle.adf.resourcebundle.stringeditor.spi.PreviewRowStorage;
import oracle.adf.share.ADFContext;
import oracle.adf.stringeditor.spi.FindAndReplaceContext;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;

import static oracle.adf.resourcebundle.stringeditor.model.PreviewTextChangesVORowImpl.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * The find-and-replace jobs, run as the editor runs them: through the client proxy, the module,
 * its preview view object and the module's commit and rollback.
 */
public class FindAndReplaceTest {
  /**
   * Static because JUnit makes a new instance for each test; it keeps override bundle ids unique
   * for the whole run.
   */
  private static int overrideCount = 0;

  private FindAndReplaceContext fc;
  private StringEditorXliffAMImpl module;
  private StringEditorXliffAMClient client;
  private AppBundleInfo appBundles;

  @Before
  public void setUp() {
    ADFContext.getCurrent().setLocale(Locale.ENGLISH);
    fc = FindAndReplaceContext.getInstanceForTaskflow();
    fc.setLocale(Locale.ENGLISH);
    fc.setMatchCase(false);
    module = new StringEditorXliffAMImpl();
    client = new StringEditorXliffAMClient();
    client.setServerModule(module);
    // Tests that only preview share this override bundle; its own keys give the OWN row.
    register("testdata.Override");
  }

  /** Registers the test bundles for English, with the given override bundle. */
  private void register(String overrideBundleId) {
    appBundles = new AppBundleInfo(Locale.ENGLISH, overrideBundleId);
    for (String id : new String[] { "testdata.Main", "testdata.Legacy", "testdata.Other",
                                    "testdata.Missing" }) {
      appBundles.getBundleListMap().put(id, new BundleRegistrationInfo(id, !id.endsWith("Other")));
    }
    ResourceBundleUtils.setAppBundleInfoForLocale(Locale.ENGLISH, appBundles);
  }

  /** An override bundle of this test's own, which no other test writes to. */
  private Map<String, String> freshOverride() {
    // Pre-increment gives testdata.Override1, testdata.Override2 and so on. The bundle manager
    // keeps one wrapper per id and locale, so a new id starts as an empty XLIFF bundle.
    register("testdata.Override" + ++overrideCount);
    // The map is fetched before commit and read after it, so the assertions see what commit wrote
    // through this same wrapper.
    return ((XliffResourceBundleWrapper)appBundles.getOrCreateAppOverrideBundle())
      .getChainedKeyValueMap();
  }

  private List<String> search(String singular, String singularReplace, String plural,
                              String pluralReplace) {
    fc.setSingularSearch(singular);
    fc.setSingularReplace(singularReplace);
    fc.setPluralSearch(plural);
    fc.setPluralReplace(pluralReplace);
    client.initializeCategoryPlugin();
    return rows();
  }

  private List<String> rows() {
    List<String> rows = new ArrayList<>();
    for (Row row : module.getPreviewTextChangesVO().getAllRowsInRange()) {
      Object description = row.getAttribute(DESCRIPTION);
      rows.add(row.getAttribute(BUNDLEKEY) + ": " + row.getAttribute(SEARCH) + " -> " +
               row.getAttribute(REPLACE) + (description != null ? " [" + description + "]" : ""));
    }
    return rows;
  }

  @Test
  public void previewListsEachChangedStringOnce() {
    // Both pairs apply to one string. "colors" becomes "color sets" by the plural pair, then "hue
    // sets" by the singular pair.
    assertEquals(Arrays.asList(
        // whole words, case kept, a {...} token left alone
        "CASES: color Color COLOR Colorful {color} -> hue Hue HUE Colorful {color}",
        // the plural first, then the singular in what it gave
        "PLURAL: colors -> hue sets",
        // claimed by the XLIFF bundle, so the properties bundle's SHARED is not previewed
        "SHARED: Shared color -> Shared hue",
        // the override value is searched in place of the bundle's own
        "OVERRIDDEN: New color -> New hue",
        // FOLDED of testdata.Legacy is folded into it
        "PLAIN: Plain color -> Plain hue",
        // NOTED_2 is folded into it, NOTED_OTHER has another description
        "NOTED: Noted color -> Noted hue [description=N]",
        "NOTED_OTHER: Noted color -> Noted hue [description=M]",
        // last, the keys only the override bundle has; testdata.Other is not overridden
        "OWN: Own color -> Own hue"),
      search("color", "hue", "colors", "color sets"));
  }

  @Test
  public void matchCaseLeavesOtherCasesAlone() {
    // With matchCase on, only the exact "Color" is replaced; color, COLOR and Colorful stay.
    fc.setMatchCase(true);
    assertEquals(Collections.singletonList(
                   "CASES: color Color COLOR Colorful {color} -> color Hue COLOR Colorful {color}"),
                 search("Color", "Hue", "", ""));
  }

  @Test
  public void replacementTextIsTakenLiterally() {
    // The replacement is the four characters $, 1, space and backslash; it must appear unchanged,
    // not read as a group reference or an escape.
    fc.setMatchCase(true);
    assertEquals(Collections.singletonList(
                   "CASES: color Color COLOR Colorful {color} -> color $1 \\ COLOR Colorful {color}"),
                 search("Color", "$1 \\", "", ""));
  }

  @Test
  public void ideographTermsMatchInsideWords() {
    // Neither term is a whole word in its string, yet both match, so word boundaries do not limit
    // ideograph terms; the plural pair supplies the second term.
    assertEquals(Arrays.asList("ZH: 背景颜色 -> 背景色彩", "EMOJI: x😀中y -> x😀国y"),
                 search("颜色", "色彩", "😀中", "😀国"));
  }

  @Test
  public void badPatternMessageComesFromModelBundle() {
    // An unclosed group and an unmatched parenthesis. The message must begin with the model
    // bundle's English text and end with the quoted term, plus an index for colo(r.
    for (String term : new String[] { "colo(r", ")" }) {
      try {
        search(term, "hue", "", "");
        fail(term);
      } catch (IllegalArgumentException e) {
        assertTrue(e.getMessage(),
                   e.getMessage().startsWith("The search term is not a valid pattern: "));
        assertTrue(e.getMessage(), e.getMessage().endsWith(
          term.equals(")") ? " in \")\"" : " in \"colo(r\" at index 6"));
      }
    }
  }

  @Test
  public void localeWithNoBundlesPreviewsNothing() {
    // No AppBundleInfo is registered for French, so there are no bundles to search.
    fc.setLocale(Locale.FRENCH);
    assertEquals(Collections.emptyList(), search("color", "hue", "", ""));
  }

  @Test
  public void sortsByRowNumber() {
    PreviewTextChangesVOImpl vo = module.getPreviewTextChangesVO();
    List<String> ascending = new ArrayList<>();
    // Eleven rows get ids 1 to 11. A text order would put 10 and 11 right after 1, so both
    // expected lists check a numeric sort.
    for (int i = 1; i <= 11; i++) {
      vo.addPreviewChangesRow(new PreviewRowStorage("b", "k" + i, "s" + i, "r" + i, null, null));
      ascending.add(String.valueOf(i));
    }
    vo.setOrderByOrSortBy(new SortCriteria[] { new SortCriteria("PreviewRowID", false) });
    assertEquals(ascending, rowIds(vo));
    vo.setOrderByOrSortBy(new SortCriteria[] { new SortCriteria("PreviewRowID", true) });
    Collections.reverse(ascending);
    assertEquals(ascending, rowIds(vo));
  }

  private static List<String> rowIds(PreviewTextChangesVOImpl vo) {
    List<String> ids = new ArrayList<>();
    for (Row row : vo.getAllRowsInRange()) {
      ids.add(row.getAttribute(PREVIEWROWID).toString());
    }
    return ids;
  }

  @Test
  public void commitWritesRowsAndTheirFoldedDuplicatesOnce() {
    Map<String, String> override = freshOverride();
    search("color", "hue", "", "");
    for (Row row : module.getPreviewTextChangesVO().getAllRowsInRange()) {
      if ("PLAIN".equals(row.getAttribute(BUNDLEKEY))) {
        row.setAttribute(EXCLUDE, Boolean.TRUE);
      }
    }
    // The count is cumulative on the thread's context, so only the difference is checked.
    int before = fc.getUpdatedCount();
    // Six keys are expected. PLURAL is absent because no plural term is given and the whole word
    // "color" does not match "colors". OWN is absent because the fresh override bundle has no keys
    // of its own. NOTED_2 is written with NOTED's replacement and description.
    module.commit();

    // PLAIN is excluded, and FOLDED with it
    assertEquals(new HashSet<>(Arrays.asList("CASES", "SHARED", "OVERRIDDEN", "NOTED", "NOTED_2",
                                             "NOTED_OTHER")), override.keySet());
    assertEquals("Noted hue", override.get("NOTED_2"));
    assertEquals(Collections.singletonMap("description", "N"),
                 appBundles.getOrCreateAppOverrideBundle().getMetadata("NOTED_2"));
    assertEquals(6, fc.getUpdatedCount() - before);

    // A second commit adds no updates, so the first one used up the preview rows.
    module.commit();
    assertEquals(6, fc.getUpdatedCount() - before);
  }

  @Test
  public void commitFindsALostBundleAgainById() throws Exception {
    Map<String, String> override = freshOverride();
    search("Colorful", "Vivid", "", "");
    PreviewTextChangesVOImpl vo = module.getPreviewTextChangesVO();
    // Row 0 is the only match, CASES; its MATCHERUSED value is replaced by what NopValueSerializer
    // gives for null.
    vo.getAllRowsInRange()[0].setAttribute(MATCHERUSED,
                                           new NopValueSerializer().getXMLContentValue(null));
    // A row for testdata.Legacy is added after a serialization round trip. Commit must still write
    // it and the CASES row, finding each bundle again from its id.
    vo.addPreviewChangesRow(roundTrip(new PreviewRowStorage("testdata.Legacy", "SHARED",
                                                            "Legacy color", "Legacy hue", null, null)));
    module.commit();

    assertEquals("color Color COLOR Vivid {color}", override.get("CASES"));
    assertEquals("Legacy hue", override.get("SHARED"));
  }

  /**
   * Copies the row through ObjectOutputStream and ObjectInputStream, failing the test if
   * PreviewRowStorage cannot be serialized.
   */
  private static PreviewRowStorage roundTrip(PreviewRowStorage prs) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(prs);
    }
    try (ObjectInputStream in =
           new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      return (PreviewRowStorage)in.readObject();
    }
  }

  @Test
  public void rollbackDropsThePreview() {
    Map<String, String> override = freshOverride();
    search("color", "hue", "", "");
    int before = fc.getUpdatedCount();
    // Committing after rollback must write nothing: the count is unchanged and the override bundle
    // stays empty.
    module.rollback();
    module.commit();
    assertEquals(before, fc.getUpdatedCount());
    assertTrue(override.isEmpty());
  }

  @Test
  public void cancelClearsRowsAndStopsTheSearch() {
    assertFalse(search("color", "hue", "", "").isEmpty());
    // The cancel goes through a new XliffReplaceContext over the same view object, and the later
    // search also returns nothing, so the stop outlives that object.
    new XliffReplaceContext(fc, module.getPreviewTextChangesVO()).cancel();
    assertEquals(Collections.emptyList(), rows());
    assertEquals(Collections.emptyList(), search("color", "hue", "", ""));
  }
}
