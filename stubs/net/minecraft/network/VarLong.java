// Stand-in for Minecraft's VarLong, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Variable-length long: 7 bits per byte, low bits first, high bit set while more bytes follow (at most 10). */
public class VarLong {
    public static long read(ByteBuf buf) {
        long value = 0L;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static ByteBuf write(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0L) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
        return buf;
    }
}
