package oracle.adf.resourcebundle.stringeditor.model.common;

import oracle.jbo.ApplicationModule;

/**
 * Methods declared here are exposed to clients through StringEditorXliffAMClient.
 */
public interface StringEditorXliffAM
  extends ApplicationModule { 
  /**
   * Invoke initialization code needed for custom Category.
   */
  String initializeCategoryPlugin();
}
