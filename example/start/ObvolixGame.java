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
    public final Path world;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer(ObvolixMod.MODID);
    public final List<PayloadRegistration<?>> payloads = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<ItemStack> combatTab = new ArrayList<>();
    public final Map<ResourceLocation, Object> attachmentTypes = new LinkedHashMap<>();
    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final ServerPlayer player;

    private ObvolixGame(String name, UUID uuid, Path world) {
        this.world = world.toAbsolutePath().normalize();
        FMLPaths.loadAbsolutePaths(this.world.getParent());
        loadMod();
        minecraft = Minecraft.getInstance();
        postClientRegistration();
        server = new MinecraftServer(this.world);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get(), this.world.resolve("serverconfig"));
        server.getPlayerList().op(new GameProfile(uuid, name));
        player = join(name, uuid);
        minecraft.level = new ClientLevel(minecraft, player.level().dimension());
        minecraft.player = new LocalPlayer(minecraft.level, player.getGameProfile());
        minecraft.level.addEntity(minecraft.player);
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        server.tickServer();
        minecraft.level.setGameTime(server.overworld().getGameTime());
        minecraft.tick();
    }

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

    /** Stops the server as the game does when the player quits. */
    public void quit() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** Boots the game as the start does: the mod, the world in {@code world}, and the player logged in. */
    public static ObvolixGame boot(String name, UUID uuid, Path world) {
        return new ObvolixGame(name, uuid, world);
    }

    /** The offline UUID the game gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** FML's part: the @Mod classes constructed with the mod bus, @EventBusSubscriber classes registered, mod-bus events. */
    private void loadMod() {
        new ObvolixMod(modBus, container);
        new ClientObvolixMod(modBus, container);
        for (Class<?> subscriber : subscriberClasses()) NeoForge.EVENT_BUS.register(subscriber);
        fill(BuiltInRegistries.SOUND_EVENT);
        fill(BuiltInRegistries.PARTICLE_TYPE);
        fill(BuiltInRegistries.ENTITY_TYPE);
        fill(BuiltInRegistries.ITEM);
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES, attachmentTypes));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new RegisterPayloadHandlersEvent(payloads));
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT, combatTab));
    }

    @SuppressWarnings("unchecked")
    private <T> void fill(Registry<T> registry) {
        Map<ResourceLocation, Object> entries = new LinkedHashMap<>();
        modBus.post(new RegisterEvent(registry.key(), entries));
        entries.forEach((id, value) -> ((MappedRegistry<T>) registry).register(id, (T) value));
    }

    /** The client's registration events: key mappings, renderers and their layers, particle providers, GUI layers. */
    private void postClientRegistration() {
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        Map<net.minecraft.client.model.geom.ModelLayerLocation, java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition>> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        layers.forEach((location, definition) -> minecraft.getEntityModels().register(location, definition.get()));
        Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        modBus.post(new RegisterGuiLayersEvent(new ArrayList<>(), new LinkedHashMap<>()));
    }

    /** Logs a player in on the server. */
    public ServerPlayer join(String name, UUID uuid) {
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /** Every class of the mod that carries @EventBusSubscriber (client ones too: this is one JVM with both sides). */
    private static List<Class<?>> subscriberClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(ObvolixMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root.resolve("com/obvolix"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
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
