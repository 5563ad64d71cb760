// Stand-in for NeoForge's AttachmentInternals, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.attachment;

import java.util.Map;

import net.minecraft.core.HolderLookup;

/** What the host does with attachments when a player object is replaced. */
public final class AttachmentInternals {
    private AttachmentInternals() {}

    /** Copies the attachments marked {@code copyOnDeath} from the dead player to the respawned one, through their serializers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyOnDeath(IAttachmentHolder from, IAttachmentHolder to, HolderLookup.Provider provider) {
        for (Map.Entry<AttachmentType<?>, Object> e : from.attachmentMap().entrySet()) {
            AttachmentType type = e.getKey();
            if (!type.copyOnDeath) continue;
            IAttachmentSerializer serializer = type.serializer;
            to.setData(type, serializer.read(to, serializer.write(e.getValue(), provider), provider));
        }
    }

    /** The attachment types by id, as registered when the mod loaded; only these are saved with their holder. */
    private static final Map<net.minecraft.resources.ResourceLocation, AttachmentType<?>> REGISTERED = new java.util.LinkedHashMap<>();

    public static void registered(Map<net.minecraft.resources.ResourceLocation, ?> types) {
        types.forEach((id, type) -> REGISTERED.put(id, (AttachmentType<?>) type));
    }

    /** The holder's serializable attachments, written through their serializers under their ids. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static net.minecraft.nbt.CompoundTag write(IAttachmentHolder holder, HolderLookup.Provider provider) {
        net.minecraft.nbt.CompoundTag out = new net.minecraft.nbt.CompoundTag();
        Map<AttachmentType<?>, Object> map = holder.attachmentMap();
        REGISTERED.forEach((id, type) -> {
            Object value = map.get(type);
            if (value != null && type.serializer != null) out.put(id.toString(), (net.minecraft.nbt.Tag) ((IAttachmentSerializer) type.serializer).write(value, provider));
        });
        return out;
    }

    /** Reads back what {@link #write} wrote; unknown ids are skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void read(IAttachmentHolder holder, net.minecraft.nbt.CompoundTag tag, HolderLookup.Provider provider) {
        REGISTERED.forEach((id, type) -> {
            if (type.serializer != null && tag.contains(id.toString())) {
                holder.setData((AttachmentType) type, ((IAttachmentSerializer) type.serializer).read(holder, tag.get(id.toString()), provider));
            }
        });
    }
}
