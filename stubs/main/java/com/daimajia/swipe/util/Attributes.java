// Stand-in for daimajia SwipeLayout's Attributes (not served here).
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
