/*
 * Registers a data attachment that holds a PlayerAbilityData for each holder, through a NeoForge
 * DeferredRegister under the "obvolix" namespace. A holder without the attachment gets a new empty
 * PlayerAbilityData from the builder's factory. Saving and loading go through an NBT serializer
 * that hands all work to the data object. copyOnDeath carries the attachment over to the player's
 * respawned entity.
 */
package com.obvolix.attachment;

import com.obvolix.ability.PlayerAbilityData;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registry for all Data Attachments used by the Obvolix mod.
 */
public class ObvolixAttachments {

    /**
     * Attachment types are registered under the "obvolix" namespace, so the ability data is stored
     * under the id "obvolix:ability_data".
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "obvolix");

    /**
     * Serializer that stores the ability data as NBT.
     */
    private static final IAttachmentSerializer<CompoundTag, PlayerAbilityData> ABILITY_DATA_SERIALIZER =
            new IAttachmentSerializer<>() {
                @Override
                public PlayerAbilityData read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider provider) {
                    // Read starts from a new instance and fills it from the stored tag. The holder
                    // argument is never used, so the result depends only on the tag and the lookup
                    // provider.
                    PlayerAbilityData data = new PlayerAbilityData();
                    data.deserializeNBT(provider, tag);
                    return data;
                }

                @Override
                public CompoundTag write(PlayerAbilityData data, HolderLookup.Provider provider) {
                    // Write hands the tag layout wholly to the data object, so read must accept
                    // whatever serializeNBT produces.
                    return data.serializeNBT(provider);
                }
            };

    /**
     * The supplier resolves only after ATTACHMENT_TYPES has run its registration. The lambda gives
     * each holder its own instance, so no two holders share one PlayerAbilityData.
     */
    public static final Supplier<AttachmentType<PlayerAbilityData>> ABILITY_DATA = ATTACHMENT_TYPES.register(
            "ability_data",
            () -> AttachmentType.builder((IAttachmentHolder holder) -> new PlayerAbilityData())
                    .serialize(ABILITY_DATA_SERIALIZER)
                    .copyOnDeath()
                    .build()
    );
}
