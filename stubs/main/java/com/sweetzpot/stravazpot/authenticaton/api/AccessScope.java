// Stand-in for StravaZpot's AccessScope (not served here).
package com.sweetzpot.stravazpot.authenticaton.api;

public enum AccessScope {
    WRITE
}
