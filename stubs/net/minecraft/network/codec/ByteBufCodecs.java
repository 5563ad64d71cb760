// Stand-in for Minecraft's ByteBufCodecs, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    /** UTF-8 bytes prefixed by their var-int length; at most maxLength characters either way. */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override public String decode(ByteBuf buf) {
                int bytes = VarInt.read(buf);
                int maxBytes = maxLength * 3;
                if (bytes > maxBytes) {
                    // Too-long or short input fails with IllegalStateException in this stub, while
                    // Minecraft's string codec throws DecoderException on read and
                    // EncoderException on write.
                    throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxBytes + ")");
                }
                if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
                if (bytes > buf.readableBytes()) {
                    throw new IllegalStateException("Not enough bytes in buffer, expected " + bytes + ", but got " + buf.readableBytes());
                }
                String s = buf.toString(buf.readerIndex(), bytes, StandardCharsets.UTF_8);
                buf.skipBytes(bytes);
                if (s.length() > maxLength) {
                    throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
                }
                return s;
            }

            @Override public void encode(ByteBuf buf, String value) {
                if (value.length() > maxLength) {
                    throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VarInt.write(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return list(Integer.MAX_VALUE);
    }

    /** A var-int count followed by the elements; more than maxSize elements fails either way. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> new StreamCodec<>() {
            @Override public List<V> decode(B buf) {
                int n = VarInt.read(buf);
                // Minecraft throws DecoderException or EncoderException for an over-limit count,
                // while this stub throws IllegalStateException in both directions.
                if (n > maxSize) throw new IllegalStateException(n + " elements exceeded max size of: " + maxSize);
                List<V> out = new ArrayList<>(Math.min(n, 65536));
                for (int i = 0; i < n; i++) out.add(element.decode(buf));
                return out;
            }

            @Override public void encode(B buf, List<V> value) {
                if (value.size() > maxSize) throw new IllegalStateException(value.size() + " elements exceeded max size of: " + maxSize);
                VarInt.write(buf, value.size());
                for (V v : value) element.encode(buf, v);
            }
        };
    }
}
