/*
 * Converts a tree skeleton into block placements sent to a BlockSink, returning how many
 * placements were made. The main place method scales the skeleton by a random factor and
 * rasterises strands into one ordered wood map (position to log axis), with a side set of root
 * cells. Hollows are carved out, then wood is placed, and foliage cells are gathered from
 * ellipsoid clusters. When natural support is on, TreeSupport may add wood, and the new wood is
 * placed. Leaves, family-specific decorations, hanging columns and willow vines follow, in that
 * order. Later stages read the wood map and foliage set built by earlier ones, so the stage order
 * matters.
 */
package net.dorvotix.gen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dorvotix.DorvoTixMod;
import net.dorvotix.config.MangaConfig;
import net.dorvotix.species.GroundType;
import net.dorvotix.species.Hanging;
import net.dorvotix.species.LeafPolicy;
import net.dorvotix.species.MangaSpecies;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

/**
 * Turns an abstract {@link TreeSkeleton} into concrete blocks: rasterises strands into logs and roots,
 * opens the hollows, and converts foliage clusters into leaves and hanging vegetation. Log and leaf
 * blocks come from the species.
 */
public final class TreeAssembler {
	/** Sampling step along each strand segment, in blocks. */
	private static final double STEP = 0.35;
	/**
	 * Normalised squared ellipsoid distance at or below which a foliage cell is kept without a
	 * density roll; 0.04 means within 0.2 of the cluster radius.
	 */
	private static final double CLUSTER_CORE = 0.04;
	/**
	 * Per-tree uniform scale range. Positions scale linearly with it, while strand radii scale by
	 * its square root.
	 */
	private static final double MIN_SCALE = 0.82;
	private static final double MAX_SCALE = 1.22;
	/**
	 * Cap for the leaf flood fill. Leaf cells farther than this many face steps from wood get no
	 * distance.
	 */
	static final int MAX_LEAF_DISTANCE = 6;
	/**
	 * Thresholds are cumulative against one roll: below 0.12 coarse dirt, below 0.22 rooted dirt,
	 * below 0.28 dirt. That is 12%, 10% and 6%, with the remaining 72% left as log.
	 */
	private static final float ROOT_COARSE_DIRT = 0.12f;
	private static final float ROOT_ROOTED_DIRT = 0.22f;
	private static final float ROOT_DIRT = 0.28f;

	private TreeAssembler() {}

	/**
	 * Takes the natural-support flag from the mod config.
	 */
	public static int place(TreeSkeleton tree, BlockPos origin, BlockSink sink, MangaSpecies species, RandomSource random) {
		return place(tree, origin, sink, species, random, MangaConfig.get().naturalTreeSupport);
	}

	/**
	 * Keeps the fluffy crown puffs switched on.
	 */
	public static int place(TreeSkeleton tree, BlockPos origin, BlockSink sink, MangaSpecies species, RandomSource random, boolean naturalSupport) {
		return place(tree, origin, sink, species, random, naturalSupport, true);
	}

