/*
 * Empty DAO interface for settings, implemented by SettingDao_Impl.
 */
package settingdao;

public interface SettingDao
{
}
