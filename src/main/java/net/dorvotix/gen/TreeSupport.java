/*
 * Repairs a planned tree so that it holds together: the wood becomes one face-connected body, and
 * optionally the canopy joins it and every leaf stays within a bounded step count of wood.
 * `prepare` runs `repair` on copies, and `repair` calls `connect` on the wood and then, when
 * leafToLeaf is set, on wood and leaves together before `supportLeaves` runs. `connect` finds
 * 6-connected components and links each smaller one to the growing main body with an A* path from
 * `bridge`. `supportLeaves` repeatedly runs a multi-source breadth-first search from the wood and
 * turns leaf chains into logs until no leaf is too far away. Any unreachable piece throws
 * `RepairFailure`, which unwinds the whole repair.
 */
package net.dorvotix.gen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Connects separate parts of a tree and keeps its leaves within reach of wood. */
final class TreeSupport {
    private TreeSupport() {
    }

    /**
     * Cached once so the hot loops index the six directions by ordinal without allocating a new
     * array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Connects the wood and, when requested, the canopy, and returns whether the
     * repair succeeded. Repairs are made on copies and only written back on success.
     */
    static boolean prepare(Map<BlockPos, Direction.Axis> logs, Set<BlockPos> roots,
                           Set<BlockPos> leaves, boolean leafToLeaf) {
        // Only logs and leaves are copied, because `repair` reads `roots` but never changes it, so
        // a failure leaves the caller's collections as they were.
        Map<BlockPos, Direction.Axis> repairedLogs = new LinkedHashMap<>(logs);
        Set<BlockPos> repairedLeaves = new LinkedHashSet<>(leaves);
        try {
            repair(repairedLogs, roots, repairedLeaves, leafToLeaf);
        } catch (RepairFailure unreachableSupport) {
            return false;
        }
        // Written back in place rather than swapped, so callers holding these references see the
        // repaired contents.
        logs.clear();
        logs.putAll(repairedLogs);
        leaves.clear();
        leaves.addAll(repairedLeaves);
        return true;
    }

    private static final class RepairFailure extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static void repair(Map<BlockPos, Direction.Axis> logs, Set<BlockPos> roots,
                               Set<BlockPos> leaves, boolean leafToLeaf) {
        // Trunks are wood other than roots; `connect` grows this set with bridge positions, which
        // `supportLeaves` then uses as its starting wood.
        Set<BlockPos> trunks = new LinkedHashSet<>(logs.keySet());
        trunks.removeAll(roots);
        // With no trunk wood there is nothing to attach to, so the plan is left untouched and
        // `prepare` still reports success.
        if (trunks.isEmpty()) return;

        // Join the separate pieces of wood with bridging logs.
        connect(trunks, leaves, roots, (pos, axis) -> logs.putIfAbsent(pos, axis));
        // A log bridge may pass through a leaf position, so leaves overlapping logs are dropped to
        // keep each position in only one set.
        if (!leafToLeaf) {
            leaves.removeAll(logs.keySet());
            return;
        }

        // Leaves take part here as nodes, so a detached cluster of foliage is bridged with new
        // leaves to the nearest wood or canopy.
        Set<BlockPos> woodAndFoliage = new LinkedHashSet<>(trunks);
        woodAndFoliage.addAll(leaves);
        // Join the pieces of wood and canopy, bridging with leaves.
        connect(woodAndFoliage, leaves, roots, (pos, axis) -> leaves.add(pos));
        leaves.removeAll(logs.keySet());
        // Runs after the canopy is joined; otherwise a separate leaf cluster would have no search
        // distance and would throw.
        supportLeaves(logs, trunks, leaves);
    }