	public static int place(TreeSkeleton tree, BlockPos origin, BlockSink sink, MangaSpecies species, RandomSource random, boolean naturalSupport, boolean fluffyCrowns) {
		// Random size jitter per tree.
		double scale = MIN_SCALE + random.nextDouble() * (MAX_SCALE - MIN_SCALE);

		// Insertion order follows strand order, so placement order is reproducible. The first
		// strand to claim a cell fixes its axis.
		Map<BlockPos, Direction.Axis> woodMap = new LinkedHashMap<>();
		Set<BlockPos> rootCells = new HashSet<>();
		for (TreeSkeleton.Strand strand : tree.strands()) {
			rasterize(strand, origin, scale, woodMap, rootCells);
		}
		// Carve the hollows out of the wood.
		if (!tree.hollows().isEmpty()) {
			// Removing from the key view removes the map entries. retainAll then drops root cells
			// that no longer hold wood.
			woodMap.keySet().removeIf(pos -> inHollow(tree, pos, origin, scale));
			rootCells.retainAll(woodMap.keySet());
		}
		int placed = 0;
		for (Map.Entry<BlockPos, Direction.Axis> wood : woodMap.entrySet()) {
			BlockPos pos = wood.getKey();
			boolean root = rootCells.contains(pos);
			BlockState state = root
				? rootBlock(species, wood.getValue(), random)
				: species.log().setValue(BlockStateProperties.AXIS, wood.getValue());
			// Root cells may replace ground vegetation. For mangrove logs this applies only to
			// root cells below the origin's Y.
			boolean replaceGroundVegetation = root && (!species.log().is(Blocks.MANGROVE_LOG) || pos.getY() < origin.getY());
			// A rejected cell stays in the wood map, so foliage exclusion and leaf distances still
			// treat it as wood.
			if (!sink.canPlace(pos, replaceGroundVegetation)) continue;
			sink.place(pos, state);
			placed++;
		}

		List<BlockPos> foliagePositions = new ArrayList<>();
		for (TreeSkeleton.Foliage foliage : tree.foliage()) {
			collectFoliage(foliage, origin, scale, woodMap, random, foliagePositions);
		}
		if (fluffyCrowns && species.leaves().hasProperty(BlockStateProperties.PERSISTENT)) {
			// The seed depends only on the origin's X and Z. Puffs therefore use their own
			// generator and never advance the main random, so later draws do not change when
			// fluffyCrowns is toggled.
			long seed = origin.getX() * 341873128712L + origin.getZ() * 132897987541L;
			RandomSource puffFoliageRandom = RandomSource.create(seed ^ 0x43524f574EL);
			for (TreeSkeleton.Foliage foliage : tree.foliage()) {
				for (TreeSkeleton.Foliage puff : CrownFoliage.puffs(foliage, puffFoliageRandom)) {
					collectFoliage(puff, origin, scale, woodMap, puffFoliageRandom, foliagePositions);
				}
			}
		}
		// Overlapping clusters and puffs can add a position more than once. The set removes
		// duplicates and keeps the first-seen order.
		Set<BlockPos> foliageSet = new LinkedHashSet<>(foliagePositions);
		if (!tree.hollows().isEmpty()) foliageSet.removeIf(pos -> inHollow(tree, pos, origin, scale));
		boolean naturalLeaves = naturalSupport && species.leaves().hasProperty(BlockStateProperties.PERSISTENT);
		if (naturalSupport) {
			// Snapshot taken before the support repair, so the loop below places only wood that
			// TreeSupport added.
			Set<BlockPos> originalWood = new HashSet<>(woodMap.keySet());
			Set<BlockPos> naturalRootCells = rootCells;
			// Gives TreeSupport a copy of the root cells plus every cell that lies inside a
			// hollow. The search covers each hollow's scaled bounding box, widened by one block on
			// the low side. The rootCells set itself is left unchanged.
			if (!tree.hollows().isEmpty()) {
				naturalRootCells = new HashSet<>(rootCells);
				for (TreeSkeleton.Hollow hollow : tree.hollows()) {
					for (int x = Mth.floor(hollow.min().x * scale) - 1; x <= Math.ceil(hollow.max().x * scale); x++)
					for (int y = Mth.floor(hollow.min().y * scale) - 1; y <= Math.ceil(hollow.max().y * scale); y++)
					for (int z = Mth.floor(hollow.min().z * scale) - 1; z <= Math.ceil(hollow.max().z * scale); z++) {
						BlockPos pos = origin.offset(x, y, z);
						if (inHollow(tree, pos, origin, scale)) naturalRootCells.add(pos);
					}
				}
			}
			if (!TreeSupport.prepare(woodMap, naturalRootCells, foliageSet, naturalLeaves)) {
				DorvoTixMod.LOGGER.warn("Could not repair support for {} at {}; keeping original tree geometry", species.id(), origin);
				// With both flags cleared, the leaf and decoration stages run in their non-natural
				// mode.
				naturalSupport = false;
				naturalLeaves = false;
			}
			// Drops foliage cells now occupied by wood.
			foliageSet.removeAll(woodMap.keySet());
			for (Map.Entry<BlockPos, Direction.Axis> wood : woodMap.entrySet()) {
				if (originalWood.contains(wood.getKey()) || !sink.canPlace(wood.getKey(), false)) continue;
				sink.place(wood.getKey(), species.log().setValue(BlockStateProperties.AXIS, wood.getValue()));
				placed++;
			}
		}
		Map<BlockPos, Direction.Axis> supportWood = new LinkedHashMap<>(woodMap);
		// In natural mode, root cells are left out of the wood used for leaf distances and
		// decorations. Hanging still reads the full woodMap.
		if (naturalSupport) rootCells.forEach(supportWood::remove);
		placed += placeFoliage(foliageSet, supportWood, sink, species, naturalLeaves);
		placed += placeFamilyDetails(foliageSet, supportWood, origin, sink, species, random, naturalLeaves);

		if (species.hanging().kind() != Hanging.Kind.NONE) {
			placed += placeHanging(woodMap, rootCells, foliageSet, sink, species.hanging(), random);
		}
		// Willow vines are added only for this exact species id.
		if (species.id().equals("ancient_weeping_willow")) {
			placed += placeWillowVines(woodMap, foliageSet, origin, sink, random);
		}
		return placed;
	}

