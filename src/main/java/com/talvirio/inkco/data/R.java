package com.talvirio.inkco.data;

public final class R {
    private R() {}
}
