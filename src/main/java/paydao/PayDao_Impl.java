package paydao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/**
 * The DAO declares no queries yet, so the database is not kept.
 */
public final class PayDao_Impl implements PayDao
{
    public PayDao_Impl(RoomDatabase db)
    {
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
