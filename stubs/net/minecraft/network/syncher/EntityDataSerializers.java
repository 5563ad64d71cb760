// Stand-in for Minecraft's EntityDataSerializers, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(ByteBufCodecs.BYTE);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT);
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT =
            EntityDataSerializer.forValueType(ComponentSerialization.OPTIONAL_STREAM_CODEC);
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType(
            StreamCodec.<ByteBuf, Optional<UUID>>of(
                    (buf, id) -> {
                        buf.writeBoolean(id.isPresent());
                        id.ifPresent(u -> UUIDUtil.STREAM_CODEC.encode(buf, u));
                    },
                    buf -> buf.readBoolean() ? Optional.of(UUIDUtil.STREAM_CODEC.decode(buf)) : Optional.empty()));
    /** A presence flag, then the position when present. */
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = EntityDataSerializer.forValueType(
            StreamCodec.<ByteBuf, Optional<BlockPos>>of(
                    (buf, pos) -> {
                        buf.writeBoolean(pos.isPresent());
                        pos.ifPresent(p -> BlockPos.STREAM_CODEC.encode(buf, p));
                    },
                    buf -> buf.readBoolean() ? Optional.of(BlockPos.STREAM_CODEC.decode(buf)) : Optional.empty()));
}
