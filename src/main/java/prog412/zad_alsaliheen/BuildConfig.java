package prog412.zad_alsaliheen;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
