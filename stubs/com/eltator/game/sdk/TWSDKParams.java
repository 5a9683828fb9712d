// Stand-in for the game-side SDK's TWSDKParams (host code): the params the game hands to TWSDK.
// The bridge only passes them along; the settings it needs are read by CommonFunctionUtils.
package com.eltator.game.sdk;

public class TWSDKParams {
}
