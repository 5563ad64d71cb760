// Stand-in for NeoForge's IAttachmentHolder, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.attachment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import com.google.common.collect.MapMaker;

public interface IAttachmentHolder {
    /**
     * The holder's attachments. By default they are kept per holder instance (weakly, by identity);
     * a holder may return its own field instead.
     */
    default Map<AttachmentType<?>, Object> attachmentMap() {
        return Store.MAPS.computeIfAbsent(this, h -> new ConcurrentHashMap<>());
    }

    default boolean hasData(AttachmentType<?> type) {
        return attachmentMap().containsKey(type);
    }

    default <T> boolean hasData(Supplier<AttachmentType<T>> type) {
        return hasData(type.get());
    }

    /** The attached value; created from the type's default on first access. */
    @SuppressWarnings("unchecked")
    default <T> T getData(AttachmentType<T> type) {
        Map<AttachmentType<?>, Object> map = attachmentMap();
        Object value = map.get(type);
        if (value == null) {
            value = type.defaultValueConstructor.apply(this);
            map.put(type, value);
        }
        return (T) value;
    }

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    /** Attaches the value and returns the previous one, or null. */
    @SuppressWarnings("unchecked")
    default <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachmentMap().put(type, data);
    }

    default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    final class Store {
        private static final Map<IAttachmentHolder, Map<AttachmentType<?>, Object>> MAPS =
                new MapMaker().weakKeys().makeMap();

        private Store() {}
    }
}
