// Stand-in for DataFixerUpper's MapCodec: blocks name it for their codec(); the stand-in keeps only unit codecs, which always yield one value.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public A decode() { return value.get(); }
        };
    }

    public abstract A decode();
}
