/*
 * Groups the seven bones of a player pose and reads each one from a snake_case JSON key. A missing
 * bone becomes an empty BodyPart.
 */
package dev.calbenex.monimi.client.animation.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.calbenex.monimi.client.animation.PoseModifierUtil;

import org.joml.Vector3f;

public record Bones(BodyPart root, BodyPart head, BodyPart body, BodyPart leftArm, BodyPart rightArm, BodyPart leftLeg, BodyPart rightLeg) {
	/**
	 * Each bone passes its own PoseModifierUtil base to the position codec. The root uses a zero
	 * vector, so root positions only get their y negated.
	 */
	public static final Codec<Bones> CODEC = RecordCodecBuilder.create(inst -> inst
			.group(
					BodyPart.bodyPartCodec(new Vector3f()).optionalFieldOf("root", BodyPart.empty()).forGetter(Bones::root),
					BodyPart.bodyPartCodec(PoseModifierUtil.HEAD).optionalFieldOf("head", BodyPart.empty()).forGetter(Bones::head),
					BodyPart.bodyPartCodec(PoseModifierUtil.BODY).optionalFieldOf("body", BodyPart.empty()).forGetter(Bones::body),
					BodyPart.bodyPartCodec(PoseModifierUtil.LEFT_ARM).optionalFieldOf("left_arm", BodyPart.empty()).forGetter(Bones::leftArm),
					BodyPart.bodyPartCodec(PoseModifierUtil.RIGHT_ARM).optionalFieldOf("right_arm", BodyPart.empty()).forGetter(Bones::rightArm),
					BodyPart.bodyPartCodec(PoseModifierUtil.LEFT_LEG).optionalFieldOf("left_leg", BodyPart.empty()).forGetter(Bones::leftLeg),
					BodyPart.bodyPartCodec(PoseModifierUtil.RIGHT_LEG).optionalFieldOf("right_leg", BodyPart.empty()).forGetter(Bones::rightLeg))
			.apply(inst, Bones::new));
}
