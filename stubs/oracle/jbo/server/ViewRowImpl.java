// Stand-in for the host framework's view row: attribute values kept by index, in memory.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Row;

public class ViewRowImpl implements Row {
  private final Map<Integer, Object> values = new HashMap<>();

  protected Object getAttributeInternal(int index) {
    return values.get(index);
  }

  protected void setAttributeInternal(int index, Object value) {
    values.put(index, value);
  }

  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
    return getAttributeInternal(index);
  }

  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    setAttributeInternal(index, value);
  }

  @Override
  public Object getAttribute(int index) {
    try {
      return getAttrInvokeAccessor(index, null);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void setAttribute(int index, Object value) {
    try {
      setAttrInvokeAccessor(index, value, null);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** No entities here. */
  public EntityImpl getEntity(int index) {
    // Always null in this stub, whereas the host framework returns the row's entity object for
    // that entity usage index.
    return null;
  }
}