	/**
	 * Hangs vine curtains from outer, high logs. A log qualifies only at horizontal squared
	 * distance of at least 100 from the origin (dx=6, dz=8 gives exactly 100) and at least 8
	 * blocks above it. Each horizontal side gets a column with 40% chance. The column runs down
	 * from the neighbouring cell until it reaches a bottom 2 to 6 blocks above the origin, or
	 * meets wood or foliage. Columns from different logs merge in the pending map, so one cell can
	 * carry several faces.
	 */
	private static int placeWillowVines(
		Map<BlockPos, Direction.Axis> wood, Set<BlockPos> foliage,
		BlockPos origin, BlockSink sink, RandomSource random
	) {
		Map<BlockPos, BlockState> pending = new LinkedHashMap<>();
		for (BlockPos pos : wood.keySet()) {
			int dx = pos.getX() - origin.getX();
			int dz = pos.getZ() - origin.getZ();
			if (dx * dx + dz * dz < 100 || pos.getY() < origin.getY() + 8) continue;
			for (Direction direction : Direction.Plane.HORIZONTAL) {
				// Both values are drawn before the chance test, so each side of each qualifying
				// log consumes the same randomness.
				float sourceRoll = random.nextFloat();
				int bottom = origin.getY() + 2 + random.nextInt(5);
				if (sourceRoll > 0.40f) continue;
				// The face used is the one on the side facing the log.
				BooleanProperty face = vineFace(direction.getOpposite());
				for (BlockPos cursor = pos.relative(direction);
					cursor.getY() >= bottom && !wood.containsKey(cursor) && !foliage.contains(cursor);
					cursor = cursor.below()
				) {
					BlockState existing = pending.getOrDefault(cursor, Blocks.VINE.defaultBlockState());
					pending.put(cursor, existing.setValue(face, true));
				}
			}
		}
		Set<BlockPos> rejectedColumns = new HashSet<>();
		int placed = 0;
		List<BlockPos> ordered = new ArrayList<>(pending.keySet());
		// Processing top-down means one rejected cell marks its whole X,Z column, and every lower
		// pending cell there is skipped.
		ordered.sort(Comparator.comparingInt(BlockPos::getY).reversed());
		for (BlockPos pos : ordered) {
			BlockPos column = new BlockPos(pos.getX(), 0, pos.getZ());
			if (rejectedColumns.contains(column)) continue;
			if (!sink.canPlace(pos, false)) {
				rejectedColumns.add(column);
				continue;
			}
			sink.place(pos, pending.get(pos));
			placed++;
		}
		return placed;
	}

