/*
 * Owns the preview view object and ties it to the transaction. initializeCategoryPlugin builds an
 * XliffReplaceContext over the task-flow find-and-replace context and the view object, attaches
 * it, and runs searchAndReplace. afterCommit writes the previewed changes, while beforeRollback
 * detaches the context so that a later commit writes nothing.
 */
package oracle.adf.resourcebundle.stringeditor.model;

import oracle.adf.resourcebundle.stringeditor.impl.replace.XliffReplaceContext;
import oracle.adf.resourcebundle.stringeditor.model.common.StringEditorXliffAM;
import oracle.adf.stringeditor.spi.FindAndReplaceContext;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.TransactionEvent;

public class StringEditorXliffAMImpl extends ApplicationModuleImpl 
    implements StringEditorXliffAM {
  
  private static final String PREVIEW_TEXT_CHANGES_VO = "PreviewTextChangesVO";
  private static final String SUCCESS = "success";

  public StringEditorXliffAMImpl() {
  }
  
  public PreviewTextChangesVOImpl getPreviewTextChangesVO() {
    return (PreviewTextChangesVOImpl)findViewObject(PREVIEW_TEXT_CHANGES_VO);
  }
  
  @Override
  public String initializeCategoryPlugin() {
    PreviewTextChangesVOImpl vo = getPreviewTextChangesVO();
    XliffReplaceContext replaceContext = 
      new XliffReplaceContext(FindAndReplaceContext.getInstanceForTaskflow(), 
                              vo);
    vo.setReplaceContext(replaceContext);
    replaceContext.searchAndReplace();
    
    return SUCCESS;
  }
  
  @Override
  public void afterCommit(TransactionEvent e) {
    // Runs before the superclass handling; with no context attached this call returns without
    // writing.
    getPreviewTextChangesVO().commitPreviewChanges();
    super.afterCommit(e);
  }
  
  @Override
  public void beforeRollback(TransactionEvent e) {
    // The view object may not be found, so a null result is skipped here.
    if (getPreviewTextChangesVO() != null) {
      getPreviewTextChangesVO().setReplaceContext(null);
    }
    super.beforeRollback(e);
  }  
}
