// Stand-in for the game-side SDK's TWArrays (host code).
package com.eltator.game.sdk.utils;

public class TWArrays {

    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