    private static void supportLeaves(Map<BlockPos, Direction.Axis> logs, Set<BlockPos> trunks,
                                      Set<BlockPos> leaves) {
        int trunkCount = trunks.size();
        int nodeCount = trunkCount + leaves.size();
        // Trunk nodes occupy indices below trunkCount and leaves follow, which the later loops
        // rely on to tell wood from foliage by index alone.
        BlockPos[] nodes = new BlockPos[nodeCount];
        int i = 0;
        for (BlockPos trunk : trunks) nodes[i++] = trunk;
        for (BlockPos leaf : leaves) nodes[i++] = leaf;

        // Index every node and record its neighbours and how many it has.
        Map<BlockPos, Integer> ordinals = new HashMap<>(nodeCount * 4 / 3 + 1);
        // The map's initial capacity keeps it under the default 0.75 load factor, so filling it
        // never rehashes.
        for (int n = 0; n < nodeCount; n++) ordinals.put(nodes[n], n);
        // Row n holds six slots, one per direction, each the index of the neighbouring node or -1
        // when that side is empty.
        int[] neighbours = new int[nodeCount * DIRECTIONS.length];
        Arrays.fill(neighbours, -1);
        // Counts each node's occupied neighbours, at most six, and serves only to break ties
        // between equally short parents.
        byte[] cohesion = new byte[nodeCount];
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        for (int n = 0; n < nodeCount; n++) {
            BlockPos origin = nodes[n];
            for (int d = 0; d < DIRECTIONS.length; d++) {
                Direction direction = DIRECTIONS[d];
                scratch.set(origin.getX() + direction.getStepX(),
                        origin.getY() + direction.getStepY(),
                        origin.getZ() + direction.getStepZ());
                // The mutable scratch position finds entries keyed by immutable positions because
                // block position equality compares coordinates only.
                Integer neighbour = ordinals.get(scratch);
                if (neighbour != null) {
                    neighbours[n * DIRECTIONS.length + d] = neighbour;
                    cohesion[n]++;
                }
            }
        }

        boolean[] supported = new boolean[nodeCount];
        // Despite its name this array lists the search sources: every supported node, first the
        // trunks and then each node turned into a log.
        int[] roots = new int[nodeCount];
        for (int n = 0; n < trunkCount; n++) {
            supported[n] = true;
            roots[n] = n;
        }
        int rootCount = trunkCount;
        int[] distances = new int[nodeCount];
        int[] previous = new int[nodeCount];
        int[] queue = new int[nodeCount];

        // Each pass either returns or supports at least one more node, because the marooned leaf
        // lies more than MAX_LEAF_DISTANCE from wood, so the node reached by stepping back is
        // still unsupported.
        while (true) {
            Arrays.fill(distances, -1);
            for (int n = 0; n < rootCount; n++) {
                int root = roots[n];
                distances[root] = 0;
                queue[n] = root;
            }
            int head = 0;
            int tail = rootCount;
            while (head < tail) {
                int current = queue[head++];
                int distance = distances[current] + 1;
                int row = current * DIRECTIONS.length;
                for (int d = 0; d < DIRECTIONS.length; d++) {
                    int next = neighbours[row + d];
                    // Supported nodes are sources at distance zero, so they are never relabelled.
                    if (next < 0 || supported[next]) continue;
                    if (distances[next] < 0) {
                        distances[next] = distance;
                        previous[next] = current;
                        queue[tail++] = next;
                    } else if (distances[next] == distance
                            && cohesion[current] > cohesion[previous[next]]) {
                        // On equal distances, prefer the parent with more neighbours.
                        previous[next] = current;
                    }
                }
            }

            // worst starts at the limit, so only leaves strictly beyond MAX_LEAF_DISTANCE count;
            // of these the farthest is picked, and the first in order on ties.
            int marooned = -1;
            int worst = TreeAssembler.MAX_LEAF_DISTANCE;
            for (int n = trunkCount; n < nodeCount; n++) {
                if (supported[n]) continue;
                // A leaf the search cannot reach has no path to wood through the node set.
                if (distances[n] < 0) {
                    throw new RepairFailure();
                }
                if (distances[n] > worst) {
                    worst = distances[n];
                    marooned = n;
                }
            }
            if (marooned < 0) return;

            // Step six nodes back from the farthest leaf toward the wood, then turn
            // every node from there down to the wood into logs.
            int joint = marooned;
            for (int step = 0; step < TreeAssembler.MAX_LEAF_DISTANCE; step++) joint = previous[joint];
            // Example: with limit D and the farthest leaf at D+3, the joint lies at distance 3,
            // and nodes at distances 3, 2 and 1 become logs, leaving that leaf exactly D from
            // wood.
            int branch = joint;
            while (!supported[branch]) {
                // previous points toward the wood, so this walk moves inward until it meets a
                // supported node, and each log takes its axis from the direction to its parent.
                int outward = previous[branch];
                supported[branch] = true;
                roots[rootCount++] = branch;
                logs.putIfAbsent(nodes[branch], axis(nodes[branch], nodes[outward]));
                leaves.remove(nodes[branch]);
                branch = outward;
            }
        }
    }

