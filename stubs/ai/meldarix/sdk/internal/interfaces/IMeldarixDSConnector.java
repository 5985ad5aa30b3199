// Stand-in for the Meldarix SDK (not served by any registry here): only what this library calls.
package ai.meldarix.sdk.internal.interfaces;

import java.util.HashMap;

/** A data source that the SDK reads, writes and reports through. */
public interface IMeldarixDSConnector {

    Object getData(String key, String dataType, String source, Boolean persistent) throws Exception;

    void setData(String key, Object value, String destination, Boolean persistent) throws Exception;

    void reportEvent(String eventName, HashMap<String, Object> data, String destination) throws Exception;
}
