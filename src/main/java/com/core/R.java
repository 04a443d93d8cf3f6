package com.core;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
  public static final class drawable {
    private drawable() {
    }

    public static final int toast_bg = 0x7f020209;
  }

  public static final class layout {
    private layout() {
    }

    public static final int toast_layout = 0x7f0400ed;
  }

  public static final class id {
    private id() {
    }

    public static final int tv_toast_msg = 0x7f0f03fc;
  }
}
