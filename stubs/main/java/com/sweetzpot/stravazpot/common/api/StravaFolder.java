// Part of the StravaZpot stand-in (the Strava web service is not reachable here): the folder that
// plays the service. System property "stravazpot.dir", else java.io.tmpdir/stravazpot; it holds
// codes/ (login codes), tokens/ (access tokens) and uploads/ (uploaded activity files).
package com.sweetzpot.stravazpot.common.api;

import java.io.File;

public final class StravaFolder {
    private StravaFolder() { }

    public static File get(String name) {
        File root = new File(System.getProperty("stravazpot.dir",
                new File(System.getProperty("java.io.tmpdir"), "stravazpot").getPath()));
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
