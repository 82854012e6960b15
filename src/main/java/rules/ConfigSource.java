package rules;

import async.Continuation;
import session.Session;
import values.UnitValue;

public interface ConfigSource {
  static abstract class ConfigDefaults {
    /**
     * The default load does nothing and returns UnitValue.INSTANCE at once.
     */
    public static Object defaultLoad(ConfigSource _this, Continuation continuation) {
      return UnitValue.INSTANCE;
    }
  }

  /**
   * Boxed return types, so callers may get null.
   */
  Double readNumber();

  Boolean readFlag();

  Object load(Continuation continuation);

  Session provideSession();

}
