package oracle.adf.resourcebundle.stringeditor.model;

import oracle.jbo.domain.RowID;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row for the preview view object; the attribute indexes follow the order of AttributesEnum.
 */
public class PreviewTextChangesVORowImpl extends ViewRowImpl {

  /**
   * Ordinal order must match the attribute order of the view definition, since index() is derived
   * from ordinal().
   */
  public static enum AttributesEnum {
    PreviewRowID {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getPreviewRowID();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setPreviewRowID((RowID) value);
      }
  }
  ,
    BundleID {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getBundleID();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setBundleID((String) value);
      }
  }
  ,
    BundleKey {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getBundleKey();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setBundleKey((String) value);
      }
  }
  ,
    Exclude {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getExclude();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setExclude((Boolean) value);
      }
  }
  ,
    MatcherUsed {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getMatcherUsed();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setMatcherUsed(value);
      }
  }
  ,
    Search {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getSearch();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setSearch((String) value);
      }
  }
  ,
    Replace {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getReplace();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setReplace((String) value);
      }
  }
  ,
    Description {
      @Override
      public Object get(PreviewTextChangesVORowImpl obj) {
          return obj.getDescription();
      }

      @Override
      public void put(PreviewTextChangesVORowImpl obj, Object value) {
          obj.setDescription((String) value);
      }
  }
  ;
  private static AttributesEnum[] vals = null;
  private static final int firstIndex = 0;
    
    public abstract Object get(PreviewTextChangesVORowImpl object);
    public abstract void put(PreviewTextChangesVORowImpl object, Object value);

    public int index() {
      return AttributesEnum.firstIndex() + ordinal();
    }

    public static final int firstIndex() {
      return firstIndex;
    }

    public static int count() {
      return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
    }

    public static final AttributesEnum[] staticValues() {
      // Lazily caches values() so it is not copied on each call; concurrent first calls at most
      // compute it twice.
      if (vals == null) {
          vals = AttributesEnum.values();
      }
      return vals;
    }
  }
/**
 * Indexes are firstIndex plus ordinal: PreviewRowID is 0 and Description is 7.
 */
public static final int PREVIEWROWID = AttributesEnum.PreviewRowID.index();
public static final int BUNDLEID = AttributesEnum.BundleID.index();
public static final int BUNDLEKEY = AttributesEnum.BundleKey.index();
public static final int EXCLUDE = AttributesEnum.Exclude.index();
public static final int MATCHERUSED = AttributesEnum.MatcherUsed.index();
public static final int SEARCH = AttributesEnum.Search.index();
public static final int REPLACE = AttributesEnum.Replace.index();
public static final int DESCRIPTION = AttributesEnum.Description.index();

  /**This is the default constructor (do not remove)
   */
  public PreviewTextChangesVORowImpl() {
  }

  /**Gets PreviewTextChangesEO entity object.
   * @return the PreviewTextChangesEO
   */
  public EntityImpl getPreviewTextChangesEO() {
    return getEntity(0);
  }

  /**Gets the attribute value for the attribute PreviewRowID
   * @return the PreviewRowID
   */
  public RowID getPreviewRowID() {
    return (RowID) getAttributeInternal(PREVIEWROWID);
  }

  /**Sets <code>value</code> as the attribute value for the attribute PreviewRowID
   * @param value value to set the attribute value to.
   */
  public void setPreviewRowID(RowID value) {
    setAttributeInternal(PREVIEWROWID, value);
  }

  /**Gets the attribute value for the attribute BundleID
   * @return the BundleID
   */
  public String getBundleID() {
    return (String) getAttributeInternal(BUNDLEID);
  }

  /**Sets <code>value</code> as the attribute value for the attribute BundleID
   * @param value value to set the attribute value to.
   */
  public void setBundleID(String value) {
    setAttributeInternal(BUNDLEID, value);
  }

  /**Gets the attribute value for the attribute BundleKey
   * @return the BundleKey
   */
  public String getBundleKey() {
    return (String) getAttributeInternal(BUNDLEKEY);
  }

  /**Sets <code>value</code> as the attribute value for the attribute BundleKey
   * @param value value to set the attribute value to.
   */
  public void setBundleKey(String value) {
    setAttributeInternal(BUNDLEKEY, value);
  }

  /**Gets the attribute value for the attribute Exclude
   * @return the Exclude
   */
  public Boolean getExclude() {
    return (Boolean) getAttributeInternal(EXCLUDE);
  }

  /**Sets <code>value</code> as the attribute value for the attribute Exclude
   * @param value value to set the attribute value to.
   */
  public void setExclude(Boolean value) {
    setAttributeInternal(EXCLUDE, value);
  }

  /**Gets the attribute value for the attribute MatcherUsed
   * @return the MatcherUsed
   */
  public Object getMatcherUsed() {
    // Holds a ContextWrapper when set by PreviewTextChangesVOImpl; commitPreviewChanges casts it
    // to that type.
    return getAttributeInternal(MATCHERUSED);
  }

  /**Sets <code>value</code> as the attribute value for the attribute MatcherUsed
   * @param value value to set the attribute value to.
   */
  public void setMatcherUsed(Object value) {
    setAttributeInternal(MATCHERUSED, value);
  }

  /**Gets the attribute value for the attribute Search
   * @return the Search
   */
  public String getSearch() {
    return (String) getAttributeInternal(SEARCH);
  }

  /**Sets <code>value</code> as the attribute value for the attribute Search
   * @param value value to set the attribute value to.
   */
  public void setSearch(String value) {
    setAttributeInternal(SEARCH, value);
  }

  /**Gets the attribute value for the attribute Replace
   * @return the Replace
   */
  public String getReplace() {
    return (String) getAttributeInternal(REPLACE);
  }

  /**Sets <code>value</code> as the attribute value for the attribute Replace
   * @param value value to set the attribute value to.
   */
  public void setReplace(String value) {
    setAttributeInternal(REPLACE, value);
  }

  /**Gets the attribute value for the attribute Description
   * @return the Description
   */
  public String getDescription() {
    return (String) getAttributeInternal(DESCRIPTION);
  }

  /**Sets <code>value</code> as the attribute value for the attribute Description
   * @param value value to set the attribute value to.
   */
  public void setDescription(String value) {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**getAttrInvokeAccessor: dispatches to the typed getter of the attribute.
   * @param index the index identifying the attribute
   * @param attrDef the attribute
   * @return the attribute value
   * @throws Exception
   */
  @Override
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception {
    // Indexes 0 through count() - 1 use the typed accessors; any other index goes to the
    // superclass.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
        return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
    }
    return super.getAttrInvokeAccessor(index, attrDef);
 }

  /**setAttrInvokeAccessor: dispatches to the typed setter of the attribute.
   * @param index the index identifying the attribute
   * @param value the value to assign to the attribute
   * @param attrDef the attribute
   * @throws Exception
   */
  @Override
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);

      return;
    }
    super.setAttrInvokeAccessor(index, value, attrDef);
 }
}
