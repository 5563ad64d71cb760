// Stand-in for Minecraft's PartDefinition, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A part before baking: its boxes, its pose and its named children. */
public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose partPose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), partPose);
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) {
        return children.get(name);
    }

    /** Builds the part tree; every part starts in (and resets to) its defined pose. */
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> e : children.entrySet()) {
            bakedChildren.put(e.getKey(), e.getValue().bake(texWidth, texHeight));
        }
        List<ModelPart.Cube> bakedCubes = cubes.stream().map(c -> c.bake(texWidth, texHeight)).toList();
        ModelPart part = new ModelPart(bakedCubes, bakedChildren);
        part.setInitialPose(partPose);
        part.loadPose(partPose);
        return part;
    }
}
