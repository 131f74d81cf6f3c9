/* Stand-in for Google Play services' LocationSettingsResponse (not available here): the answer when a usable provider is on. */
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
