/*
 * Declares a single handle method taking a config map, request, response and continuation.
 */
package rules;

import java.util.Map;

import kotlin.coroutines.Continuation;
import requests.RequestParams;

public interface RuleHandler {
  Object handle(Map config, RequestParams request, RequestParams response, Continuation continuation);
}
