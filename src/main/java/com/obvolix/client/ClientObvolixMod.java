/*
 * Client-only entry point that wires the mod's client code into NeoForge. Startup registration
 * listeners (renderers, model layers, particle providers and the config screen factory) go on the
 * mod event bus, while tick, input, render, camera and fog handlers go on the game bus. A client
 * level unload clears the static state kept by those handlers, so effects and ability flags do not
 * carry into the next world. The player-tick handler turns the speed flags in ClientAbilityState
 * into trail activation and position updates in LightningTrailRenderer.
 */
package com.obvolix.client;

import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.client.cinematic.ChargeAuraRenderer;
import com.obvolix.client.cinematic.CinematicCameraManager;
import com.obvolix.client.cinematic.CinematicState;
import com.obvolix.client.cinematic.CinematicTickHandler;
import com.obvolix.client.cinematic.FirstPersonSkullRenderer;
import com.obvolix.client.cinematic.ForcedPerspectiveManager;
import com.obvolix.client.cinematic.FovPunchManager;
import com.obvolix.client.cinematic.PlayerPoseHandler;
import com.obvolix.client.cinematic.SkullRecoilManager;
import com.obvolix.client.cinematic.SkyFogTinter;
import com.obvolix.client.foxfire.ClientFoxfireState;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.obvolix.client.gui.SentinelConfigScreen;
import com.obvolix.client.input.ObvolixKeybinds;
import com.obvolix.client.particle.ObvolixParticleProviders;
import com.obvolix.client.render.ChargeOverlayRenderer;
import com.obvolix.client.render.HomingSkullRenderer;
import com.obvolix.client.render.LightningTrailRenderer;
import com.obvolix.client.render.MjolnirSkyStrikeRenderer;
import com.obvolix.client.render.NuclearBlastEntityRenderer;
import com.obvolix.client.render.ScreenShakeEntityRenderer;
import com.obvolix.client.render.ScreenShakeHandler;
import com.obvolix.client.render.SentinelZoneRenderer;
import com.obvolix.client.render.ShieldLightningRenderer;
import com.obvolix.client.render.SkullTrailRenderer;
import com.obvolix.client.render.bodyguard.BodyguardLanceRenderer;
import com.obvolix.client.render.bodyguard.ObvolixBodyguardModel;
import com.obvolix.client.render.bodyguard.ObvolixBodyguardRenderer;
import com.obvolix.network.payload.SentinelConfigSnapshotS2C;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Client-side initialization for Obvolix.
 * Handles KeyBindings, Renderers, and client tick state tracking.
 */
@Mod(value = "obvolix", dist = Dist.CLIENT)
public class ClientObvolixMod {