    /** Adds a bridge from every smaller component to the largest one. */
    private static void connect(Set<BlockPos> logs, Set<BlockPos> leaves, Set<BlockPos> forbidden,
                                BiConsumer<BlockPos, Direction.Axis> added) {
        // Components are 6-connected and found by breadth-first flood fill; `pending` shrinks as
        // cells are claimed, so each cell is visited once.
        List<Set<BlockPos>> components = new ArrayList<>();
        Set<BlockPos> pending = new LinkedHashSet<>(logs);
        while (!pending.isEmpty()) {
            Set<BlockPos> component = new LinkedHashSet<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            BlockPos seed = pending.iterator().next();
            pending.remove(seed);
            queue.add(seed);
            while (!queue.isEmpty()) {
                BlockPos pos = queue.removeFirst();
                component.add(pos);
                for (Direction direction : DIRECTIONS) {
                    BlockPos next = pos.relative(direction);
                    if (pending.remove(next)) queue.addLast(next);
                }
            }
            components.add(component);
        }
        // A single component, or an empty set, needs no bridging.
        if (components.size() < 2) return;

        // Components are joined largest first, and `main` grows with each bridge and joined
        // component, so a later component may attach to one already joined.
        components.sort(Comparator.comparingInt(Set<BlockPos>::size).reversed());
        Set<BlockPos> main = new LinkedHashSet<>(components.getFirst());
        for (int c = 1; c < components.size(); c++) {
            Set<BlockPos> component = components.get(c);
            BlockPos nearestComponent = null;
            BlockPos nearestMain = null;
            int nearestDistance = Integer.MAX_VALUE;
            // The search compares every pair, quadratic in size, but stops early once the gap is
            // at most two, meaning the two cells touch or have one cell between them.
            search:
            for (BlockPos candidate : component) {
                for (BlockPos anchor : main) {
                    int gap = candidate.distManhattan(anchor);
                    if (gap < nearestDistance) {
                        nearestDistance = gap;
                        nearestComponent = candidate;
                        nearestMain = anchor;
                    }
                    // A gap of two or less is close enough.
                    if (nearestDistance <= 2) break search;
                }
            }
            BlockPos previous = nearestComponent;
            for (BlockPos connector : bridge(nearestComponent, nearestMain, logs, leaves, forbidden)) {
                // The bridge ends at the anchor, already in the set, so only new cells reach the
                // callback, each with its axis from the previous cell.
                if (logs.add(connector)) added.accept(connector, axis(previous, connector));
                main.add(connector);
                previous = connector;
            }
            main.addAll(component);
        }
    }

    /**
     * order is a running counter that breaks remaining ties by insertion, which keeps the path
     * choice deterministic.
     */
    private record Step(BlockPos pos, int distance, int estimate, int cover, long order) {
    }

