// Stand-in for Minecraft's StringRepresentable: a value with a serialized name (enum block properties use it).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