	/** Rasterises one strand by stamping solid discs along its polyline. */
	private static void rasterize(TreeSkeleton.Strand strand, BlockPos origin, double scale, Map<BlockPos, Direction.Axis> woodMap, Set<BlockPos> rootCells) {
		List<Vec3> points = strand.points();
		float radius = (float) Math.max(0.5, strand.thickness() / 2.0f * Math.sqrt(scale));
		boolean tapers = strand.kind() == TreeSkeleton.Kind.TRUNK && strand.thickness() >= 3.0f;
		double totalLength = 0.0;
		for (int i = 1; i < points.size(); i++) totalLength += points.get(i).subtract(points.get(i - 1)).length() * scale;
		double used = 0.0;
		// Per-origin phase for the trunk outline wobble, taken from the low 16 bits of a hash of
		// the origin's X and Z.
		double planPhase = ((origin.getX() * 73_428_767L ^ origin.getZ() * 912_931L) & 0xFFFFL) * 0.00009587379924285257;
		for (int i = 0; i < points.size() - 1; i++) {
			Vec3 from = points.get(i).scale(scale);
			Vec3 to = points.get(i + 1).scale(scale);
			Vec3 delta = to.subtract(from);
			double segment = delta.length();
			// Skipping near-zero segments avoids dividing by a zero stamp count.
			if (segment < 1.0e-6) continue;
			Direction.Axis axis = dominantAxis(delta);
			// At least one stamp, and s runs to stamps inclusive, so endpoints are shared with
			// neighbouring segments. A 1.0-block segment gives ceil(2.86) = 3 stamps: four discs,
			// 0.33 apart.
			int stamps = (int) Math.ceil(segment / STEP);
			for (int s = 0; s <= stamps; s++) {
				Vec3 pos = from.add(delta.scale((double) s / stamps));
				double taper = tapers ? (used + segment * s / stamps) / totalLength : -1.0;
				stampDisc(pos, radius, axis, origin, woodMap, strand.kind(), rootCells, taper, planPhase);
			}
			used += segment;
		}
	}

	/**
	 * Fills the disc perpendicular to the axis: cells (a, b) within the floor(radius) square that
	 * satisfy a²+b² ≤ r². For tapered trunks the effective radius shrinks by 25% from base to top,
	 * wobbles by up to about ±0.16 of the radius with angle, loses 0.12, and never drops below 1.
	 * Radius 2.2 gives about 2.08 at the base and 1.53 at the top, without wobble.
	 */
	private static void stampDisc(Vec3 center, float radius, Direction.Axis axis, BlockPos origin, Map<BlockPos, Direction.Axis> woodMap, TreeSkeleton.Kind kind, Set<BlockPos> rootCells, double taperProgress, double phase) {
		int extent = (int) Math.floor(radius);
		double r2 = radius * radius;
		for (int a = -extent; a <= extent; a++) {
			for (int b = -extent; b <= extent; b++) {
				if (a * a + b * b > r2) continue;
				if (taperProgress >= 0.0) {
					double angle = Math.atan2(b, a);
					double distortion = 0.10 * Math.sin(3.0 * angle + phase) + 0.06 * Math.cos(5.0 * angle - phase);
					double effective = Math.max(1.0, radius * (1.0 - 0.25 * taperProgress + distortion) - 0.12);
					if (a * a + b * b > effective * effective) continue;
				}
				// Maps a and b onto the two world axes perpendicular to the disc axis.
				double ox = switch (axis) { case X -> 0; case Y, Z -> a; };
				double oy = switch (axis) { case X -> a; case Y -> 0; case Z -> b; };
				double oz = switch (axis) { case X, Y -> b; case Z -> 0; };
				BlockPos pos = origin.offset(
					Mth.floor(center.x + ox),
					Mth.floor(center.y + oy),
					Mth.floor(center.z + oz)
				);
				// Only the first claimant of a cell counts. A cell becomes a root cell only if a
				// root strand claimed it first, so strand order decides overlaps.
				if (woodMap.putIfAbsent(pos, axis) == null && kind == TreeSkeleton.Kind.ROOT) rootCells.add(pos);
			}
		}
	}

