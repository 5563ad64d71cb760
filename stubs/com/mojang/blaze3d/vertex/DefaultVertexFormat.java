// Stand-in for Mojang's DefaultVertexFormat, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat(List.of("Position", "Color"));
    public static final VertexFormat BLOCK = new VertexFormat(List.of("Position", "Color", "UV0", "UV2", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat(List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
}
