// The start: FML's part of applying the mod's mixins, with the real Mixin library (see README). Not the host's code.
package start;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.service.mojang.LoggerAdapterLog4j2;

/**
 * The Mixin service of this one-JVM game: class bytes come from the class path, and before anything loads the
 * mixins' targets, {@link #apply} runs them through the Mixin transformer and defines the result in their own
 * class loader. The mixin classes themselves are only read as bytes (the accessor interface loads as a class,
 * as Mixin allows). Found through META-INF/services (example/resources).
 */
public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    /**
     * The config Mixin reads for this game. Its mixin package, collected in apply, decides what
     * isMixin treats as a mixin class.
     */
    static final String CONFIG = "obvolix.mixins.json";
    /** The classes the config's mixins target, each with a class of its package to define it through. */
    private static final String[][] TARGETS = {
            {"net.minecraft.client.Camera", "net.minecraft.client.Minecraft"},
            {"net.minecraft.client.model.HumanoidModel", "net.minecraft.client.model.EntityModel"},
            {"net.minecraft.client.model.PlayerModel", "net.minecraft.client.model.EntityModel"}};
    /**
     * Every class read, found or defined here goes through the loader that loaded this class.
     */
    private static final ClassLoader LOADER = MixinHost.class.getClassLoader();
    /**
     * Filled only by apply, each entry ending in '.'. Before apply it is empty, so isMixin is
     * false for every name.
     */
    private static final List<String> mixinPackages = new ArrayList<>();
    private static boolean applied;

    /** Once per JVM, before any target loads: the config's mixins applied to the target classes. */
    static synchronized void apply() {
        // The flag is set before the work, so a call after a failed apply returns at once without
        // trying again.
        if (applied) return;
        applied = true;
        // The bootstrap has to start Mixin, which finds this service through META-INF/services,
        // before any config is added.
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
        for (var config : Mixins.getConfigs()) {
            String pkg = config.getConfig().getMixinPackage();
            // The trailing dot keeps the prefix test to the package itself. "a.mixin" becomes
            // "a.mixin.", so "a.mixinutil.X" does not match.
            mixinPackages.add(pkg.endsWith(".") ? pkg : pkg + ".");
        }
        // The CLIENT side lets the config's client mixins apply in this JVM.
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // The cast holds only while this class is the service Mixin chose. The transformer factory
        // is one of the internals Mixin offers to its service.
        IMixinTransformer transformer = ((MixinHost) MixinService.getService())
                .getInternal(IMixinTransformerFactory.class).createTransformer();
        for (String[] target : TARGETS) {
            try {
                // The target's untransformed class-path bytes go in, and the bytes with the mixins
                // applied come out.
                byte[] bytes = transformer.transformClass(env, target[0], bytes(target[0]));
                // A neighbour in the same package gives a lookup that can define the target. It
                // loads without initialising. The target itself cannot be used here, since loading
                // it would define the untransformed class.
                Class<?> neighbour = Class.forName(target[1], false, LOADER);
                // This defines the class in the neighbour's loader and package, so each target
                // must share its neighbour's package.
                MethodHandles.privateLookupIn(neighbour, MethodHandles.lookup()).defineClass(bytes);
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException("Cannot apply the mixins to " + target[0], e);
            } catch (LinkageError e) { // a class of that name is already defined in the loader
                throw new IllegalStateException(target[0] + " was loaded before the mixins were applied", e);
            }
        }
    }

    /** Whether {@code className} is in a mixin package: such classes are mixins, not ordinary classes to load. */
    static boolean isMixin(String className) {
        // A plain prefix test against the dotted package names collected by apply.
        return mixinPackages.stream().anyMatch(className::startsWith);
    }

    private static byte[] bytes(String className) throws IOException, ClassNotFoundException {
        // For example, "a.b.C" is read from "a/b/C.class" on the class path.
        try (InputStream in = LOADER.getResourceAsStream(className.replace('.', '/') + ".class")) {
            // A null stream means there is no such resource, which is reported as a missing class.
            if (in == null) throw new ClassNotFoundException(className);
            return in.readAllBytes();
        }
    }

    @Override public String getName() { return "Obvolix start"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * This host offers no transformers, class tracking or audit trail.
     */
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    /**
     * A virtual container named after this service stands for the primary container.
     */
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new LoggerAdapterLog4j2(name); }

    @Override @Deprecated public URL[] getClassPath() { return new URL[0]; }
    /**
     * Like Class.forName, the one-argument form initialises the class.
     */
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }
    /**
     * The node is always built from the class-path bytes. runTransformers is ignored, and only
     * readerFlags reach the ClassReader.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        ClassNode node = new ClassNode();
        new ClassReader(bytes(name)).accept(node, readerFlags);
        return node;
    }

    /** Mixin's global properties, kept for this JVM. */
    public static final class Properties implements IGlobalPropertyService {
        /**
         * Shared by every instance and thread, and kept for the life of the JVM.
         */
        private static final Map<String, Object> VALUES = Collections.synchronizedMap(new HashMap<>());

        /**
         * A record's equality means two keys resolved from the same name reach the same value.
         */
        private record Key(String name) implements IPropertyKey {}

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(((Key) key).name()); }
        @Override public void setProperty(IPropertyKey key, Object value) { VALUES.put(((Key) key).name(), value); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T defaultValue) {
            // getOrDefault gives the default only when the name is absent. A name stored with null
            // yields null.
            return (T) VALUES.getOrDefault(((Key) key).name(), defaultValue);
        }
        @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = VALUES.get(((Key) key).name());
            // A missing or null value gives the default. Any other value gives its toString.
            return value != null ? value.toString() : defaultValue;
        }
    }
}
