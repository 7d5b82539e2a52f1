package androidx.wear.tiles.material;

public final class R {
  private R() {}

  public static final class drawable {

    private drawable() {}

    public static int tile_icon = 2131099722;
    public static int avatar = 2131099706;
  }
}
