/*
 * Room data-access interface that declares no queries, so AdDao_Impl has nothing to implement.
 */
package addao;

public interface AdDao
{
}
