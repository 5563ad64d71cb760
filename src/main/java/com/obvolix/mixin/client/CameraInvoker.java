/*
 * Exposes Camera's move and getMaxZoom methods through mixin invokers, so client code can call
 * them on a Camera instance.
 */
package com.obvolix.mixin.client;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraInvoker {
    @Invoker("move")
    void obvolix$move(float zoom, float dy, float dx);

    @Invoker("getMaxZoom")
    float obvolix$getMaxZoom(float desired);
}
