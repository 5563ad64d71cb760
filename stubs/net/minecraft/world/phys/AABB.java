// Stand-in for Minecraft's AABB, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit cube of a block. */
    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    public static AABB ofSize(Vec3 center, double sx, double sy, double sz) {
        return new AABB(center.x - sx / 2, center.y - sy / 2, center.z - sz / 2,
                center.x + sx / 2, center.y + sy / 2, center.z + sz / 2);
    }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double d) { return inflate(d, d, d); }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }

    /** Stretches the box along v (its min side for negative components). */
    public AABB expandTowards(Vec3 v) {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    /** Smallest box holding both boxes. */
    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }

    /** Mean edge length. */
    public double getSize() {
        return ((maxX - minX) + (maxY - minY) + (maxZ - minZ)) / 3.0;
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    /** Where the segment from -> to enters this box; none when it starts inside (it leaves the box, as a shot leaves a body). */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double tEnter = 0.0, tExit = 1.0;
        for (int i = 0; i < 3; i++) {
            // Minecraft's clip treats a component below 1.0E-7 as parallel and widens each face's
            // bounds by 1.0E-7, so grazing hits near an edge can differ from this stub's exact
            // bounds test with its 1.0E-12 cutoff.
            if (Math.abs(delta[i]) < 1.0E-12) {
                if (start[i] < lo[i] || start[i] > hi[i]) return Optional.empty();
            } else {
                double t1 = (lo[i] - start[i]) / delta[i];
                double t2 = (hi[i] - start[i]) / delta[i];
                tEnter = Math.max(tEnter, Math.min(t1, t2));
                tExit = Math.min(tExit, Math.max(t1, t2));
                if (tEnter > tExit) return Optional.empty();
            }
        }
        if (tEnter == 0.0) return Optional.empty();
        return Optional.of(from.add(delta[0] * tEnter, delta[1] * tEnter, delta[2] * tEnter));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AABB b)) return false;
        return Double.compare(minX, b.minX) == 0 && Double.compare(minY, b.minY) == 0
                && Double.compare(minZ, b.minZ) == 0 && Double.compare(maxX, b.maxX) == 0
                && Double.compare(maxY, b.maxY) == 0 && Double.compare(maxZ, b.maxZ) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(minX);
        h = 31 * h + Double.hashCode(minY);
        h = 31 * h + Double.hashCode(minZ);
        h = 31 * h + Double.hashCode(maxX);
        h = 31 * h + Double.hashCode(maxY);
        return 31 * h + Double.hashCode(maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
