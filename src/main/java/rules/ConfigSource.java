package rules;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import session.Session;

public interface ConfigSource {
  static abstract class ConfigDefaults {
    /**
     * The default load does nothing and returns Unit.INSTANCE at once.
     */
    public static Object defaultLoad(ConfigSource _this, Continuation continuation) {
      return Unit.INSTANCE;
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
