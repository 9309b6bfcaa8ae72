package com.welberex.moregames.api;

/**
 * Action interface for interaction with module
 * 
 */
public interface MoreGamesAction {

    /**
     * Called with the amounts of fresh games and news.
     */
    public void processNewData(int gamesAmount, int newsAmount);

    /**
     * show progress during cache content from sever
     */
    public void showProgress();

    /**
     * hide progress during cache content from sever
     */
    public void hideProgress();
}
