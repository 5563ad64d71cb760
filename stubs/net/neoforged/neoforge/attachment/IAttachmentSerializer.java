// Stand-in for NeoForge's IAttachmentSerializer, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.attachment;

public interface IAttachmentSerializer<S, T> {
}
