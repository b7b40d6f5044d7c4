/*
 * Client-side proxy for the application module that exposes a single exported method, forwarding
 * each call through the inherited exported-method invocation instead of running any logic here.
 */
package oracle.adf.resourcebundle.stringeditor.model.client;

import oracle.adf.resourcebundle.stringeditor.model.common.StringEditorXliffAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class StringEditorXliffAMClient
  extends ApplicationModuleImpl
  implements StringEditorXliffAM { 

  /**
   * This is the default constructor.
   */
  public StringEditorXliffAMClient() {
  }

  @Override
  public String initializeCategoryPlugin() {
    // Passes the method name with null argument types and values, since the method takes no
    // parameters, and casts the returned object to String.
    return (String)riInvokeExportedMethod(this,
                                          "initializeCategoryPlugin",
                                          null,
                                          null);
  }
}
