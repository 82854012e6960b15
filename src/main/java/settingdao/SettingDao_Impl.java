package settingdao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/**
 * The DAO declares no queries yet, so the database is not kept.
 */
public final class SettingDao_Impl implements SettingDao
{
    public SettingDao_Impl(RoomDatabase db)
    {
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
