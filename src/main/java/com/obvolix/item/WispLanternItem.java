package com.obvolix.item;

import com.obvolix.client.fx.FxType;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.network.payload.FoxfireMarkS2C;
import com.obvolix.sound.ObvolixSounds;
import com.obvolix.util.ObvolixDamageSources;
import com.obvolix.util.ObvolixFxSpawner;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Wisp Lantern — right-click to cast Foxfire.
 *
 * <p><b>Gameplay:</b> casts a foxfire wisp that finds up to {@link #MAX_TARGETS}
 * players and enemies within {@link #REVEAL_RADIUS} of the caster (never armor
 * stands, spectators, the caster themselves, the caster's own entities or
 * teammates) and applies {@link MobEffects#GLOWING} for {@link #GLOW_TICKS}.
 * Cooldown is {@link #COOLDOWN_TICKS}.
 */
public class WispLanternItem extends Item {

    /** 25 seconds at 20 TPS. */
    public static final int COOLDOWN_TICKS = 500;
    public static final double REVEAL_RADIUS = 12.0;
    public static final int MAX_TARGETS = 4;
    /** Glowing duration applied to each revealed entity. */
    public static final int GLOW_TICKS = 100;
    /** Client-side ghost-wisp trail duration on each marked entity. */
    public static final int TRAIL_TICKS = 100;

    public WispLanternItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Cooldown is checked on both sides, so a client on cooldown fails immediately without
        // contacting server logic.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }

        // Effects, sounds and cooldown happen only on the server; the client just reports
        // sidedSuccess.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer caster) {
            castFoxfire(server, caster);
            // Cooldown is applied after casting even when no targets were found, so an empty cast
            // still costs the full 500 ticks.
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    private static void castFoxfire(ServerLevel server, ServerPlayer caster) {
        // The box query returns a cube; the squared-distance check trims it to a true 12-block
        // sphere, avoiding a square root.
        final double r2 = REVEAL_RADIUS * REVEAL_RADIUS;
        AABB box = caster.getBoundingBox().inflate(REVEAL_RADIUS);
        List<LivingEntity> threats = server.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != caster
                        && e.isAlive()
                        && !e.isSpectator()
                        && !(e instanceof ArmorStand)
                        && (e instanceof Player || e instanceof Enemy)
                        && e.distanceToSqr(caster) <= r2
                        // Skip entities owned by the caster.
                        && !ObvolixDamageSources.isOwnedBy(e, caster)
                        // Don't reveal your own team to yourself.
                        && !ObvolixDamageSources.areTeammates(caster, e));

        // Sort by distance so the closest threats are prioritized if cap hits.
        threats.sort(Comparator.comparingDouble(e -> e.distanceToSqr(caster)));

        Vec3 eye = caster.getEyePosition();
        // Cast effect and sound play before the empty check, so the caster gets feedback even when
        // nothing is found.
        ObvolixFxSpawner.spawn(server, FxType.WISP, eye.x, eye.y - 0.2, eye.z,
                0, 0.05, 0, /*lifeTicks*/10, /*size*/0.45f);
        server.playSound(null, caster.getX(), caster.getY(), caster.getZ(),
                ObvolixSounds.FOXFIRE_CAST.get(), SoundSource.PLAYERS, 0.8f, 1.3f);

        if (threats.isEmpty()) {
            caster.displayClientMessage(
                    Component.translatable("item.obvolix.wisp_lantern.empty")
                            .withStyle(ChatFormatting.DARK_AQUA),
                    /* overlay */ true);
            return;
        }

        int count = Math.min(MAX_TARGETS, threats.size());
        int[] markedIds = new int[count];
        for (int i = 0; i < count; i++) {
            LivingEntity target = threats.get(i);
            markedIds[i] = target.getId();
            // Glowing at amplifier 0 for 100 ticks, with no icon shown to the affected entity.
            target.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING,
                    GLOW_TICKS,
                    0,
                    /* ambient */ false,
                    /* visible */ false));
            // Faint server-side anchor particle so non-caster clients see
            // a "this entity is currently being tracked" cue.
            Vec3 c = target.position().add(0, target.getBbHeight() * 0.5, 0);
            ObvolixFxSpawner.spawn(server, FxType.WISP,
                    c.x, c.y, c.z,
                    /*suggestedCount*/ 6,
                    /*size*/ 0.35f);
            server.sendParticles(
                    ObvolixParticles.RING_ENERGY.get(),
                    c.x, c.y, c.z, 1, 0, 0, 0, 0);
        }

        // Caster-only payload for the client-side trail.
        PacketDistributor.sendToPlayer(caster,
                new FoxfireMarkS2C(markedIds, TRAIL_TICKS));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.obvolix.wisp_lantern.desc")
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("item.obvolix.wisp_lantern.desc2")
                .withStyle(ChatFormatting.DARK_GRAY));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
