/*
 * Empty DAO interface for pay data, implemented by PayDao_Impl.
 */
package paydao;

public interface PayDao
{
}
