// Stand-in for the NativeX SDK's ad placements (the one the app uses).
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Player_Generated_Event
}
