/*
 * Builds preview rows for a find-and-replace over the application's resource bundles for one
 * locale. searchAndReplace compiles the singular and plural search terms from the
 * FindAndReplaceContext. It then walks each registered bundle that is overridden, and after them
 * the application override bundle, computing a replaced value for each key. Changed values are
 * handed to the PreviewChangesRowAdder as PreviewRowStorage rows. A set of keys shared across
 * bundles makes each key examined once, with a non-empty override value searched in place of the
 * bundle's own value. Replacements skip text inside {...} tokens and follow the case of the
 * matched text.
 */
package oracle.adf.resourcebundle.stringeditor.impl.replace;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import oracle.adf.resourcebundle.stringeditor.spi.PreviewChangesRowAdder;
import oracle.adf.resourcebundle.stringeditor.spi.PreviewRowStorage;
import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.stringeditor.spi.FindAndReplaceContext;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleManagerRT;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;
import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;

public class XliffReplaceContext implements Serializable
{
    private static Logger logger = Logger.getLogger(XliffReplaceContext.class.getName());

    /**
     * Bundle that supplies the localized message formats used when a search term cannot be
     * compiled.
     */
    private static final String MODEL_BUNDLE_NAME=
        "oracle.adf.resourcebundle.stringeditor.model.ModelBundle";
    /* bad pattern */
    private static final String EX_PATTERN_KEY =
        "oracle.adf.resourcebundle.stringeditor.impl.replace.BAD_PATTERN";
    /**
     * Detail format used when PatternSyntaxException reports no error index (index below zero);
     * the _INDEX key below is used when it does.
     */
    private static final String EX_PATTERN_KEY_0 =
        "oracle.adf.resourcebundle.stringeditor.impl.replace.BAD_PATTERN_0_NOINDEX";
    private static final String EX_PATTERN_KEY_0_X =
        "oracle.adf.resourcebundle.stringeditor.impl.replace.BAD_PATTERN_0_INDEX";

    /**
     * These fields are transient and the no-arg constructor does not set them, so an instance made
     * that way or by deserialization has them null.
     */
    private transient FindAndReplaceContext fc = null;

    private transient Pattern singularPattern;
    private transient Pattern pluralPattern;
    private transient PreviewChangesRowAdder previewRowAdder;

