package com.quarira.transkey.cmvp;

/**
 * A piece of work run by CMVPWork: doWork in the background, then updateGUI on the main thread.
 */
public interface BackWork_Type {

    void doWork();

    void updateGUI();
}
