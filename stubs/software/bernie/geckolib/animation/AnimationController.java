// Stand-in for GeckoLib's AnimationController, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * One animation channel of an animatable. Each pass asks its state handler what to play; a
 * triggered animation plays instead until the controller is told to stop. Keyframes are not
 * evaluated here: the controller only tracks which animation is current.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable protected RawAnimation currentRawAnimation;
    @Nullable protected RawAnimation triggeredAnimation;
    protected boolean stopped = true;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        // Only stored; nothing blends here, while GeckoLib eases into each new animation over this
        // many ticks.
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Starts a registered triggerable animation; false if there is none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        setAnimation(anim);
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        currentRawAnimation = animation;
        stopped = false;
    }

    public void stop() {
        stopped = true;
        triggeredAnimation = null;
    }

    /** One animation pass: a triggered animation keeps playing; otherwise the state handler decides. */
    public PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            currentRawAnimation = triggeredAnimation;
            return PlayState.CONTINUE;
        }
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) stopped = true;
        return result;
    }

    public String getName() {
        return name;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return stopped ? null : currentRawAnimation;
    }

    public boolean isPlayingTriggeredAnimation() {
        return triggeredAnimation != null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
