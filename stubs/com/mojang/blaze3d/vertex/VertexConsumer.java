// Stand-in for Minecraft (Mojang libraries)'s VertexConsumer, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
