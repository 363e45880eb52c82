package com.nhn.android.maps.nmapmodel;

/**
 * The reverse geocoder's answer for a position: the address found there.
 */
public class NMapPlacemark extends ResultBase
{
}