	/**
	 * Keeps cells inside the scaled ellipsoid, using normalised squared distance d. Outside the
	 * core, a cell survives with probability density × (1 − 0.3d²); density 0.8 at d = 1 gives
	 * 0.56. Core cells draw no random value, so the number of draws varies. Radii are floored at
	 * 0.01 against division by zero, and wood cells are excluded.
	 */
	private static void collectFoliage(
		TreeSkeleton.Foliage foliage, BlockPos origin, double scale,
		Map<BlockPos, Direction.Axis> woodMap, RandomSource random, List<BlockPos> out
	) {
		double rx = foliage.radiusX() * scale;
		double ry = foliage.radiusY() * scale;
		double rz = foliage.radiusZ() * scale;
		Vec3 center = foliage.center().scale(scale);
		int ix = (int) Math.ceil(rx);
		int iy = (int) Math.ceil(ry);
		int iz = (int) Math.ceil(rz);
		for (int dx = -ix; dx <= ix; dx++) {
			for (int dy = -iy; dy <= iy; dy++) {
				for (int dz = -iz; dz <= iz; dz++) {
					double nx = dx / Math.max(0.01, rx);
					double ny = dy / Math.max(0.01, ry);
					double nz = dz / Math.max(0.01, rz);
					double d = nx * nx + ny * ny + nz * nz;
					if (d > 1.0) continue;
					float keep = foliage.density() * (float) (1.0 - 0.30 * d * d);
					if (d > CLUSTER_CORE && random.nextFloat() > keep) continue;
					BlockPos pos = origin.offset(Mth.floor(center.x + dx), Mth.floor(center.y + dy), Mth.floor(center.z + dz));
					if (woodMap.containsKey(pos)) continue;
					out.add(pos);
				}
			}
		}
	}

	private static int placeFoliage(
		Set<BlockPos> foliage, Map<BlockPos, Direction.Axis> woodMap,
		BlockSink sink, MangaSpecies species, boolean naturalLeaves
	) {
		BlockState leaves = species.leaves();
		int placed = 0;
		// Persistent species without natural leaves get every cell as persistent leaves, with no
		// distance check.
		if (species.leafPolicy() == LeafPolicy.PERSISTENT && !naturalLeaves) {
			BlockState state = leaves.hasProperty(BlockStateProperties.PERSISTENT)
				? leaves.setValue(BlockStateProperties.PERSISTENT, true) : leaves;
			for (BlockPos pos : foliage) {
				if (!sink.canPlace(pos, false)) continue;
				sink.place(pos, state);
				placed++;
			}
			return placed;
		}
		Map<BlockPos, Integer> distance = floodFillFromWood(foliage, woodMap);
		for (BlockPos pos : foliage) {
			Integer leafDistance = distance.get(pos);
			// Cells not reached by the flood fill are not placed at all.
			if (leafDistance == null) continue; // not connected to wood within range
			if (!sink.canPlace(pos, false)) continue;
			sink.place(pos, leaves.setValue(BlockStateProperties.PERSISTENT, false).setValue(BlockStateProperties.DISTANCE, leafDistance));
			placed++;
		}
		return placed;
	}

	private static Map<BlockPos, Integer> floodFillFromWood(Set<BlockPos> foliage, Map<BlockPos, Direction.Axis> woodMap) {
		return floodFillFromWood(foliage, woodMap, MAX_LEAF_DISTANCE);
	}

	/**
	 * Breadth-first search through foliage cells only, seeded with distance 1 at cells
	 * face-adjacent to any wood. Because the search runs breadth-first, putIfAbsent keeps the
	 * shortest distance. Cells at maxDistance are recorded but not expanded.
	 */
	private static Map<BlockPos, Integer> floodFillFromWood(Set<BlockPos> foliage, Map<BlockPos, Direction.Axis> woodMap, int maxDistance) {
		Map<BlockPos, Integer> distance = new HashMap<>();
		Deque<BlockPos> queue = new ArrayDeque<>();
		for (BlockPos wood : woodMap.keySet()) {
			for (Direction direction : Direction.values()) {
				BlockPos candidate = wood.relative(direction);
				if (foliage.contains(candidate) && distance.putIfAbsent(candidate, 1) == null) queue.add(candidate);
			}
		}
		while (!queue.isEmpty()) {
			BlockPos pos = queue.poll();
			int next = distance.get(pos) + 1;
			if (next > maxDistance) continue;
			for (Direction direction : Direction.values()) {
				BlockPos candidate = pos.relative(direction);
				if (foliage.contains(candidate) && distance.putIfAbsent(candidate, next) == null) queue.add(candidate);
			}
		}
		return distance;
	}

