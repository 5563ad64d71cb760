// Stand-in for Minecraft's ModelPart, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A posable node of a model: its own boxes and named children. Offsets are in 1/16 block. */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public PartPose storePose() {
        return PartPose.offsetAndRotation(x, y, z, xRot, yRot, zRot);
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
        xScale = 1.0F;
        yScale = 1.0F;
        zScale = 1.0F;
    }

    /** Takes over another part's offset, rotation and scale. */
    public void copyFrom(ModelPart other) {
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void offsetPos(Vector3f offset) {
        x += offset.x();
        y += offset.y();
        z += offset.z();
    }

    public void offsetRotation(Vector3f offset) {
        xRot += offset.x();
        yRot += offset.y();
        zRot += offset.z();
    }

    public void offsetScale(Vector3f offset) {
        xScale += offset.x();
        yScale += offset.y();
        zScale += offset.z();
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(poseStack, buffer, packedLight, packedOverlay, -1);
    }

    /** Draws this part and its children (4 vertices per box face); invisible parts draw nothing. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        if (!skipDraw) {
            PoseStack.Pose pose = poseStack.last();
            for (Cube cube : cubes) cube.compile(pose, buffer, packedLight, packedOverlay, color);
        }
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            poseStack.scale(xScale, yScale, zScale);
        }
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    /** An axis-aligned box with its six textured faces (box UV layout from a texture offset). */
    public static class Cube {
        private final Polygon[] polygons;
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            minX = x;
            minY = y;
            minZ = z;
            maxX = x + width;
            maxY = y + height;
            maxZ = z + depth;
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ;
            float x1 = maxX + growX, y1 = maxY + growY, z1 = maxZ + growZ;
            if (mirror) {
                float t = x1;
                x1 = x0;
                x0 = t;
            }
            Vector3f a = new Vector3f(x0, y0, z0), b = new Vector3f(x1, y0, z0), c = new Vector3f(x1, y1, z0), d = new Vector3f(x0, y1, z0);
            Vector3f e = new Vector3f(x0, y0, z1), f = new Vector3f(x1, y0, z1), g = new Vector3f(x1, y1, z1), h = new Vector3f(x0, y1, z1);
            // Box UV: the top and bottom strip is depth tall, the sides below it are height tall.
            float u0 = texU, u1 = texU + depth, u2 = texU + depth + width, u3 = texU + depth + width + depth;
            float u4 = texU + depth + width + depth + width, v0 = texV, v1 = texV + depth, v2 = texV + depth + height;
            polygons = new Polygon[] {
                    face(new Vector3f[] {f, e, a, b}, u1, v0, u2, v1, texWidth, texHeight, mirror, new Vector3f(0, -1, 0)),
                    face(new Vector3f[] {c, d, h, g}, u2, v1, u2 + width, v0, texWidth, texHeight, mirror, new Vector3f(0, 1, 0)),
                    face(new Vector3f[] {a, e, h, d}, u0, v1, u1, v2, texWidth, texHeight, mirror, new Vector3f(-1, 0, 0)),
                    face(new Vector3f[] {b, a, d, c}, u1, v1, u2, v2, texWidth, texHeight, mirror, new Vector3f(0, 0, -1)),
                    face(new Vector3f[] {f, b, c, g}, u2, v1, u3, v2, texWidth, texHeight, mirror, new Vector3f(1, 0, 0)),
                    face(new Vector3f[] {e, f, g, h}, u3, v1, u4, v2, texWidth, texHeight, mirror, new Vector3f(0, 0, 1)),
            };
        }

        private static Polygon face(Vector3f[] corners, float uA, float vA, float uB, float vB, float texW, float texH, boolean mirror,
                                    Vector3f normal) {
            float[][] uv = {{uB, vA}, {uA, vA}, {uA, vB}, {uB, vB}};
            Vertex[] vertices = new Vertex[4];
            for (int i = 0; i < 4; i++) vertices[i] = new Vertex(corners[i], uv[i][0] / texW, uv[i][1] / texH);
            // When mirrored, Minecraft also reverses the order of the four vertices so that the
            // face's winding flips, but this stub only negates the normal's x and keeps the vertex
            // order.
            if (mirror) normal = new Vector3f(-normal.x(), normal.y(), normal.z());
            return new Polygon(vertices, normal);
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            Matrix4f m = pose.pose();
            Matrix3f n = pose.normal();
            for (Polygon polygon : polygons) {
                Vector3f normal = n.transform(new Vector3f(polygon.normal()));
                for (Vertex v : polygon.vertices()) {
                    Vector3f p = m.transformPosition(v.pos().x() / 16.0F, v.pos().y() / 16.0F, v.pos().z() / 16.0F, new Vector3f());
                    buffer.addVertex(p.x(), p.y(), p.z(), color, v.u(), v.v(), packedOverlay, packedLight, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }

    public record Polygon(Vertex[] vertices, Vector3f normal) {}

    public record Vertex(Vector3f pos, float u, float v) {}
}
