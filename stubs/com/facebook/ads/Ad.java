// Stand-in for the ad SDK's Ad type: no ad service is reachable here, so no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