    /**
     * NeoForge builds this once on the client and passes in the mod bus and container. The mod-bus
     * listeners added here only see startup events, so registration hooks must be added in this
     * constructor and not later.
     */
    public ClientObvolixMod(IEventBus modEventBus, ModContainer container) {
        // Register renderers (mod bus)
        modEventBus.addListener(ClientObvolixMod::registerEntityRenderers);
        // The bodyguard layer definition must be registered so that
        // ObvolixBodyguardRenderer.MODEL_LAYER can be baked when its renderer is created.
        modEventBus.addListener(ClientObvolixMod::registerLayerDefinitions);
        modEventBus.addListener(ObvolixKeybinds::onKeyRegister);
        modEventBus.addListener(ChargeOverlayRenderer::onRegisterGuiLayers);
        
        // Register particle providers (mod bus)
        modEventBus.addListener(ObvolixParticleProviders::onRegisterProviders);

        // Register config screen (mod bus)
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, parent) -> new ConfigurationScreen(modContainer, parent)
        );

        // Client-side events (game bus)
        NeoForge.EVENT_BUS.addListener(ClientObvolixMod::onPlayerTick);
        // Each listener's event type comes from the parameter of its method reference, so a
        // handler only receives the event class that it declares.
        NeoForge.EVENT_BUS.addListener(ObvolixKeybinds::onKeyInput);
        NeoForge.EVENT_BUS.addListener(LightningTrailRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(ObvolixFxEngine::onClientTick);
        NeoForge.EVENT_BUS.addListener(ObvolixFxEngine::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(ClientFoxfireState::onClientTick);
        // Unload also fires for the integrated server's levels in single player, hence the
        // client-side check before wiping client state.
        NeoForge.EVENT_BUS.addListener((LevelEvent.Unload e) -> {
            if (e.getLevel().isClientSide()) {
                ObvolixFxEngine.clear();
                ClientFoxfireState.clear();
                SkullTrailRenderer.clear();
                LightningTrailRenderer.clear();
                ShieldLightningRenderer.clear();
                ScreenShakeHandler.clear();
                
                // Reset all FPV / Cinematic state when level changes
                CinematicState.reset();
                ChargeAuraRenderer.clear();
                ForcedPerspectiveManager.reset();
                // This also empties both remote-player sets, so the first player tick in the next
                // level starts with no remote trails.
                ClientAbilityState.reset();
            }
        });

        NeoForge.EVENT_BUS.addListener(CinematicTickHandler::onClientTick);
        NeoForge.EVENT_BUS.addListener(PlayerPoseHandler::onPosePlayer);
        NeoForge.EVENT_BUS.addListener(ChargeAuraRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(FovPunchManager::onComputeFov);
        NeoForge.EVENT_BUS.addListener(FirstPersonSkullRenderer::onRenderHand);
        NeoForge.EVENT_BUS.addListener(SkyFogTinter::onComputeFogColor);
        NeoForge.EVENT_BUS.addListener(ScreenShakeHandler::onComputeCameraAngles);
        // These two handlers share the ComputeCameraAngles event with applyZoom below. At equal
        // priority, listeners run in registration order, so both run before the zoom moves the
        // camera back.
        NeoForge.EVENT_BUS.addListener(SkullRecoilManager::onComputeCameraAngles);
        NeoForge.EVENT_BUS.addListener(CinematicCameraManager::applyZoom);
        NeoForge.EVENT_BUS.addListener(MjolnirSkyStrikeRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(ShieldLightningRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(SkullTrailRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(SentinelZoneRenderer::onRenderLevel);

        // Open the Sentinel configuration screen when the server sends a
        // configuration snapshot.
        SentinelConfigSnapshotS2C.CLIENT_HANDLER = snap ->
                Minecraft.getInstance().setScreen(new SentinelConfigScreen(snap));
    }

    /**
     * The layer is registered under the renderer's own MODEL_LAYER key, so the key and the model's
     * layer builder stay paired.
     */
    private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ObvolixBodyguardRenderer.MODEL_LAYER, ObvolixBodyguardModel::createBodyLayer);
    }

    /**
     * The entity types are read with get() inside the event because their registry entries are
     * bound by then. Each renderer constructor is passed as a factory that receives the renderer
     * context.
     */
    private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                com.obvolix.entity.ObvolixEntities.HOMING_SKULL.get(),
                HomingSkullRenderer::new
        );
        event.registerEntityRenderer(
                com.obvolix.entity.ObvolixEntities.SCREEN_SHAKE.get(),
                ScreenShakeEntityRenderer::new
        );
        event.registerEntityRenderer(
                com.obvolix.entity.ObvolixEntities.NUCLEAR_BLAST.get(),
                NuclearBlastEntityRenderer::new
        );
        event.registerEntityRenderer(
                com.obvolix.entity.ObvolixEntities.BODYGUARD.get(),
                ObvolixBodyguardRenderer::new
        );
        event.registerEntityRenderer(
                com.obvolix.entity.ObvolixEntities.BODYGUARD_LANCE.get(),
                BodyguardLanceRenderer::new
        );
    }

    /**
     * Tracks whether the local and remote players' speed ability is active
     * and updates the LightningTrailRenderer accordingly.
     */
    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent also fires for server-side players in single player, so only client-side
        // ticks go on.
        if (!event.getEntity().level().isClientSide()) return;
        
        Minecraft mc = Minecraft.getInstance();
        // This skips ticks while the client has no level or local player, for example between
        // worlds.
        if (mc.level == null || mc.player == null) return;

        // All trail bookkeeping happens on the local player's tick, once per client tick. Ticks of
        // other client players match no branch and do nothing.
        Player player = event.getEntity();
        
        // Handle local player
        if (player == mc.player) {
            if (ClientAbilityState.speedActive) {
                LightningTrailRenderer.setPlayerActive(player.getUUID(), true);
                // While speed is on, the trail gets the player's current position once per tick,
                // not an interpolated one.
                LightningTrailRenderer.updateTrailFromPosition(player.getUUID(), player.position());
            } else {
                // The flag is set false on every tick that speed is off, so the trail stops on the
                // first tick after the ability ends.
                LightningTrailRenderer.setPlayerActive(player.getUUID(), false);
            }
            
            // Drop remote players that are no longer in the level
            if (!ClientAbilityState.remoteSpeedActivePlayers.isEmpty()) {
                // removeIf drops UUIDs whose player the client level no longer holds. This keeps
                // the set from filling up with players who have left or unloaded.
                ClientAbilityState.remoteSpeedActivePlayers.removeIf(uuid -> mc.level.getPlayerByUUID(uuid) == null);
            }
            
            // Loop through all players to ensure remote ones are updated if they exist in our set
            for (Player other : mc.level.players()) {
                if (other == mc.player) continue; // already handled
                
                // Example: a remote player in the set has its trail switched on and extended with
                // its position on every tick. Once its UUID leaves the set, the else branch
                // switches the trail off on the next tick.
                if (ClientAbilityState.remoteSpeedActivePlayers.contains(other.getUUID())) {
                    LightningTrailRenderer.setPlayerActive(other.getUUID(), true);
                    LightningTrailRenderer.updateTrailFromPosition(other.getUUID(), other.position());
                } else {
                    LightningTrailRenderer.setPlayerActive(other.getUUID(), false);
                }
            }
        }
    }
}
