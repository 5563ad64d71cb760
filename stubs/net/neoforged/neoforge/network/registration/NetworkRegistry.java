// Stand-in for NeoForge's NetworkRegistry, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The payloads registered in RegisterPayloadHandlersEvent, and how one crosses the in-memory connection:
 * encoded by its StreamCodec into a buffer, decoded from it, and handed to its handler on the receiving side.
 */
public final class NetworkRegistry {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(NetworkRegistry.class);
    private static final Map<ResourceLocation, PayloadRegistration<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, PayloadRegistration<?>> TO_CLIENT = new HashMap<>();

    private NetworkRegistry() {}

    /** Takes the registrations the mod made. */
    public static void setup(List<PayloadRegistration<?>> registrations) {
        // The version of each registration is never looked at here, where NeoForge compares
        // channel versions on connecting and refuses a mismatch.
        for (PayloadRegistration<?> r : registrations) {
            if (r.toServer()) TO_SERVER.put(r.type().id(), r);
            if (r.toClient()) TO_CLIENT.put(r.type().id(), r);
        }
    }

    /** Encodes the payload as the sender does; the bytes, or an error when it is not registered for that way. */
    public static FriendlyByteBuf encode(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistration<?> r = registration(payload, toClient);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encodeWith(r, buf, payload);
        return buf;
    }

    /** Decodes the bytes on the receiving side and calls the handler with that side's player and main thread. */
    public static void receive(ResourceLocation id, FriendlyByteBuf buf, boolean toClient, Player receiver, Executor mainThread) {
        PayloadRegistration<?> r = (toClient ? TO_CLIENT : TO_SERVER).get(id);
        if (r == null) throw new IllegalStateException("Payload " + id + " is not registered to reach the " + (toClient ? "client" : "server"));
        handle(r, buf, new Context(receiver, mainThread));
    }

    private static PayloadRegistration<?> registration(CustomPacketPayload payload, boolean toClient) {
        ResourceLocation id = payload.type().id();
        PayloadRegistration<?> r = (toClient ? TO_CLIENT : TO_SERVER).get(id);
        if (r == null) throw new IllegalStateException("Payload " + id + " may not be sent to the " + (toClient ? "client" : "server"));
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encodeWith(PayloadRegistration<T> r, FriendlyByteBuf buf, CustomPacketPayload payload) {
        ((StreamCodec<FriendlyByteBuf, T>) r.codec()).encode(buf, (T) payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistration<T> r, FriendlyByteBuf buf, IPayloadContext context) {
        T decoded = ((StreamCodec<FriendlyByteBuf, T>) r.codec()).decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + r.type().id() + " left " + buf.readableBytes() + " bytes unread");
        r.handler().handle(decoded, context);
    }

    /** The receiving side's player, and its main thread for work the handler queues (run on that side's next tick). */
    private record Context(Player player, Executor mainThread) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            mainThread.execute(() -> {
                try {
                    task.run();
                    done.complete(null);
                } catch (RuntimeException e) {
                    LOGGER.error("Failed to process a payload's work", e);
                    done.completeExceptionally(e);
                }
            });
            return done;
        }
    }
}
