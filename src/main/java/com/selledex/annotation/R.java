package com.selledex.annotation;

public final class R {
  private R() { }
}
