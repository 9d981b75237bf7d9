// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer wrapper adding the game's encodings (VarInt, UTF, BlockPos, NBT, UUID ...).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.WrappedByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf extends WrappedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public static BlockPos readBlockPos(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
    public static void writeBlockPos(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    public static CompoundTag readNbt(ByteBuf buf) {
        try {
            // A root that is not a compound gives null here, where Minecraft throws a
            // DecoderException; Minecraft also caps how many bytes may be read, which this stub
            // does not.
            return NbtIo.readAnyTag(new ByteBufInputStream(buf)) instanceof CompoundTag c ? c : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public static void writeNbt(ByteBuf buf, Tag tag) {
        try {
            if (tag == null) buf.writeByte(Tag.TAG_END);
            else NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public String readUtf() { return Utf8String.read(this, MAX_STRING_LENGTH); }
    public FriendlyByteBuf writeUtf(String s) { Utf8String.write(this, s, MAX_STRING_LENGTH); return this; }
    public BlockPos readBlockPos() { return readBlockPos(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeBlockPos(this, pos); return this; }
    public CompoundTag readNbt() { return readNbt(this); }
    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }

    @Override public FriendlyByteBuf writeBoolean(boolean v) { super.writeBoolean(v); return this; }
    @Override public FriendlyByteBuf writeByte(int v) { super.writeByte(v); return this; }
    @Override public FriendlyByteBuf writeInt(int v) { super.writeInt(v); return this; }
    @Override public FriendlyByteBuf writeLong(long v) { super.writeLong(v); return this; }
    @Override public FriendlyByteBuf writeFloat(float v) { super.writeFloat(v); return this; }
    @Override public FriendlyByteBuf writeDouble(double v) { super.writeDouble(v); return this; }
}
