// Stand-in for the host framework's server-side application module: finds its view objects and
// runs the transaction callbacks on commit and rollback.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;

public class ApplicationModuleImpl implements ApplicationModule {
  private final Map<String, ViewObjectImpl> viewObjects = new HashMap<>();

  /** The view object instance of that name, made on first lookup as package.nameImpl. */
  public ViewObjectImpl findViewObject(String name) {
    if (!viewObjects.containsKey(name)) {
      ViewObjectImpl vo = null;
      try {
        vo = (ViewObjectImpl)Class.forName(getClass().getPackage().getName() + "." + name + "Impl",
                                           true, getClass().getClassLoader()).newInstance();
      } catch (ClassNotFoundException e) {
        // no such view object
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      viewObjects.put(name, vo);
    }
    return viewObjects.get(name);
  }

  /** (host) */
  public void commit() {
    afterCommit(new TransactionEvent());
  }

  /** (host) */
  public void rollback() {
    beforeRollback(new TransactionEvent());
  }

  public void afterCommit(TransactionEvent e) {
  }

  public void beforeRollback(TransactionEvent e) {
  }
}
