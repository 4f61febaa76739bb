package com.sydato.persistence.spaces;

/** Holds the space the user is in; the app starts in its main space. */
public class SpacesManager {

    public static final Space MAIN_SPACE = new Space(1, "main", "Sydato");

    private static final SpacesManager INSTANCE = new SpacesManager();

    private Space currentSpace = MAIN_SPACE;

    public static SpacesManager get() {
        return INSTANCE;
    }

    public Space getCurrentSpace() { return currentSpace; }
}