    /** Empty constructor for Serializable */
   public XliffReplaceContext()
   {
   }
    public XliffReplaceContext(FindAndReplaceContext fc, PreviewChangesRowAdder rowAdder)
    {
        this.fc = fc;
        this.previewRowAdder = rowAdder;
    }
    /**
     * Must run before createPreviewRows. An empty search string leaves its pattern null, and
     * createPreviewRows then skips that pass entirely.
     */
    public void initSearchFields()
    {
        String singularSearch = fc.getSingularSearch();
        singularPattern = (singularSearch.length() > 0)?compile(singularSearch):null;
        String pluralSearch = fc.getPluralSearch();
        pluralPattern = (pluralSearch.length() > 0)? compile(pluralSearch):null;
    }
    /**
     * Terms with a CJK or Thai letter, or with a '{', are compiled as entered and can match
     * anywhere in the text. Any other term is wrapped in \b anchors so only whole words match; for
     * example "cat" matches in "the cat sat" but not in "category".
     */
    private Pattern compile(String enteredTerm)
    {
        if (CharacterSupport.containsCJKOrThaiIdeograph(enteredTerm))
        {
            return compileOnly(enteredTerm);
        }
        else if (enteredTerm.indexOf('{') != -1)
        {
            /* look for potential replacement variable and compile the
             * pattern almost literally. */
            return compileOnly(enteredTerm);
        }
        else
        {
            try
            {
                // The conditional binds looser than '|', so the flags are either 0 or
                // CASE_INSENSITIVE together with UNICODE_CASE. If the wrapped term is not a valid
                // pattern it is retried unwrapped, so a syntax error is reported against the term
                // as entered.
                return Pattern.compile("\\b"+enteredTerm+"\\b",
                    fc.getMatchCase()?0:Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            }
            catch (PatternSyntaxException ee)
            {
                return compileOnly(enteredTerm);
            }
        }
    }

    private Pattern compileOnly(String enteredTerm)
    {
        try
        {
            return Pattern.compile(enteredTerm, 
                fc.getMatchCase()?0:Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        catch (PatternSyntaxException e)
        {
            // A bad pattern becomes an IllegalArgumentException whose message is built in two
            // stages. The detail format is filled with the error description, the quoted pattern
            // and the index, and that text is then placed into the general bad-pattern format.
            ResourceBundle bundle = BundleFactory.getBundle(MODEL_BUNDLE_NAME,
                ADFContext.getCurrent().getLocale(),
                ClassUtils.getClassLoader(getClass()));
            int index = e.getIndex();
            String paramFormat = bundle.getString((index >= 0)?EX_PATTERN_KEY_0_X:
                                                               EX_PATTERN_KEY_0);
            Object[] paramArray = new String[]{e.getDescription(),
                "\"" + e.getPattern() + "\"", "" + index};
            String paramsStr = MessageFormat.format(paramFormat, paramArray);
            String explainStr = bundle.getString(EX_PATTERN_KEY);
            String exceptionStr = MessageFormat.format(explainStr, paramsStr);
            throw new IllegalArgumentException(exceptionStr);
        }
    }

    @Override
    public String toString()
    {
        return fc.toString();
    }
    /**
     * Adds updatedCount to the context's running total through incrementUpdatedCount rather than
     * setting it.
     */
    public void setUpdatedCount(int updatedCount)
    {
        fc.incrementUpdatedCount(updatedCount);
    }
    /**
     * Cancellation is polled through isPreviewCancelled by searchAndReplace before each bundle and
     * by createPreviewRows per key, so a running search stops at the next bundle or key.
     */
    public void cancel()
    {
        previewRowAdder.cancelPreview();        
    }
    /**
     * Walks the bundle's own key-value map (the NoOverride variant) and adds a row for each key
     * whose value the patterns change. overrideKeysAlreadyChecked is shared by all calls of one
     * search: the first bundle to yield a key claims it, and later bundles, including the override
     * bundle, skip it.
     */
    private void createPreviewRows(ResourceBundleWrapperRT wrapper,
        Map<String,String> overrideKeyMap, Set<String> overrideKeysAlreadyChecked)
    {
        if (previewRowAdder.isPreviewCancelled()) return;
        Set<Map.Entry<String,String>> entrySet =
            wrapper.getChainedKeyValueMapNoOverride().entrySet();
        if (entrySet == null || entrySet.size() == 0)
        {
            return;
        }

        String bundleID = wrapper.getBundleId();

        for (Map.Entry<String,String> entry: entrySet)
        {
            String key = entry.getKey();
            if (overrideKeysAlreadyChecked.contains(key))
            {
                if (logger.isLoggable(Level.FINEST))
                    logger.finest(MessageFormat.format(
                        "Skipping already checked, key={0} bundleID={1}",
                        key, bundleID));
                continue;
            }
            // The key is claimed even when nothing is replaced, so a later bundle with the same
            // key never re-examines it.
            overrideKeysAlreadyChecked.add(key);

            // A non-empty value for this key in the override bundle is searched instead of the
            // bundle's own value; an empty or missing one falls back to entry.getValue().
            String overriddenValue = overrideKeyMap.get(key);
            String search =
                (overriddenValue != null && overriddenValue.length() > 0)?
                overriddenValue:entry.getValue();
            String replace = search;
            boolean modified = false;

            // The plural pattern runs first and the singular pattern then runs on its output. With
            // singular cat to dog and plural cats to dogs, "cats and cat" becomes "dogs and cat",
            // then "dogs and dog".
            if (pluralPattern != null)
            {
                Matcher pluralMatcher = pluralPattern.matcher(replace);
                // replaceAll expects find() to have succeeded already; it handles the current
                // match before calling find() again.
                if (pluralMatcher.find())
                {
                    modified = true;
                    replace = replaceAll(pluralMatcher, fc.getPluralReplace(),
                        replace);
                }
            }
            if (singularPattern != null)
            {
                Matcher singularMatcher = singularPattern.matcher(replace);
                if (singularMatcher.find())
                {
                    modified = true;
                    replace = replaceAll(singularMatcher, 
                        fc.getSingularReplace(), replace);
                }
            }

            if (previewRowAdder.isPreviewCancelled()) return;
            // A row is added only when the text really differs. With match case off, a change that
            // only alters letter case, such as "Cat" to "cat", is not reported.
            if (modified && (fc.getMatchCase() ? !(search.equals(replace))
                         : !(search.equalsIgnoreCase(replace))))
            {
                String description =
                    ResourceBundleUtils.convertMetadataToDisplayString(
                        wrapper.getMetadata(key));

                previewRowAdder.addPreviewChangesRow(
                    new PreviewRowStorage(bundleID, 
                                          key, 
                                          search, 
                                          replace, 
                                          description,
                                          wrapper));
            }
        }
    }

    /**
     * Basically does a replaceAll, starting from the match already found by the
     * matcher, except that matches inside a "{...}" token are left alone and the
     * case of each replacement is adapted to the matched text
     * (see {@link #getCasePreservedReplacement}).
     * @see Matcher#replaceAll
     * @param m matcher to use against searched
     * @param replacement string
     * @param searched string
     * @return replaced
     */
    private String replaceAll(Matcher m, String replacement, String searched)
    {
        // lastEnd marks where brace scanning resumes and the end of the last handled or skipped
        // region; a match starting before it is ignored.
        int lastEnd = 0;
        StringBuffer buf = new StringBuffer();
        do
        {
            boolean insideToken = false;
            // In a do-while, continue jumps to the m.find() test, so a skipped match moves on to
            // the next one and stays as original text, which a later appendReplacement or
            // appendTail copies.
            if (m.start() < lastEnd) // if overlap skip it, go to next
                continue;
            // Each brace between lastEnd and the match start flips insideToken. In "Hi {cat} cat"
            // the first match of cat has one '{' before it and is skipped; the second scans only
            // the space at index 8 and is replaced.
            for (int i = lastEnd; i < m.start(); i++) // find cur '{' or '}'
            {
                char c = searched.charAt(i);
                if (c == '{' || c == '}')
                {
                    insideToken = !insideToken;
                }
            }
            lastEnd = m.end();
            // Moves lastEnd past the next '}', so further matches inside the same token fail the
            // overlap check; a zero-length match at the very end of the text takes neither branch
            // and is left alone.
            if (insideToken) // contains "{"
            {
                // skip these tokens to next close "}"
                // (could be more complete, should try to abide braces)
                while (lastEnd < searched.length() &&
                       searched.charAt(lastEnd++) != '}');
            }
            else if (m.start() < searched.length())
            {
                // The case-adapted text is quoted, so a '$' or '\' in it is kept as it is.
                m.appendReplacement(buf, Matcher.quoteReplacement(
                    getCasePreservedReplacement(m, replacement, searched)));
            }
       } while (m.find());
       // Copies the text after the last replaced match, including any skipped matches not yet
       // copied.
       m.appendTail(buf);
       return buf.toString();
    }

    /**
     * If the match is all lowercase (or all uppercase) the replacement is lowercased
     * (or uppercased) entirely; otherwise only the first character of the replacement
     * follows the case of the first matched character.
     */
    private String getCasePreservedReplacement(Matcher m, String replacement, String searched)
    {
        // Reached only for a match whose start lies inside the text, so charAt is in range. With
        // replacement "bar", "foo" gives "bar", "FOO" gives "BAR" and "Foo" gives "Bar";
        // replacement "Bar" against "fOO" only lowers its first letter. A first character with no
        // case, such as a digit, leaves the replacement unchanged. Whole-string changes use the
        // context locale; single-character ones do not.
        int searched_ch1 = searched.charAt(m.start());
        if (Character.isLowerCase(searched_ch1))
        {
            if (isLowerCase(searched, m.start(), m.end()))
            {
                replacement = replacement.toLowerCase(fc.getLocale());
            }
            else if (replacement.length() > 0 && Character.isUpperCase(replacement.charAt(0)))
            {
                replacement = "" + 
                              Character.toLowerCase(replacement.charAt(0))+
                              replacement.substring(1);
            }
        }
        else if (Character.isUpperCase(searched_ch1))
        {
            if (isUpperCase(searched, m.start(), m.end()))
            {
                replacement = replacement.toUpperCase(fc.getLocale());
            }
            else if (replacement.length() > 0 && Character.isLowerCase(replacement.charAt(0)))
            {
                replacement = "" + 
                              Character.toUpperCase(replacement.charAt(0))+
                              replacement.substring(1);
            }
        }
        return replacement;
    }
    /**
     * Returns true if during the identified range, all characters are uppercase.
     * @param chars String, StringBuilder, etc
     * @param start index of first char to check
     * @param end exclusive index of last char to check
     * @return true if all uppercase
     */
    private static boolean isUpperCase(CharSequence chars, int start, int end)
    {
        // An empty range returns true; a surrogate char is neither upper nor lower case, so a
        // range holding one returns false.
        for (int x = start; x < end; x++)
        {
            int ch = chars.charAt(x);
            if (!Character.isUpperCase(ch)) return false;
        }
        return true;
    }
    /**
     * Returns true if during the identified range, all characters are lowercase.
     * @param chars String, StringBuilder, etc
     * @param start index of first char to check
     * @param end exclusive index of last char to check
     * @return true if all lowercase
     */
    private static boolean isLowerCase(CharSequence chars, int start, int end)
    {
        for (int x = start; x < end; x++)
        {
            int ch = chars.charAt(x);
            if (!Character.isLowerCase(ch)) return false;
        }
        return true;
    }
    /**
     * A null loader falls back to the thread context class loader.
     */
    public ResourceBundleWrapperRT getBundleWrapper(String bundleID, ClassLoader loader)
    {
        ResourceBundleWrapperRT wrapper = null;

        if (loader == null)
            loader = Thread.currentThread().getContextClassLoader();

        ResourceBundleManagerRT bundleMgr = (ResourceBundleManagerRT)
            ResourceBundleManager.getResourceBundleManager();
        // The first lookup runs with setXliffOnlyTL(true), and the finally block turns it off
        // again even if getBundle throws. Only if that lookup found nothing is the same lookup
        // repeated with the flag off.
        bundleMgr.setXliffOnlyTL(true);
        try
        {
            wrapper = (ResourceBundleWrapperRT)
                    bundleMgr.getBundle(bundleID, fc.getLocale(), loader);
        }
        finally
        {
            bundleMgr.setXliffOnlyTL(false);
        }
        /* if it isn't there, check and see if it is a legacy properties bundle */
        if (wrapper == null)
        {
            wrapper = (ResourceBundleWrapperRT)
                    bundleMgr.getBundle(bundleID, fc.getLocale(), loader);
        }
        return wrapper;
    }

   /**
    * Perform a Search and Replace. For each matching entry, the old value and new value
    * is recorded in the previewRowAdder.
    */
    public void searchAndReplace()
    {
        // Log levels are read once so the whole run uses one decision: FINE turns on timing in
        // Stats and FINEST also keeps a line per bundle.
        boolean FINE = logger.isLoggable(Level.FINE);
        boolean FINEST = logger.isLoggable(Level.FINEST);
        Stats stats = new Stats();

        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfoForLocale(fc.getLocale());
        // Without bundle info for the locale no search is done and initPreview is never called.
        if (appBundleInfo == null)
        {
            if (logger.isLoggable(Level.WARNING))
                logger.warning(MessageFormat.format("No AppBundleInfoForLocale: {0}", fc.getLocale()));
            return;
        }
        XliffResourceBundleWrapper overrideWrapper =
            (XliffResourceBundleWrapper) appBundleInfo.getOrCreateAppOverrideBundle();
        Map<String,String> overrideKeyMap = overrideWrapper.getChainedKeyValueMap();
        Set<String> overrideKeysAlreadyChecked = new HashSet<String>();
        Collection<BundleRegistrationInfo> regInfoList =
            appBundleInfo.getBundleListMap().values();
        if (regInfoList == null)
        {
            if (logger.isLoggable(Level.FINE))
                logger.fine("No bundle list!");
            // A null bundle list is treated as empty, so only the override bundle is searched.
            regInfoList = Collections.emptyList();
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A bad term throws IllegalArgumentException here, before initPreview, so a failed compile
        // leaves no preview open.
        initSearchFields();

        previewRowAdder.initPreview();
        // deinitPreview in the finally block runs on cancellation and on exceptions thrown during
        // the walk.
        try
        {
            for (BundleRegistrationInfo bundleInfo: regInfoList)
            {
                // Cancellation ends the walk, but the override step below still runs;
                // createPreviewRows then returns at once.
                if (previewRowAdder.isPreviewCancelled()) break;
                if (FINE) stats.loopStarted();
                String bundleID = bundleInfo.getBundleId();
                /* Skip non-overridden bundles (we'll handle the override later)*/
                if (!bundleInfo.isOverridden())
                {
                    if (FINE)
                        logger.fine(MessageFormat.format("Not overridden: {0}", bundleID));
                    // Skipped bundles never reach stats.loopEnded, so ended() counts them as
                    // skipped.
                    continue; 
                }

                ResourceBundleWrapperRT wrapper = getBundleWrapper(bundleID, loader);
                if (wrapper == null)
                {
                    if (logger.isLoggable(Level.WARNING))
                        logger.warning(MessageFormat.format(
                            "bundleList item not on classpath: {0}", bundleID));
                    continue;
                }
                /* This will add all changes found in this bundle to the the preview rows */
                int startSize = previewRowAdder.getPreviewRowSize();
                // The row counts before and after this call give the number of hits recorded for
                // this bundle.
                createPreviewRows(wrapper, overrideKeyMap, overrideKeysAlreadyChecked);
                if (FINE)
                    stats.loopEnded(FINEST, bundleID, previewRowAdder.getPreviewRowSize() - startSize);
            }

          /* the override bundle itself, for keys not found in any registered bundle */
          if (FINE) stats.loopStarted();
          int startSize = previewRowAdder.getPreviewRowSize();
          // Runs last, so keys already claimed by a registered bundle are skipped; only keys found
          // in no processed bundle are checked here.
          createPreviewRows(overrideWrapper, overrideKeyMap, overrideKeysAlreadyChecked);
          if (FINE) stats.loopEnded(FINEST, overrideWrapper.getBundleId(),
              previewRowAdder.getPreviewRowSize() - startSize);
        }
        finally
        {
            previewRowAdder.deinitPreview();
        }
        if (FINE)
            logger.fine(this+stats.ended(regInfoList.size()));
    }

}
