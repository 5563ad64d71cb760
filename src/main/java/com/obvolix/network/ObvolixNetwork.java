/*
 * Registers the mod's custom packet types with NeoForge's payload system when
 * RegisterPayloadHandlersEvent fires. Each registration ties a payload's type id to its stream
 * codec, which encodes and decodes it, and to the handler that runs when it arrives. Client-sent
 * payloads go through playToServer, and server-sent ones through playToClient.
 */
package com.obvolix.network;

import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.network.payload.ActivateAbilityC2S;
import com.obvolix.network.payload.BodyguardTargetModeCycleC2S;
import com.obvolix.network.payload.ChargeLevelBroadcastS2C;
import com.obvolix.network.payload.ChargeStateC2S;
import com.obvolix.network.payload.FoxfireMarkS2C;
import com.obvolix.network.payload.MjolnirSkyStrikeS2C;
import com.obvolix.network.payload.MjolnirToggleC2S;
import com.obvolix.network.payload.RemoteShieldStateS2C;
import com.obvolix.network.payload.SanctuaryResurrectionS2C;
import com.obvolix.network.payload.SentinelConfigApplyC2S;
import com.obvolix.network.payload.SentinelConfigSnapshotS2C;
import com.obvolix.network.payload.SkullLaunchFxS2C;
import com.obvolix.network.payload.SpawnFxS2C;
import com.obvolix.network.payload.SpeedActiveBroadcastS2C;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ObvolixNetwork {
    /**
     * The method is static and stateless, and all it needs is the event's registrar.
     */
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads share the "obvolix" namespace and version "1"; changing any codec should bump
        // the version so mismatched peers are rejected.
        PayloadRegistrar registrar = event.registrar("obvolix").versioned("1");

        // C2S
        registrar.playToServer(
                ActivateAbilityC2S.TYPE, ActivateAbilityC2S.STREAM_CODEC,
                ActivateAbilityC2S::handle);
        // Registration order carries no meaning here; each payload is looked up by its TYPE.
        registrar.playToServer(
                ChargeStateC2S.TYPE, ChargeStateC2S.STREAM_CODEC,
                ChargeStateC2S::handle);
        registrar.playToServer(
                MjolnirToggleC2S.TYPE, MjolnirToggleC2S.STREAM_CODEC,
                MjolnirToggleC2S::handle);
        registrar.playToServer(
                BodyguardTargetModeCycleC2S.TYPE, BodyguardTargetModeCycleC2S.STREAM_CODEC,
                BodyguardTargetModeCycleC2S::handle);

        // S2C
        registrar.playToClient(
                AbilityStateS2C.TYPE, AbilityStateS2C.STREAM_CODEC,
                AbilityStateS2C::handle);
        registrar.playToClient(
                SpeedActiveBroadcastS2C.TYPE, SpeedActiveBroadcastS2C.STREAM_CODEC,
                SpeedActiveBroadcastS2C::handle);
        registrar.playToClient(
                SpawnFxS2C.TYPE, SpawnFxS2C.STREAM_CODEC,
                SpawnFxS2C::handle);
        registrar.playToClient(
                FoxfireMarkS2C.TYPE, FoxfireMarkS2C.STREAM_CODEC,
                FoxfireMarkS2C::handle);
        registrar.playToClient(
                ChargeLevelBroadcastS2C.TYPE, ChargeLevelBroadcastS2C.STREAM_CODEC,
                ChargeLevelBroadcastS2C::handle);
        registrar.playToClient(
                SkullLaunchFxS2C.TYPE, SkullLaunchFxS2C.STREAM_CODEC,
                SkullLaunchFxS2C::handle);
        registrar.playToClient(
                MjolnirSkyStrikeS2C.TYPE, MjolnirSkyStrikeS2C.STREAM_CODEC,
                MjolnirSkyStrikeS2C::handle);
        registrar.playToClient(
                RemoteShieldStateS2C.TYPE, RemoteShieldStateS2C.STREAM_CODEC,
                RemoteShieldStateS2C::handle);
        registrar.playToClient(
                SanctuaryResurrectionS2C.TYPE, SanctuaryResurrectionS2C.STREAM_CODEC,
                SanctuaryResurrectionS2C::handle);

        // Sentinel-Konfiguration: S2C-Snapshot und C2S-Übernahme.
        registrar.playToClient(
                SentinelConfigSnapshotS2C.TYPE, SentinelConfigSnapshotS2C.STREAM_CODEC,
                SentinelConfigSnapshotS2C::handle);
        // The apply payload travels the opposite way to the snapshot, so it uses playToServer
        // despite sitting among the client-bound registrations.
        registrar.playToServer(
                SentinelConfigApplyC2S.TYPE, SentinelConfigApplyC2S.STREAM_CODEC,
                SentinelConfigApplyC2S::handle);
    }
}