	/**
	 * Walks non-root wood in map order. Pale moss hangs straight below the log. A vine hangs from
	 * a random horizontal neighbour, with its face toward the log.
	 */
	private static int placeHanging(
		Map<BlockPos, Direction.Axis> woodMap, Set<BlockPos> rootCells, Set<BlockPos> foliage,
		BlockSink sink, Hanging hanging, RandomSource random
	) {
		int placed = 0;
		for (BlockPos trunk : woodMap.keySet()) {
			if (rootCells.contains(trunk)) continue;
			// Draw every random value before the chance test, so each log consumes the same amount
			// of randomness whether or not it gets a hanging column.
			float sourceRoll = random.nextFloat();
			Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(random);
			int length = 1 + random.nextInt(4);
			if (sourceRoll >= hanging.chance()) continue;
			placed += switch (hanging.kind()) {
				case PALE_MOSS -> hangColumn(sink, woodMap, foliage, trunk.below(), length,
					Blocks.PALE_HANGING_MOSS.defaultBlockState().setValue(HangingMossBlock.TIP, false),
					Blocks.PALE_HANGING_MOSS.defaultBlockState().setValue(HangingMossBlock.TIP, true));
				case VINE -> hangColumn(sink, woodMap, foliage, trunk.relative(direction), length, vineState(direction.getOpposite()), null);
				case NONE -> 0;
			};
		}
		return placed;
	}

	/**
	 * Places body blocks downward from start, up to length of them, stopping at wood, foliage or a
	 * refused cell. If any were placed, the tip then replaces the lowest one without adding to the
	 * count.
	 */
	private static int hangColumn(
		BlockSink sink, Map<BlockPos, Direction.Axis> woodMap, Set<BlockPos> foliage,
		BlockPos start, int length, BlockState body, BlockState tip
	) {
		int placed = 0;
		BlockPos last = null;

		for (int i = 0; i < length; i++) {
			BlockPos pos = start.below(i);

			if (woodMap.containsKey(pos) || foliage.contains(pos)) break;
			if (!sink.canPlace(pos, false)) break;
			sink.place(pos, body);
			last = pos;
			placed++;
		}

		if (tip != null && last != null) sink.place(last, tip);
		return placed;
	}

	/**
	 * Non-horizontal directions give a vine with no face set.
	 */
	private static BlockState vineState(Direction direction) {
		BooleanProperty face = vineFace(direction);
		return face == null ? Blocks.VINE.defaultBlockState() : Blocks.VINE.defaultBlockState().setValue(face, true);
	}

	private static BooleanProperty vineFace(Direction direction) {
		return switch (direction) {
			case NORTH -> BlockStateProperties.NORTH;
			case EAST -> BlockStateProperties.EAST;
			case SOUTH -> BlockStateProperties.SOUTH;
			case WEST -> BlockStateProperties.WEST;
			default -> null;
		};
	}

	/**
	 * The roll is drawn before any branch, so every root cell consumes one float. Mangrove always
	 * gives roots, and azalea always gives rooted dirt. Nether species give netherrack below 0.28
	 * and log otherwise.
	 */
	private static BlockState rootBlock(MangaSpecies species, Direction.Axis axis, RandomSource random) {
		float roll = random.nextFloat();
		if (species.log().is(Blocks.MANGROVE_LOG)) return Blocks.MANGROVE_ROOTS.defaultBlockState();
		if (species.ground() == GroundType.NETHER)
			return roll < ROOT_DIRT ? Blocks.NETHERRACK.defaultBlockState() : species.log().setValue(BlockStateProperties.AXIS, axis);
		if (species.leaves().is(Blocks.AZALEA_LEAVES)) return Blocks.ROOTED_DIRT.defaultBlockState();
		if (roll < ROOT_COARSE_DIRT) return Blocks.COARSE_DIRT.defaultBlockState();
		if (roll < ROOT_ROOTED_DIRT) return Blocks.ROOTED_DIRT.defaultBlockState();
		if (roll < ROOT_DIRT) return Blocks.DIRT.defaultBlockState();
		return species.log().setValue(BlockStateProperties.AXIS, axis);
	}

