/*
 * Sets the contract every game component keeps: six lifecycle hooks, each given the owning
 * activity, plus one string command entry.
 */
package com.allatia;

/**
 * A part of the game activity: JNexusInterface hands it its lifecycle and asks it to answer the
 * engine's string commands. CallExtension answers "NOTPROCESSED" for a command it does not take.
 */
public interface SimpleComponent {
    void onCreate(JNexusInterface parent);

    void onStart(JNexusInterface parent);

    void onResume(JNexusInterface parent);

    void onPause(JNexusInterface parent);

    void onStop(JNexusInterface parent);

    void onDestroy(JNexusInterface parent);

    /**
     * Commands pass the activity as the first argument, but onActivityResult passes the result
     * Intent there.
     */
    String CallExtension(Object activity, String method, String args);
}
