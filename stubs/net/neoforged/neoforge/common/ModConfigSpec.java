// Stand-in for NeoForge's ModConfigSpec, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /**
     * Takes every value from the loaded file data. Entries that are missing or of the wrong kind get
     * their default, numbers outside their range are clamped, list elements the validator refuses are
     * dropped, keys the spec does not know are removed and comments are restored; all of this is
     * written into the data too. Returns true when the data was changed and should be saved.
     */
    public boolean load(CommentedConfig data) {
        boolean changed = removeUnknown(data, List.of());
        for (ConfigValue<?> value : values) {
            changed |= value.load(data);
        }
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (!e.getValue().equals(data.getComment(e.getKey()))) {
                data.setComment(e.getKey(), e.getValue());
                changed = true;
            }
        }
        return changed;
    }

    /** The spec's entries in definition order (the generic config screen lists them). */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    private boolean removeUnknown(CommentedConfig data, List<String> prefix) {
        boolean changed = false;
        for (String key : List.copyOf(data.valueMap().keySet())) {
            List<String> path = new ArrayList<>(prefix);
            path.add(key);
            Object raw = data.valueMap().get(key);
            boolean known = values.stream().anyMatch(v -> v.getPath().equals(path));
            boolean section = values.stream().anyMatch(v -> v.getPath().size() > path.size() && v.getPath().subList(0, path.size()).equals(path));
            if (section && raw instanceof CommentedConfig sub) {
                changed |= removeUnknown(sub, path);
            } else if (!known) {
                data.valueMap().remove(key);
                data.removeComment(List.of(key));
                changed = true;
            }
        }
        return changed;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            currentPath.addAll(Arrays.asList(section.split("\\.")));
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), takeComment(), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), takeComment("Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), takeComment("Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            List<String> names = new ArrayList<>();
            for (V c : defaultValue.getDeclaringClass().getEnumConstants()) names.add(c.name());
            return add(new EnumValue<>(path(path), takeComment("Allowed Values: " + String.join(", ", names)), defaultValue));
        }

        /**
         * newElementSupplier is ignored in this stub, while NeoForge keeps it to create the value
         * of a new element added to the list on the config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<>(path(path), takeComment(), defaultValue, elementValidator));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private String takeComment(String... extra) {
            List<String> lines = new ArrayList<>();
            if (pendingComment != null) lines.add(pendingComment);
            lines.addAll(Arrays.asList(extra));
            pendingComment = null;
            return lines.isEmpty() ? null : String.join("\n", lines);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    /** A config entry: it holds its default until a config file is loaded or {@link #set} is called. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before any file is loaded this stub returns the default, while NeoForge's get throws an
         * IllegalStateException when the config is not loaded yet.
         */
        @Override
        public T get() {
            return value;
        }

        /**
         * Only the in-memory value changes here and nothing reaches the file data, while
         * NeoForge's set writes the value into the loaded config and throws when none is loaded.
         */
        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /** The file's raw entry as this value's type, or null when it is missing or not acceptable. */
        T fromFile(Object raw) {
            return null;
        }

        Object toFile(T v) {
            return v;
        }

        boolean sameInFile(T v, Object raw) {
            return toFile(v).equals(raw);
        }

        boolean load(CommentedConfig data) {
            boolean changed = false;
            Object raw = data.get(path);
            T v = raw == null ? null : fromFile(raw);
            if (v == null) {
                v = defaultValue;
            }
            if (raw == null || !sameInFile(v, raw)) {
                data.set(path, toFile(v));
                changed = true;
            }
            if (comment != null && !comment.equals(data.getComment(path))) {
                data.setComment(path, comment);
                changed = true;
            }
            this.value = v;
            return changed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean fromFile(Object raw) {
            if (raw instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) return Boolean.valueOf(s);
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer fromFile(Object raw) {
            if (!(raw instanceof Integer v)) return null;
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double fromFile(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double v = n.doubleValue();
            if (Double.isNaN(v)) return null;
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, String comment, T defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        T fromFile(Object raw) {
            if (!(raw instanceof String s)) return null;
            for (T c : getDefault().getDeclaringClass().getEnumConstants()) {
                if (c.name().equalsIgnoreCase(s)) return c;
            }
            return null;
        }

        /** A name in another case is accepted and left as written. */
        @Override
        boolean sameInFile(T v, Object raw) {
            return raw instanceof String s && v.name().equalsIgnoreCase(s);
        }

        @Override
        Object toFile(T v) {
            return v.name();
        }
    }

    static class ListValue<E> extends ConfigValue<List<? extends E>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, String comment, List<? extends E> defaultValue, Predicate<Object> elementValidator) {
            super(path, comment, defaultValue);
            this.elementValidator = elementValidator;
        }

        @Override
        @SuppressWarnings("unchecked")
        List<? extends E> fromFile(Object raw) {
            if (!(raw instanceof List<?> list)) return null;
            List<E> kept = new ArrayList<>();
            for (Object o : list) {
                if (elementValidator.test(o)) kept.add((E) o);
            }
            return List.copyOf(kept);
        }

        @Override
        Object toFile(List<? extends E> v) {
            return new ArrayList<>(v);
        }
    }
}
