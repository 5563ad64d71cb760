// Stand-in for Brigadier's Dynamic2CommandExceptionType, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class Dynamic2CommandExceptionType implements CommandExceptionType {
    @FunctionalInterface
    public interface Function {
        Message apply(Object a, Object b);
    }

    private final Function function;

    public Dynamic2CommandExceptionType(Function function) { this.function = function; }

    public CommandSyntaxException create(Object a, Object b) { return new CommandSyntaxException(this, function.apply(a, b)); }

    public CommandSyntaxException createWithContext(StringReader reader, Object a, Object b) {
        return new CommandSyntaxException(this, function.apply(a, b), reader.getString(), reader.getCursor());
    }
}
