package net.dorvotix.gen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * The shape of a tree: strands of wood, foliage clusters and hollow boxes.
 */
public final class TreeSkeleton {
    public enum Kind { TRUNK, BRANCH, ROOT }

    /** A polyline of wood with a thickness and a kind. */
    public record Strand(List<Vec3> points, float thickness, Kind kind) {}

    /** An ellipsoidal foliage cluster with a density. */
    public record Foliage(Vec3 center, float radiusX, float radiusY, float radiusZ, float density) {}

    /** An axis-aligned box marking a hollow. */
    public record Hollow(Vec3 min, Vec3 max) {
        public boolean contains(double x, double y, double z) {
            return x >= this.min.x && x <= this.max.x
                    && y >= this.min.y && y <= this.max.y
                    && z >= this.min.z && z <= this.max.z;
        }
    }

    private final List<Hollow> hollows = new ArrayList<>();

    public void addHollow(Vec3 min, Vec3 max) {
        this.hollows.add(new Hollow(min, max));
    }

    public List<Hollow> hollows() {
        return this.hollows;
    }

    private final List<Strand> strands = new ArrayList<>();
    private final List<Foliage> foliage = new ArrayList<>();

    public void addStrand(List<Vec3> points, float thickness, Kind kind) {
        if (points.size() >= 2) {
            this.strands.add(new Strand(List.copyOf(points), thickness, kind));
        }
    }

    public void addFoliage(Vec3 centre, float radiusX, float radiusY, float radiusZ, float density) {
        this.foliage.add(new Foliage(centre, radiusX, radiusY, radiusZ, density));
    }

    public void addFoliage(Vec3 centre, float radius, float density) {
        addFoliage(centre, radius, radius, radius, density);
    }

    public List<Strand> strands() {
        return this.strands;
    }

    public List<Foliage> foliage() {
        return this.foliage;
    }
}
