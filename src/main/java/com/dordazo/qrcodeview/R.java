package com.dordazo.qrcodeview;

public final class R {
  private R() {}
  public static final class attr {
    public static final int facing = 0x7f0400f4;
    public static final int frameColor = 0x7f0400f9;
    public static final int pointColor = 0x7f0401cd;
    public static final int showFrame = 0x7f040222;
    public static final int showPoint = 0x7f040223;
    public static final int showSlider = 0x7f040227;
    public static final int sliderColor = 0x7f040230;
    private attr() {}
  }
  public static final class id {
    public static final int back = 0x7f090095;
    public static final int front = 0x7f09021c;
    private id() {}
  }
  public static final class string {
    public static final int app_name = 0x7f0f0044;
    private string() {}
  }
  public static final class styleable {
    public static final int[] QRCodeView = { 0x7f0400f4, 0x7f0400f9, 0x7f0401cd, 0x7f040222, 0x7f040223, 0x7f040227, 0x7f040230 };
    public static final int QRCodeView_facing = 0;
    public static final int QRCodeView_frameColor = 1;
    public static final int QRCodeView_pointColor = 2;
    public static final int QRCodeView_showFrame = 3;
    public static final int QRCodeView_showPoint = 4;
    public static final int QRCodeView_showSlider = 5;
    public static final int QRCodeView_sliderColor = 6;
    private styleable() {}
  }
}
