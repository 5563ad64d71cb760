// The start: does FML's and the game's part for this mod in the stand-in host (see README). Not the host's code.
package start;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.obvolix.ObvolixMod;
import com.obvolix.client.ClientObvolixMod;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistration;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** One running game: the mod loaded as FML would, an integrated server with the player joined, and the client. */
public final class ObvolixGame {
    /**
     * Absolute and normalised. For example, "run/world" becomes ".../run/world", whose parent,
     * ".../run", roots FML's paths.
     */
    public final Path world;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer(ObvolixMod.MODID);
    public final List<PayloadRegistration<?>> payloads = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<ItemStack> combatTab = new ArrayList<>();
    public final Map<ResourceLocation, Object> attachmentTypes = new LinkedHashMap<>();
    public final Minecraft minecraft;
    /** The integrated server; a new one after each {@link #restart}. */
    public MinecraftServer server;
    /** This game's player on the server; a new object after each respawn. */
    public ServerPlayer player;

    /**
     * The order matters. The mod is loaded and the registries are filled first, then the client is
     * taken and its registrations are posted, and the server starts last.
     */
    private ObvolixGame(String name, UUID uuid, Path world) {
        this.world = world.toAbsolutePath().normalize();
        FMLPaths.loadAbsolutePaths(this.world.getParent());
        loadMod();
        minecraft = Minecraft.getInstance();
        postClientRegistration();
        startServer(new GameProfile(uuid, name));
    }

    /** The integrated server starts on the world folder: its config, the saved levels, then the player logs in (op). */
    private void startServer(GameProfile profile) {
        server = new MinecraftServer(this.world);
        // The server configs are read from the world's "serverconfig" folder before the levels
        // load.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get(), this.world.resolve("serverconfig"));
        server.loadLevels();
        // The profile is made op before the player object exists, so it is op from login.
        server.getPlayerList().op(profile);
        // The local player's connection has the client at its other end: the client logs in with its level and player.
        player = new ServerPlayer(server, server.overworld(), profile);
        // Passing the client makes it the other end of this player's connection.
        server.getPlayerList().placeNewPlayer(player, minecraft);
    }

    /** Saves the world to its folder (players, saved data, entities), as the game's autosave does. */
    public void save() {
        server.saveEverything();
    }

    /**
     * Quits to the title screen and opens the same world again with the same player: the server saves and stops,
     * the client leaves its level, and a new server starts on the folder. The mod stays loaded (once per JVM).
     */
    public void restart() {
        // The profile is read before quit, while the old server's player object is still current.
        GameProfile profile = player.getGameProfile();
        quit();
        startServer(profile);
    }

    /** The game's pace: 20 ticks a second. */
    private static final long TICK_NANOS = 50_000_000L;

    /** One game tick: the server, then the client; it takes at least 50 ms of real time, as in the game. */
    public void tick() {
        // The deadline is taken before the work, so the work counts toward the 50 ms. If the
        // server and client take 30 ms, the wait is about 20 ms. At 60 ms there is no wait.
        long end = System.nanoTime() + TICK_NANOS;
        server.tickServer();
        // The client's game time is copied from the overworld every tick so the two sides agree.
        if (minecraft.level != null) minecraft.level.setGameTime(server.overworld().getGameTime());
        minecraft.tick();
        minecraft.renderFrame();
        // The loop is needed because parkNanos may return before the time is up.
        for (long rest; (rest = end - System.nanoTime()) > 0; ) java.util.concurrent.locks.LockSupport.parkNanos(rest);
    }

    /**
     * A count of zero or less runs no tick.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The player types a line in chat: a command when it starts with '/'. */
    public void chat(String line) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** The server console runs a command. */
    public void console(String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    /** Stops the server as the game does when the player quits: it saves, logs the player out and unloads; the client leaves its level. */
    public void quit() {
        server.stopServer();
        // The unload event is posted only when the client has a level.
        if (minecraft.level != null) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(minecraft.level));
    }

    /**
     * A dead player clicks Respawn (this game's player when {@code name} is null, else a joined one): the server
     * replaces the dead player object with a new one for the same account.
     */
    public ServerPlayer respawn(@org.jetbrains.annotations.Nullable String name) {
        // A name not logged in gives null and is rejected. The player must also be dead or dying.
        ServerPlayer dead = name == null ? player : server.getPlayerList().getPlayerByName(name);
        if (dead == null) throw new IllegalArgumentException("No player " + name);
        if (!dead.isDeadOrDying()) throw new IllegalArgumentException(dead.getGameProfile().getName() + " is not dead");
        ServerPlayer fresh = server.getPlayerList().respawn(dead, false);
        // Compared by identity. The field follows this game's own player to its new object, so
        // later calls act on the live one.
        if (dead == player) player = fresh;
        return fresh;
    }

