package org.telbenor.weardateandbatterytile;

public final class R {
  private R() {}

  public static final class drawable {
    public static int weardateandbattery_384x384 = 2131099723;
    public static int weardateandbattery_512x512= 2131099724;

    private drawable() {}

  }

  public static final class id {
    public static int textView1 = 2131230811;
    public static int textView2 = 2131230812;

    private id() {}

  }

  public static final class layout {
    public static int tile = 2131361799;

    private layout() {}

  }

  public static final class mipmap {
    public static int ic_launcher = 2131427328;

    private mipmap() {}

  }

  public static final class string {
    public static int app_name = 2131492864;

    private string() {}

  }
}
