// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

public enum SharedStateResolution {
    LAST_SET
}
