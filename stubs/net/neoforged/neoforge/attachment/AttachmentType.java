// Stand-in for NeoForge's AttachmentType, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;

public class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValueConstructor;
    final IAttachmentSerializer<?, T> serializer;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueConstructor = builder.defaultValueConstructor;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValueConstructor) {
        return new Builder<>(defaultValueConstructor);
    }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValueConstructor;
        private IAttachmentSerializer<?, T> serializer;
        private boolean copyOnDeath;

        private Builder(Function<IAttachmentHolder, T> defaultValueConstructor) {
            this.defaultValueConstructor = defaultValueConstructor;
        }

        public <S> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) {
            this.serializer = serializer;
            return this;
        }

        /** Marks the data to be carried over to the respawned player after death. */
        public Builder<T> copyOnDeath() {
            if (serializer == null) throw new IllegalStateException("copyOnDeath needs a serializer");
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
