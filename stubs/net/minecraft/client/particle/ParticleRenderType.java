// Stand-in for Minecraft's ParticleRenderType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.particle;

/** How a group of particles is drawn (which sheet, which blending). */
public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = new Named("TERRAIN_SHEET");
    ParticleRenderType PARTICLE_SHEET_OPAQUE = new Named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new Named("PARTICLE_SHEET_TRANSLUCENT");
    ParticleRenderType PARTICLE_SHEET_LIT = new Named("PARTICLE_SHEET_LIT");
    ParticleRenderType CUSTOM = new Named("CUSTOM");
    ParticleRenderType NO_RENDER = new Named("NO_RENDER");

    /**
     * Name only; Minecraft's types also set up drawing.
     */
    record Named(String name) implements ParticleRenderType {
        @Override
        public String toString() {
            return name;
        }
    }
}
