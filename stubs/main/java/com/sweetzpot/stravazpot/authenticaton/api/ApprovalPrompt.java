// Stand-in for StravaZpot's ApprovalPrompt (not served here).
package com.sweetzpot.stravazpot.authenticaton.api;

public enum ApprovalPrompt {
    AUTO
}
