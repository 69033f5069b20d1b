package net.garmerio.fruit3Eng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
