/*
 * Wires the mod into NeoForge when the mod container constructs this class. Deferred registers,
 * payload registration, creative-tab filling and bodyguard attributes go on the mod event bus.
 * Gameplay handlers for ability ticks, damage, healing, explosions, commands and sieges go on the
 * global NeoForge.EVENT_BUS. Lifecycle listeners for logout, server stop and respawn reset
 * per-player ability state so that it does not outlive a session or a death. The server config
 * spec is registered last.
 */
package com.obvolix;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.effect.AbilityTickHandler;
import com.obvolix.ability.effect.AntiElytraHandler;
import com.obvolix.ability.effect.ArrowSlowdownTracker;
import com.obvolix.ability.effect.CrystalWardHandler;
import com.obvolix.ability.effect.ReflectionDamageHandler;
import com.obvolix.ability.effect.SanctuaryTriggerHandler;
import com.obvolix.ability.effect.SkullImpactDebuffsHandler;
import com.obvolix.ability.effect.SkullSelfDamageHandler;
import com.obvolix.ability.impl.ReflectionShieldAbility;
import com.obvolix.ability.impl.SpeedBurstAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.command.ObvolixCommands;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.ObvolixEntities;
import com.obvolix.item.ObvolixItems;
import com.obvolix.network.ObvolixNetwork;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.siege.SiegeManager;
import com.obvolix.sound.ObvolixSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

@Mod(ObvolixMod.MODID)
public class ObvolixMod {
    public static final String MODID = "obvolix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ObvolixMod(IEventBus modEventBus, ModContainer container) {
        // Each deferred register must be bound to the mod bus here, during construction, so that
        // its entries exist by the time later code calls get() on them.
        ObvolixEntities.ENTITIES.register(modEventBus);
        ObvolixAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ObvolixSounds.SOUND_EVENTS.register(modEventBus);
        ObvolixParticles.register(modEventBus);
        ObvolixItems.register(modEventBus);

        // Payload types are declared through the mod-bus registration event, so the
        // AbilityStateS2C sent on respawn below depends on this listener.
        modEventBus.addListener(ObvolixNetwork::onRegisterPayloads);

        // Place the Wisp Lantern in the Combat creative tab
        modEventBus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            if (e.getTabKey() == CreativeModeTabs.COMBAT) {
                e.accept(ObvolixItems.WISP_LANTERN.get());
            }
        });

        // The bodyguard entity type gets its attribute set from this event, and the entity cannot
        // be created without one.
        modEventBus.addListener((EntityAttributeCreationEvent e) ->
                e.put(ObvolixEntities.BODYGUARD.get(), ObvolixBodyguardEntity.createAttributes().build()));

        // From here on, listeners go on the game bus rather than the mod bus because these are
        // runtime world events.
        NeoForge.EVENT_BUS.addListener(AbilityTickHandler::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(ReflectionDamageHandler::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(SkullSelfDamageHandler::onExplosionDetonate);
        NeoForge.EVENT_BUS.addListener(ObvolixCommands::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(SanctuaryTriggerHandler::onDamagePre);
        NeoForge.EVENT_BUS.addListener(SkullImpactDebuffsHandler::onDamagePost);
        NeoForge.EVENT_BUS.addListener(SkullImpactDebuffsHandler::onHeal);
        NeoForge.EVENT_BUS.addListener(CrystalWardHandler::onExplosionStart);
        NeoForge.EVENT_BUS.addListener(AntiElytraHandler::onPlayerTickPost);

        // Siege events
        NeoForge.EVENT_BUS.addListener(SiegeManager::onDeath);
        NeoForge.EVENT_BUS.addListener(SiegeManager::onLogin);
        NeoForge.EVENT_BUS.addListener(SiegeManager::onLogout);
        NeoForge.EVENT_BUS.addListener(SiegeManager::onDamage);

        // On logout, slowed arrows are restored only for server players, but ability tick state is
        // dropped for any player.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) {
                ArrowSlowdownTracker.restoreAllForPlayer(sp);
            }
            // Runs for every player, including non-server ones, unlike the arrow restore just
            // above.
            AbilityTickHandler.onPlayerLogout(e.getEntity());
        });
        // When the server is stopping, both static handlers get their shutdown hooks, ability
        // ticking first and then sieges.
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> {
            AbilityTickHandler.onServerStopping();
            SiegeManager.onServerStopping();
        });

        // A respawned player starts with no shield, speed burst or charge, so the server flags,
        // the client broadcasts, the speed-player set and slowed arrows are all reset together.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) -> {
            if (!(e.getEntity() instanceof ServerPlayer sp)) return;
            PlayerAbilityData data = sp.getData(ObvolixAttachments.ABILITY_DATA);
            data.setShieldActive(false);
            data.setSpeedActive(false);
            data.stopCharging();
            ReflectionShieldAbility.broadcastShieldActive(sp, false);
            SpeedBurstAbility.broadcastSpeedActive(sp, false);
            SpeedBurstAbility.ACTIVE_SPEED_PLAYERS.remove(sp.getUUID());
            ArrowSlowdownTracker.restoreAllForPlayer(sp);
            // Because stopCharging ran above, getChargeStartTick() returns -1 here, so the client
            // receives "not charging" while Mjolnir mode and the skull count keep their stored
            // values.
            PacketDistributor.sendToPlayer(sp, new AbilityStateS2C(false, false, data.isMjolnirMode(), data.getChargeStartTick(), data.getActiveSkullCount()));
        });

        // As a SERVER-type config, the values of ObvolixConfig.SPEC are loaded with the server
        // world instead of at game start.
        container.registerConfig(ModConfig.Type.SERVER, ObvolixConfig.SPEC);
        LOGGER.info("Obvolix initialized");
    }
}
