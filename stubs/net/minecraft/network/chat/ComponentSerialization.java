// Stand-in for Minecraft's ComponentSerialization, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.chat;

import io.netty.buffer.ByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.VarInt;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.Optional;

/**
 * Wire form of a component: kind (0 literal, 1 translatable), text or key, colour (-1 none, else
 * ChatFormatting ordinal), format count and ordinals, sibling count and siblings.
 */
public class ComponentSerialization {
    /**
     * This wire form is the stub's own: Minecraft's codec writes a component as tag data through
     * its component codec, so bytes written here won't match the game's and the game's bytes can't
     * be decoded here.
     */
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Component decode(ByteBuf buf) {
            boolean translatable = buf.readBoolean();
            String s = ByteBufCodecs.STRING_UTF8.decode(buf);
            MutableComponent c = translatable ? Component.translatable(s) : Component.literal(s);
            int color = VarInt.read(buf);
            if (color >= 0) c.withStyle(ChatFormatting.values()[color]);
            int formats = VarInt.read(buf);
            for (int i = 0; i < formats; i++) c.withStyle(ChatFormatting.values()[VarInt.read(buf)]);
            int siblings = VarInt.read(buf);
            for (int i = 0; i < siblings; i++) c.append(decode(buf));
            return c;
        }

        @Override
        public void encode(ByteBuf buf, Component value) {
            MutableComponent c = value instanceof MutableComponent m ? m : value.copy();
            buf.writeBoolean(c.text == null);
            ByteBufCodecs.STRING_UTF8.encode(buf, c.text != null ? c.text : c.translationKey);
            ChatFormatting color = c.style.getColor();
            VarInt.write(buf, color == null ? -1 : color.ordinal());
            VarInt.write(buf, c.style.formats().size());
            for (ChatFormatting f : c.style.formats()) VarInt.write(buf, f.ordinal());
            VarInt.write(buf, c.getSiblings().size());
            for (Component s : c.getSiblings()) encode(buf, s);
        }
    };

    public static final StreamCodec<ByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, opt) -> {
                buf.writeBoolean(opt.isPresent());
                opt.ifPresent(c -> STREAM_CODEC.encode(buf, c));
            },
            buf -> buf.readBoolean() ? Optional.of(STREAM_CODEC.decode(buf)) : Optional.empty());
}
