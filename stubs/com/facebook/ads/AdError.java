// Stand-in for the ad SDK's AdError: the one error this stand-in reports, that no ad was served.
package com.facebook.ads;

public class AdError {
}
