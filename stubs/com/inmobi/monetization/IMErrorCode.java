// Stands in for InMobi's com.inmobi.monetization.IMErrorCode (the SDK is not on Maven Central).
package com.inmobi.monetization;

public enum IMErrorCode {
    /** The request succeeded but no ad was returned: the only answer of this stand-in. */
    NO_FILL
}
