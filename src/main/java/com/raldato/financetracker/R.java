package com.raldato.financetracker;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background=0x7f050040;

    public static int white=0x7f050067;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background=0x7f070072;

    public static int ic_launcher_foreground=0x7f070073;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;

    public static int ic_launcher_round=0x7f0c0001;

    public static int logo=0x7f0c0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f0e001c;

    public static int gcm_defaultSenderId=0x7f0e003c;

    public static int google_api_key=0x7f0e003d;

    public static int google_app_id=0x7f0e003e;

    public static int google_crash_reporting_api_key=0x7f0e003f;

    public static int google_storage_bucket=0x7f0e0040;

    public static int project_id=0x7f0e007e;

    private string() {}
  }

  public static final class style {
    public static int Theme_PayPilot=0x7f0f010f;

    private style() {}
  }

  public static final class xml {
    public static int file_paths=0x7f110000;

    private xml() {}
  }
}
