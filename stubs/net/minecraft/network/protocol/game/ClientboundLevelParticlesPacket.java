// Stand-in for Minecraft's ClientboundLevelParticlesPacket, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** Particles for one client: count 0 means one particle moving by (dx, dy, dz) * speed, else count scattered ones. */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean longDistance, double x, double y, double z,
                                              float xDist, float yDist, float zDist, float maxSpeed, int count)
        implements Packet<Object> {
}
