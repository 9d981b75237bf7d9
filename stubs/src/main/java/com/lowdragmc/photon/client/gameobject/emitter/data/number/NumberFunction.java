// Stand-in for Photon's NumberFunction: a value of an emitter setting (the stand-in's are constants).
package com.lowdragmc.photon.client.gameobject.emitter.data.number;

public interface NumberFunction {
    Number get();

    static NumberFunction constant(Number value) {
        return () -> value;
    }

    // An ARGB colour held as its int.
    static NumberFunction color(Number argb) {
        return () -> argb.intValue();
    }
}
