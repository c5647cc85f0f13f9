// Stand-in for StravaZpot's UploadActivityType (not served here).
package com.sweetzpot.stravazpot.upload.model;

public enum UploadActivityType {
    RIDE
}
