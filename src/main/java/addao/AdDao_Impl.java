package addao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/**
 * The DAO declares no queries yet, so the database is not kept.
 */
public final class AdDao_Impl implements AdDao
{
    public AdDao_Impl(RoomDatabase db)
    {
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
