// Stand-in for Mojang's VertexFormat, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The attributes each vertex of a buffer carries, by name. */
public class VertexFormat {
    private final List<String> elementNames;

    VertexFormat(List<String> elementNames) {
        this.elementNames = List.copyOf(elementNames);
    }

    public List<String> getElementAttributeNames() {
        return elementNames;
    }

    @Override
    public String toString() {
        return "VertexFormat" + elementNames;
    }

    /** How vertices are grouped into primitives. */
    public enum Mode {
        LINES(2),
        LINE_STRIP(2),
        DEBUG_LINES(2),
        DEBUG_LINE_STRIP(2),
        TRIANGLES(3),
        TRIANGLE_STRIP(3),
        TRIANGLE_FAN(3),
        QUADS(4);

        /** Vertices that make the first primitive. */
        public final int primitiveLength;

        Mode(int primitiveLength) {
            this.primitiveLength = primitiveLength;
        }
    }
}
