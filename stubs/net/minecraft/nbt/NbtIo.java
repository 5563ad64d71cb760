// Stand-in for Minecraft's NbtIo, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes tags in the binary NBT layout: a root compound as type byte, empty name, payload;
 * gzip-compressed for the *Compressed methods. Payloads are big-endian; names and strings are
 * modified UTF-8 with a two-byte length; compounds end with a 0 type byte; lists hold an element
 * type and an int count; arrays an int count.
 */
public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Path parent = path.getParent();
        if (parent != null) Files.createDirectories(parent);
        try (OutputStream file = Files.newOutputStream(path);
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(file)))) {
            writeRoot(tag, out);
        }
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream file = Files.newInputStream(path);
             DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(file)))) {
            return readRoot(in, accounter);
        }
    }

    private static void writeRoot(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    private static CompoundTag readRoot(DataInput in, NbtAccounter accounter) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(type, in, accounter, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> out.writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> out.writeUTF(((StringTag) tag).getAsString());
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.isEmpty() ? Tag.TAG_END : list.getElementType());
                out.writeInt(list.size());
                for (Tag t : list) writePayload(t, out);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) tag;
                for (String key : c.getAllKeys()) {
                    Tag t = c.get(key);
                    out.writeByte(t.getId());
                    out.writeUTF(key);
                    writePayload(t, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = ((IntArrayTag) tag).getAsIntArray();
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = ((LongArrayTag) tag).getAsLongArray();
                out.writeInt(a.length);
                for (long v : a) out.writeLong(v);
            }
            // Byte-array tags have no case here, so writing one fails; Minecraft's NbtIo writes
            // them.
            default -> throw new IOException("Cannot write tag type " + tag.getId());
        }
    }

    private static Tag readPayload(byte type, DataInput in, NbtAccounter acc, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            // Only raw payload bytes are charged to the quota here; Minecraft also charges each
            // tag's in-memory size, so a given quota admits more data in this stub.
            case Tag.TAG_BYTE: acc.accountBytes(1); return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: acc.accountBytes(2); return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: acc.accountBytes(4); return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: acc.accountBytes(8); return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: acc.accountBytes(4); return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: acc.accountBytes(8); return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: {
                String s = in.readUTF();
                acc.accountBytes(2L + s.length() * 2L);
                return StringTag.valueOf(s);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int n = in.readInt();
                if (n < 0) throw new IOException("Negative list length " + n);
                acc.accountBytes(5L + 4L * n);
                if (elementType == Tag.TAG_END && n > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in, acc, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    acc.accountBytes(1L + 2L + key.length() * 2L);
                    c.put(key, readPayload(t, in, acc, depth + 1));
                }
                return c;
            }
            case Tag.TAG_INT_ARRAY: {
                int n = in.readInt();
                if (n < 0) throw new IOException("Negative array length " + n);
                acc.accountBytes(4L + 4L * n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                int n = in.readInt();
                if (n < 0) throw new IOException("Negative array length " + n);
                acc.accountBytes(4L + 8L * n);
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            // Byte-array tags also fail on read, unlike Minecraft's NbtIo, which reads them.
            default:
                throw new IOException("Unsupported tag type " + type);
        }
    }
}
