// Stand-in for Minecraft's CameraType: the view modes, cycled in order; THIRD_PERSON_MONIMI is the constant the mod's CameraTypeMixin adds when the loader applies mixins, which nothing does here.
package net.minecraft.client;

public enum CameraType {
	FIRST_PERSON(true, false),
	THIRD_PERSON_BACK(false, false),
	THIRD_PERSON_FRONT(false, true),
	THIRD_PERSON_MONIMI(false, false);

	private static final CameraType[] VALUES = values();

	private final boolean firstPerson;
	private final boolean mirrored;

	CameraType(boolean firstPerson, boolean mirrored) {
		this.firstPerson = firstPerson;
		this.mirrored = mirrored;
	}

	/** The next type, wrapping from the last back to the first. */
	public CameraType cycle() {
		return VALUES[(ordinal() + 1) % VALUES.length];
	}
}
