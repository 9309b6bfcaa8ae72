package com.welberex.moregames.api;

/**
 * The tab the "Games" GUI opens on; DEFAULT picks by the fresh counts.
 */
public enum LaunchEnum {
    HOT, GAMES, NEWS, MY_GAMES, DEFAULT
}
