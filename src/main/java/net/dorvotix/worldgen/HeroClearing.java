package net.dorvotix.worldgen;

/** Clearing around hero tree centers: always clear close in, never far out, and in
 *  between a seeded, angle-warped radius with a smooth random falloff so the edge
 *  of the clearing is uneven rather than a perfect ring. */
final class HeroClearing {
	private HeroClearing() {}

	/**
	 * Distances up to 18 always exclude and from 46 on never do. Between them the radius swings 28
	 * ± 7, so the roll falls to zero by 45 at most.
	 */
	static boolean excludes(long seed, int x, int z, int centerX, int centerZ) {
		double dx = (double) x - centerX;
		double dz = (double) z - centerZ;
		double d = Math.hypot(dx, dz);
		if (d <= 18.0) {
			return true;
		}
		if (d >= 46.0) {
			return false;
		}
		// per-center phase warps the clearing radius around its mean of 28 blocks
		double angle = Math.atan2(dz, dx);
		double hashPhase = unit(seed ^ (centerX * 341873128712L) ^ (centerZ * 132897987541L)) * Math.PI * 2.0;
		double clearingRadius = 28.0
				+ 4.0 * Math.sin(angle * 3.0 + hashPhase)
				+ 3.0 * Math.cos(angle * 5.0 - hashPhase);
		// For example, d = 33 against a radius of 28 gives t = 0.5 and a chance of 0.5.
		double t = Math.max(0.0, Math.min(1.0, (d - clearingRadius) / 10.0));
		// S-curve: 1 inside the radius, 0 ten blocks beyond it
		double chance = 1.0 - t * t * (3.0 - 2.0 * t);
		return unit(seed ^ (x * 73428767L) ^ (z * 912931L)) < chance;
	}

	/** SplitMix64 finalizer mapped to [0, 1). */
	private static double unit(long value) {
		value = (value ^ (value >>> 30)) * -4658895280553007687L;
		value = (value ^ (value >>> 27)) * -7723592293110705685L;
		value ^= value >>> 31;
		// Keeps the top 53 bits, so the result lies in [0, 1).
		return (value >>> 11) * 0x1.0p-53;
	}
}