    /** This game's player, after leaving or being kicked, logs back in from the same client. */
    public ServerPlayer reconnect() {
        // Logging in is allowed only while no player with this UUID is on the list.
        if (server.getPlayerList().getPlayer(player.getUUID()) != null) throw new IllegalArgumentException("Already connected");
        player = new ServerPlayer(server, server.overworld(), player.getGameProfile());
        server.getPlayerList().placeNewPlayer(player, minecraft);
        return player;
    }

    // ── Client input: keys, hotbar, right-clicks and the open screen ──

    /** Presses and releases a key ("R", "G", "H", "J", "\\": its GLFW code), as the keyboard would. */
    public void key(String key) {
        keyAction(key, GLFW.GLFW_PRESS);
        keyAction(key, GLFW.GLFW_RELEASE);
    }

    /** Puts a key down and leaves it down (until {@link #release}). */
    public void press(String key) {
        keyAction(key, GLFW.GLFW_PRESS);
    }

    /** Lets a key up. */
    public void release(String key) {
        keyAction(key, GLFW.GLFW_RELEASE);
    }

    /** Holds a key down for {@code ticks} ticks, then releases it. */
    public void hold(String key, int ticks) {
        keyAction(key, GLFW.GLFW_PRESS);
        tick(ticks);
        keyAction(key, GLFW.GLFW_RELEASE);
    }

