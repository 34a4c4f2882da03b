package net.dorvotix.species;

/** Hanging ornaments draped on the finished canopy, with the chance of each. */
public record Hanging(Hanging.Kind kind, float chance) {

    public enum Kind { NONE, VINE, PALE_MOSS }

    public static final Hanging NONE = new Hanging(Kind.NONE, 0f);

    public static Hanging vines(float chance) { return new Hanging(Kind.VINE, chance); }
    public static Hanging paleMoss(float chance) { return new Hanging(Kind.PALE_MOSS, chance); }
}
