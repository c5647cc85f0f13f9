// Stand-in for StravaZpot's DataType (not served here): the uploaded file's format.
package com.sweetzpot.stravazpot.upload.model;

public enum DataType {
    GPX
}
