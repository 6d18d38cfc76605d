package com.talvirio.inkco.device;

public final class R {
  private R() {
  }
}
