package async;

/**
 * The continuation that a suspending call resumes; used here only as a type.
 */
public interface Continuation {
}
