// Stand-in for the ad service's Ad (not rebuilt here): what an ad is to its listener.
package com.google.ads;

public interface Ad {
}
