package com.obvolix.client.event;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

/**
 * Fired for a per-arm player pose pass so listeners can adjust the model;
 * a listener that did so calls {@link #markHandled()}.
 */
public class EventPosePlayer extends Event {
    private final HumanoidModel<?> model;
    private final LivingEntity entity;
    private final boolean leftArm;
    /**
     * Starts false and can only be set to true, never reset.
     */
    private boolean handled;

    public EventPosePlayer(HumanoidModel<?> model, LivingEntity entity, boolean leftArm) {
        this.model = model;
        this.entity = entity;
        this.leftArm = leftArm;
    }

    public HumanoidModel<?> getModel() { return model; }
    public LivingEntity getEntity() { return entity; }
    /** true = the left-arm pass; false = the main pass. */
    public boolean isLeftArm() { return leftArm; }
    public boolean isHandled() { return handled; }
    /**
     * The event itself does not act on this; whoever fires it reads isHandled afterwards.
     */
    public void markHandled() { this.handled = true; }
}
