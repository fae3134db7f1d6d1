// Stand-in for EMF's EMFAnimationApi: keeps the registered pause and vanilla-model conditions and answers from them.
package traben.entity_model_features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import traben.entity_model_features.utils.EMFEntity;

public final class EMFAnimationApi {
	private static final List<Predicate<EMFEntity>> PAUSE_CONDITIONS = new ArrayList<>();
	private static final List<Predicate<EMFEntity>> VANILLA_MODEL_CONDITIONS = new ArrayList<>();

	private EMFAnimationApi() {
	}

	/** While any pause condition holds for an entity, its custom animations are paused. */
	public static void registerPauseCondition(Predicate<EMFEntity> condition) {
		PAUSE_CONDITIONS.add(condition);
	}

	/** While any vanilla-model condition holds for an entity, it is drawn with the vanilla model. */
	public static void registerVanillaModelCondition(Predicate<EMFEntity> condition) {
		VANILLA_MODEL_CONDITIONS.add(condition);
	}

	public static boolean shouldPause(EMFEntity entity) {
		return anyHolds(PAUSE_CONDITIONS, entity);
	}

	public static boolean shouldUseVanillaModel(EMFEntity entity) {
		return anyHolds(VANILLA_MODEL_CONDITIONS, entity);
	}

	private static boolean anyHolds(List<Predicate<EMFEntity>> conditions, EMFEntity entity) {
		for (Predicate<EMFEntity> condition : conditions) {
			if (condition.test(entity)) {
				return true;
			}
		}
		return false;
	}
}
