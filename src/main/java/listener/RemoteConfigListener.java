package listener;

import com.telteto.model.ZPEFBCData;
import com.telteto.model.ZPEList;

/**
 * Receives the remote config values after a load or update; null when the switch is off.
 */
public interface RemoteConfigListener {
    void onConfigLoaded(ZPEList<ZPEFBCData> data);
}
