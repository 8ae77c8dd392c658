package com.vivo.mobilead.unified;

/** An ad that was won in a bidding; an ad view given one reports its events as a bidding ad's. */
public interface IBidding {
}
