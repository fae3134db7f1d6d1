// Stand-in for Minecraft's ExtraCodecs: extra DataFixerUpper codecs, here the 3-float vector.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.List;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ExtraCodecs {
	/**
	 * A list of exactly three floats [x, y, z]; any other length is an error. Decodes to a new
	 * Vector3f.
	 */
	public static final Codec<Vector3fc> VECTOR3F = Codec.FLOAT.listOf().comapFlatMap(
		floats -> Util.fixedSize(floats, 3).map(xyz -> (Vector3fc) new Vector3f(xyz.get(0), xyz.get(1), xyz.get(2))),
		vector -> List.of(vector.x(), vector.y(), vector.z())
	);

	private ExtraCodecs() {
	}
}
