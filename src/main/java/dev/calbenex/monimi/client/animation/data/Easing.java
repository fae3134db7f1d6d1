package dev.calbenex.monimi.client.animation.data;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.NonNull;

/**
 * Easing curves that map progress t in [0,1] to eased progress, written in JSON by camelCase
 * names. The codec accepts only the three names getSerializedName returns.
 */
public enum Easing implements StringRepresentable {
	LINEAR {
		@Override
		public float apply(float t) {
			return t;
		}
	},

	// Elastic ease-out: overshoots and springs back before settling at 1
	EASE_OUT_ELASTIC {
		@Override
		public float apply(float t) {
			float c4 = (2.0f * (float) Math.PI) / 3.0f;

			// The endpoints are pinned exactly. At t = 1 the formula would give about 1.0005,
			// because 2^-10 times 0.5 is about 0.00049.
			if (t == 0.0f) return 0.0f;
			if (t == 1.0f) return 1.0f;

			return (float) (Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75f) * c4) + 1.0f);
		}
	},

	// Circular ease-in
	EASE_IN_CIRC {
		@Override
		public float apply(float t) {
			// Inputs above 1 take the square root of a negative number and give NaN.
			return (float) (1.0f - Math.sqrt(1.0f - Math.pow(t, 2)));
		}
	},
	;

	public static final Codec<Easing> CODEC = StringRepresentable.fromEnum(Easing::values);

	public abstract float apply(float t);

	@Override
	public @NonNull String getSerializedName() {
		return switch (this) {
			case EASE_OUT_ELASTIC -> "easeOutElastic";
			case EASE_IN_CIRC -> "easeInCirc";
			// This branch covers LINEAR.
			default -> "linear";
		};
	}
}
