/*
 * Kinds of build: the game itself, or an SDK inside another app.
 */
package com.weltaria.common;

public enum AppType {
    GAME, SDK
}