	/**
	 * Runs only for crimson, warped, azalea or mangrove families. Two values are drawn per foliage
	 * cell. Azalea cells below 0.34 receive flowering leaves over the leaf, using the flood-fill
	 * distance or 7. Other features go only on undersides, meaning cells with neither foliage nor
	 * wood below.
	 */
	private static int placeFamilyDetails(Set<BlockPos> foliage, Map<BlockPos, Direction.Axis> woodMap, BlockPos origin, BlockSink sink, MangaSpecies species, RandomSource random, boolean naturalLeaves) {
		boolean crimson = species.log().is(Blocks.CRIMSON_STEM), warped = species.log().is(Blocks.WARPED_STEM);
		boolean azalea = species.leaves().is(Blocks.AZALEA_LEAVES);
		boolean mangrove = species.log().is(Blocks.MANGROVE_LOG);
		if (!(crimson || warped || azalea || mangrove)) return 0;
		Map<BlockPos, Integer> azaleaDistances = azalea && naturalLeaves
			? floodFillFromWood(foliage, woodMap) : Map.of();
		int placed = 0;
		for (BlockPos pos : foliage) {
			// Draw both random values for every leaf position, whatever gets placed below.
			float sourceRoll = random.nextFloat();
			int length = 1 + random.nextInt(5);
			if (azalea && sourceRoll < 0.34f && sink.canPlace(pos, false)) {
				sink.place(pos, Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState()
					.setValue(BlockStateProperties.PERSISTENT, !naturalLeaves)
					.setValue(BlockStateProperties.DISTANCE, naturalLeaves ? azaleaDistances.getOrDefault(pos, 7) : 7));
				placed++;
			}
			if (foliage.contains(pos.below()) || woodMap.containsKey(pos.below())) continue;
			// Shroomlights on the underside of crimson and warped crowns.
			if ((crimson || warped) && sourceRoll < 0.10f && sink.canPlace(pos, false)) {
				sink.place(pos, Blocks.SHROOMLIGHT.defaultBlockState());
				placed++;
				continue;
			}
			if (crimson && sourceRoll < 0.19f) placed += hangColumn(sink, woodMap, foliage, pos.below(), length,
				Blocks.WEEPING_VINES_PLANT.defaultBlockState(), Blocks.WEEPING_VINES.defaultBlockState());
			else if (mangrove && sourceRoll < 0.035f && sink.canPlace(pos.below(), false)) {
				sink.place(pos.below(), Blocks.MANGROVE_PROPAGULE.defaultBlockState()
					.setValue(BlockStateProperties.HANGING, true).setValue(BlockStateProperties.AGE_4, 4));
				placed++;
			}
		}

		// Five twisting vine columns, 2 to 6 tall, rise from the origin's Y at a random angle and
		// 2 to 4 blocks out. Each stops at wood, foliage or a refused cell.
		if (warped) for (int i = 0; i < 5; i++) {
			double angle = random.nextDouble() * Math.PI * 2.0;
			double radius = 2.0 + random.nextDouble() * 2.0;
			int length = 2 + random.nextInt(5);
			BlockPos base = origin.offset((int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
			for (int y = 0; y < length; y++) {
				BlockPos pos = base.above(y);
				if (woodMap.containsKey(pos) || foliage.contains(pos) || !sink.canPlace(pos, false)) break;
				sink.place(pos, y == length - 1 ? Blocks.TWISTING_VINES.defaultBlockState() : Blocks.TWISTING_VINES_PLANT.defaultBlockState());
				placed++;
			}
		}
		return placed;
	}

	private static boolean inHollow(TreeSkeleton skeleton, BlockPos pos, BlockPos origin, double scale) {
		// Hollows are defined in unscaled skeleton space, so test the block centre scaled back.
		double x = (pos.getX() - origin.getX() + 0.5) / scale;
		double y = (pos.getY() - origin.getY() + 0.5) / scale;
		double z = (pos.getZ() - origin.getZ() + 0.5) / scale;
		for (TreeSkeleton.Hollow hollow : skeleton.hollows()) {
			if (hollow.contains(x, y, z)) return true;
		}
		return false;
	}

	/**
	 * Ties favour Y, then X; (1, 1, 0) gives Y.
	 */
	private static Direction.Axis dominantAxis(Vec3 delta) {
		double ax = Math.abs(delta.x);
		double ay = Math.abs(delta.y);
		double az = Math.abs(delta.z);
		if (ay >= ax && ay >= az) return Direction.Axis.Y;
		return ax >= az ? Direction.Axis.X : Direction.Axis.Z;
	}
}
