package de.evvenix.vogelgesang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