    /** Bounded A* path between two positions, preferring well-enclosed cells. */
    private static List<BlockPos> bridge(BlockPos start, BlockPos goal, Set<BlockPos> logs,
                                         Set<BlockPos> leaves, Set<BlockPos> forbidden) {
        // Ties on estimated length go to the step with more cover, so among equally short paths
        // the bridge runs through existing wood and foliage.
        PriorityQueue<Step> queue = new PriorityQueue<>(
                Comparator.comparingInt(Step::estimate)
                        .thenComparing(Comparator.comparingInt(Step::cover).reversed())
                        .thenComparingLong(Step::order));
        Map<BlockPos, Integer> distances = new HashMap<>();
        Map<BlockPos, BlockPos> previous = new HashMap<>();
        int minX = Math.min(start.getX(), goal.getX());
        int maxX = Math.max(start.getX(), goal.getX());
        int minY = Math.min(start.getY(), goal.getY());
        int maxY = Math.max(start.getY(), goal.getY());
        int minZ = Math.min(start.getZ(), goal.getZ());
        int maxZ = Math.max(start.getZ(), goal.getZ());
        // The search box spans start, goal and every forbidden position, widened by one cell on
        // each side, so a path can route around the roots while staying bounded.
        for (BlockPos root : forbidden) {
            minX = Math.min(minX, root.getX());
            maxX = Math.max(maxX, root.getX());
            minY = Math.min(minY, root.getY());
            maxY = Math.max(maxY, root.getY());
            minZ = Math.min(minZ, root.getZ());
            maxZ = Math.max(maxZ, root.getZ());
        }
        long order = 0L;
        distances.put(start, 0);
        queue.add(new Step(start, 0, start.distManhattan(goal), 0, order++));

        while (!queue.isEmpty()) {
            Step node = queue.remove();
            // Queue entries are never removed when a shorter route is found; stale ones are
            // skipped by comparing against the best known distance.
            if (node.distance != distances.get(node.pos)) continue;
            if (node.pos.equals(goal)) {
                List<BlockPos> path = new ArrayList<>();
                // The returned path excludes start and ends at goal; with unit steps and a
                // Manhattan estimate, it is a shortest path within the box.
                for (BlockPos at = goal; !at.equals(start); at = previous.get(at)) {
                    path.add(at);
                }
                Collections.reverse(path);
                return path;
            }

            for (Direction direction : DIRECTIONS) {
                BlockPos next = node.pos.relative(direction);
                if (forbidden.contains(next)
                        || next.getX() < minX - 1 || next.getX() > maxX + 1
                        || next.getY() < minY - 1 || next.getY() > maxY + 1
                        || next.getZ() < minZ - 1 || next.getZ() > maxZ + 1) continue;

                int distance = node.distance + 1;
                int known = distances.getOrDefault(next, Integer.MAX_VALUE);
                if (distance >= known) continue;
                distances.put(next, distance);
                previous.put(next, node.pos);
                // Cells already wood score 20 and leaves 10 on top of their neighbour count, so
                // reusing existing blocks outweighs any enclosure alone, which tops out at six.
                int cover = enclosure(next, logs, leaves)
                        + (logs.contains(next) ? 20 : leaves.contains(next) ? 10 : 0);
                queue.add(new Step(next, distance, distance + next.distManhattan(goal), cover, order++));
            }
        }
        // An exhausted search means the forbidden cells wall the two pieces apart inside the box,
        // and this aborts the whole repair.
        throw new RepairFailure();
    }

    /** Counts the neighbours that are wood or foliage. */
    private static int enclosure(BlockPos pos, Set<BlockPos> logs, Set<BlockPos> leaves) {
        if (pos == null) return -1;
        int count = 0;
        for (Direction direction : DIRECTIONS) {
            BlockPos neighbour = pos.relative(direction);
            if (logs.contains(neighbour) || leaves.contains(neighbour)) count++;
        }
        return count;
    }

    /**
     * For adjacent positions exactly one coordinate differs; it is tested in X, Y, Z order, and
     * identical positions yield Z.
     */
    private static Direction.Axis axis(BlockPos from, BlockPos to) {
        return from.getX() != to.getX() ? Direction.Axis.X
                : from.getY() != to.getY() ? Direction.Axis.Y : Direction.Axis.Z;
    }
}
