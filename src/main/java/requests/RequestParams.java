/*
 * Holds no fields or methods, so instances carry no request data.
 */
package requests;

public class RequestParams {
}
