/*
 * Empty interface, with no methods for implementers to provide.
 */
package session;

public interface Session {
}