    private void keyAction(String key, int action) {
        // F5 is the one multi-character name allowed. Any other longer name is rejected below.
        if (key.equalsIgnoreCase("F5")) { // the perspective key
            minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_F5, 0, action, 0);
            return;
        }
        // For example, "r" becomes 'R' (82, GLFW_KEY_R) and "\\" becomes 92 (GLFW_KEY_BACKSLASH).
        if (key.length() != 1) throw new IllegalArgumentException("Not a key: " + key);
        // GLFW's codes for letters, digits and punctuation are their (upper-case) characters.
        minecraft.keyboardHandler.keyPress(0L, Character.toUpperCase(key.charAt(0)), 0, action, 0);
    }

    /** Selects hotbar slot {@code n} (0-8) on the client and, as the held-item packet would, on the server. */
    public void slot(int n) {
        if (!Inventory.isHotbarSlot(n)) throw new IllegalArgumentException("Hotbar slots are 0-8: " + n);
        // No packet carries the selection here, so both sides are set by hand.
        minecraft.player.getInventory().selected = n;
        player.getInventory().selected = n;
    }

    /** Right-click with the held item: the server runs the item's use for the player, as on the use-item packet. */
    public void use() {
        ItemStack stack = player.getMainHandItem();
        // An empty hand or an item on cooldown does nothing, as the click would be ignored.
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        // The hand is replaced only when use returned a different stack object.
        if (result.getObject() != stack) player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
    }

    /**
     * Right-click on the nearest entity whose type id (e.g. "obvolix:bodyguard" or "bodyguard") or name is
     * {@code what}, within 64 blocks; the server runs its interaction for the player. False when none is near.
     */
    public boolean interact(String what) {
        Entity nearest = null;
        // The box reaches 64 blocks along each axis, a cube rather than a sphere. The player's own
        // entity is left out.
        for (Entity e : player.level().getEntities(player, player.getBoundingBox().inflate(64))) {
            ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            // The name is compared ignoring case. The type id, full or path only, must match
            // exactly. && binds before ||.
            boolean match = what.equalsIgnoreCase(e.getName().getString())
                    || type != null && (what.equals(type.toString()) || what.equals(type.getPath()));
            // Strictly nearer wins, so among entities at equal distance the first found is kept.
            if (match && (nearest == null || e.distanceToSqr(player) < nearest.distanceToSqr(player))) nearest = e;
        }
        if (nearest == null) return false;
        nearest.interact(player, InteractionHand.MAIN_HAND);
        return true;
    }

    /** Sets a logged-in player gliding (elytra flight), as if they had jumped off with one. */
    public void glide(String name) {
        ServerPlayer glider = server.getPlayerList().getPlayerByName(name);
        if (glider == null) throw new IllegalArgumentException("No player " + name);
        glider.startFallFlying();
    }

    /**
     * Clicks, at its centre, the open screen's widget whose text (without formatting codes) is {@code text}; when no
     * widget has it, the middle of that text where the last frame drew it on the screen.
     */
    public boolean click(String text) {
        // Widgets are tried first. Drawn text is used only when no widget's plain message equals
        // text.
        AbstractWidget widget = widget(AbstractWidget.class, w -> text.equals(ChatFormatting.stripFormatting(w.getMessage().getString())));
        if (widget != null) {
            minecraft.screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            return true;
        }
        var frame = minecraft.gameRenderer.lastFrame();
        // The text fallback needs an open screen and a last frame that drew one.
        if (minecraft.screen == null || frame == null || frame.screen() == null) return false;
        for (var drawn : frame.screen().drawnStrings()) {
            if (!text.equals(Minecraft.plain(drawn.text()))) continue;
            // The click lands at the middle of the drawn string: half its font width across and
            // half a line down.
            minecraft.screen.mouseClicked(drawn.x() + minecraft.font.width(drawn.text()) / 2.0, drawn.y() + minecraft.font.lineHeight / 2.0,
                    GLFW.GLFW_MOUSE_BUTTON_LEFT);
            return true;
        }
        return false;
    }

    /** Types {@code text} into the focused text field of the open screen (the first one if none has the focus). */
    public boolean type(String text) {
        Screen screen = minecraft.screen;
        if (screen == null) return false;
        // An already focused EditBox keeps the focus. Otherwise the first EditBox among the
        // children takes it.
        if (!(screen.getFocused() instanceof EditBox)) {
            EditBox first = widget(EditBox.class, w -> true);
            if (first == null) return false;
            screen.setFocused(first);
        }
        // Typing goes by code points, so a character outside the BMP arrives as one char event.
        text.codePoints().forEach(c -> minecraft.keyboardHandler.charTyped(0L, c, 0));
        return true;
    }

    /** Sets the open screen's first slider to {@code value} (0..1): a click at that point of its track. */
    public boolean slide(double value) {
        AbstractSliderButton slider = widget(AbstractSliderButton.class, w -> true);
        if (slider == null) return false;
        // The handle's centre runs from 4 pixels past the left edge to 4 before the right edge.
        double x = slider.getX() + 4 + value * (slider.getWidth() - 8);
        minecraft.screen.mouseClicked(x, slider.getY() + slider.getHeight() / 2.0, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        return true;
    }

    /** Esc: the open screen takes it (and closes). */
    public void esc() {
        // Press, then release, as a real key stroke would.
        minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
        minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_RELEASE, 0);
    }

    /**
     * The first child of the open screen, in the screen's order, that is a W and passes the test.
     * Null when no screen is open.
     */
    @org.jetbrains.annotations.Nullable
    private <W> W widget(Class<W> kind, java.util.function.Predicate<W> test) {
        if (minecraft.screen == null) return null;
        for (var child : minecraft.screen.children()) {
            if (kind.isInstance(child) && test.test(kind.cast(child))) return kind.cast(child);
        }
        return null;
    }

    /**
     * What the last frame showed, one tagged line each: the open screen and its widgets (and the text it drew), the HUD's
     * strings, vertices per render type, camera angles, FOV and fog; then the sounds and particles since the last call.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        var frame = minecraft.gameRenderer.lastFrame();
        if (minecraft.screen == null) out.append("[screen] no screen open\n");
        else {
            out.append("[screen] ").append(Minecraft.plain(minecraft.screen.getTitle().getString())).append('\n');
            for (var child : minecraft.screen.children()) out.append("[screen]   ").append(Minecraft.describe(child)).append('\n');
            if (frame != null && frame.screen() != null) {
                for (var s : frame.screen().drawnStrings()) out.append("[screen]   text \"").append(Minecraft.plain(s.text())).append("\"\n");
            }
        }
        if (frame != null) {
            for (var s : frame.hud()) out.append("[hud] ").append(Minecraft.plain(s.text())).append('\n');
            frame.vertices().forEach((type, n) -> out.append("[render] ").append(type).append(": ").append(n).append(" vertices\n"));
            // Locale.ROOT keeps '.' as the decimal mark whatever the default locale.
            out.append(String.format(java.util.Locale.ROOT, "[camera] yaw %.1f pitch %.1f roll %.2f%s fov %.1f fog %.2f %.2f %.2f%n",
                    frame.yaw(), frame.pitch(), frame.roll(), frame.detached() ? " (third person)" : "", frame.fov(),
                    frame.fog()[0], frame.fog()[1], frame.fog()[2]));
            for (String pose : frame.playerPoses()) out.append("[model] ").append(pose).append('\n');
        }
        // Sounds and particles are cleared after listing, so each call shows only what came since
        // the one before.
        for (var sound : minecraft.getSoundManager().playedSounds()) out.append("[sound] ").append(sound.getLocation()).append('\n');
        minecraft.getSoundManager().clearPlayed();
        // Counts are kept per type id, in first-spawn order. Three particles of one type print
        // once, as "x3".
        Map<Object, Integer> particles = new LinkedHashMap<>();
        for (var particle : minecraft.particleEngine.spawnedParticles()) {
            particles.merge(net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), 1, Integer::sum);
        }
        particles.forEach((id, n) -> out.append("[particle] ").append(id).append(" x").append(n).append('\n'));
        minecraft.particleEngine.clearSpawned();
        // The last line's separator is dropped. An empty report is an empty string.
        return out.toString().stripTrailing();
    }

    /** Boots the game as the start does: the mod, the world in {@code world}, and the player logged in. */
    public static ObvolixGame boot(String name, UUID uuid, Path world) {
        MixinHost.apply(); // first: nothing may load the mixins' targets before they are transformed
        return new ObvolixGame(name, uuid, world);
    }

    /** The offline UUID the game gives a name. */
    public static UUID offlineUuid(String name) {
        // The same name always gives the same UUID. Case counts: "Dev" and "dev" differ.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** FML's part: the @Mod classes constructed with the mod bus, @EventBusSubscriber classes registered, mod-bus events. */
    private void loadMod() {
        // Vanilla's registries must exist before the mod's constructors touch them.
        net.minecraft.server.Bootstrap.bootStrap();
        new ObvolixMod(modBus, container);
        new ClientObvolixMod(modBus, container);
        for (Class<?> subscriber : subscriberClasses()) NeoForge.EVENT_BUS.register(subscriber);
        // One RegisterEvent per registry, in this order. A registration that reads a registry
        // filled later finds none of the mod's entries there.
        fill(BuiltInRegistries.SOUND_EVENT);
        fill(BuiltInRegistries.PARTICLE_TYPE);
        fill(BuiltInRegistries.ENTITY_TYPE);
        fill(BuiltInRegistries.ITEM);
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES, attachmentTypes));
        // The attachment types are handed over only after the mod has added its own.
        net.neoforged.neoforge.attachment.AttachmentInternals.registered(attachmentTypes);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new RegisterPayloadHandlersEvent(payloads));
        // Network setup runs once, on the payloads the mod registered.
        net.neoforged.neoforge.network.registration.NetworkRegistry.setup(payloads);
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT, combatTab));
    }

    @SuppressWarnings("unchecked")
    private <T> void fill(Registry<T> registry) {
        Map<ResourceLocation, Object> entries = new LinkedHashMap<>();
        modBus.post(new RegisterEvent(registry.key(), entries));
        // Entries go in the order the mod added them. A value of the wrong type, or a registry
        // that is not a MappedRegistry, fails with ClassCastException.
        entries.forEach((id, value) -> ((MappedRegistry<T>) registry).register(id, (T) value));
    }

    /** The client's registration events: key mappings, renderers and their layers, particle providers, GUI layers. */
    private void postClientRegistration() {
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        Map<net.minecraft.client.model.geom.ModelLayerLocation, java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition>> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        // Each layer definition is built once, here.
        layers.forEach((location, definition) -> minecraft.getEntityModels().register(location, definition.get()));
        Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        // The renderers are created only after the mod has added its providers.
        minecraft.getEntityRenderDispatcher().createRenderers(renderers);
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        modBus.post(new RegisterGuiLayersEvent(minecraft.gui.layerOrder, minecraft.gui.layers));
    }

    /** Logs a player in on the server. */
    public ServerPlayer join(String name, UUID uuid) {
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
        // Unlike this game's player, a joined player has no client at the other end.
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /** Every class of the mod that carries @EventBusSubscriber (client ones too: this is one JVM with both sides). */
    private static List<Class<?>> subscriberClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            // The mod's classes must be a folder on disk. Walking "com/obvolix" inside a jar fails
            // as an UncheckedIOException.
            Path root = Path.of(ObvolixMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root.resolve("com/obvolix"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // For example, "com/obvolix/A.class" becomes "com.obvolix.A.class". Both
                    // separators are handled.
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    // This must run after MixinHost.apply, which fills the mixin packages.
                    if (MixinHost.isMixin(name)) continue; // mixins are applied, never loaded as classes
                    // The trailing ".class" (6 chars) is cut off. Classes are loaded without
                    // initialising, so the scan runs no static initialisers.
                    Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, ObvolixMod.class.getClassLoader());
                    if (cls.isAnnotationPresent(EventBusSubscriber.class)) found.add(cls);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
