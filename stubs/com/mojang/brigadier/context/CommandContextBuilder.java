// Stand-in for Brigadier's CommandContextBuilder, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private final S source;
    private final int start;
    private int end;
    private Command<S> command;

    public CommandContextBuilder(S source, int start) {
        this.source = source;
        this.start = start;
        this.end = start;
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getNodes() { return nodes; }
    public Map<String, Object> getArguments() { return arguments; }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * This stub ignores nodeStart and keeps only the furthest end. Brigadier records each node
     * with its full text range and widens the context's range to cover it.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, int nodeStart, int nodeEnd) {
        nodes.add(node);
        end = Math.max(end, nodeEnd);
        return this;
    }

    /** True while no node has been parsed yet. */
    public boolean isRangeEmpty() { return nodes.isEmpty(); }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, start);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.end = end;
        copy.command = command;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, new ArrayList<>(nodes));
    }
}
