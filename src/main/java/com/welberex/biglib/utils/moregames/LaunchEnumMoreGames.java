package com.welberex.biglib.utils.moregames;

/**
 * The catalogue tab to open; the same constants as LaunchEnum.
 */
public enum LaunchEnumMoreGames
{
	/**
	 * These are converted by name with LaunchEnum.valueOf, so each name must also exist in
	 * LaunchEnum.
	 */
	HOT, GAMES, NEWS, MY_GAMES, DEFAULT
}
