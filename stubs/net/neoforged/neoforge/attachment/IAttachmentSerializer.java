// Stand-in for NeoForge's IAttachmentSerializer, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;

public interface IAttachmentSerializer<S, T> {
    T read(IAttachmentHolder holder, S tag, HolderLookup.Provider provider);

    S write(T attachment, HolderLookup.Provider provider);
}
