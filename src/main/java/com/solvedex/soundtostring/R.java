package com.solvedex.soundtostring;

public final class R {
    private R() {
    }
}
