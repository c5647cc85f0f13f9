// Stand-in for Play services' Api (Play services base, not served here): names an API with options
// of type O that a GoogleApiClient adds.
package com.google.android.gms.common.api;

public final class Api<O> {
}
