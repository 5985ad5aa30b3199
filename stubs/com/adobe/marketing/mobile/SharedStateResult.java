// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

import java.util.Map;

public class SharedStateResult {

    private final SharedStateStatus status;
    private final Map<String, Object> value;

    SharedStateResult(SharedStateStatus status, Map<String, Object> value) {
        this.status = status;
        this.value = value;
    }

    public SharedStateStatus getStatus() {
        return status;
    }

    public Map<String, Object> getValue() {
        return value;
    }
}
