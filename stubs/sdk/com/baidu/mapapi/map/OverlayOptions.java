// Stand-in for the com.baidu.mapapi map SDK (not the SDK): what an overlay added to the map is made of.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
