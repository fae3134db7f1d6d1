// Stand-in for Minecraft's StringRepresentable: values with a serialized name, and enum codecs by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StringRepresentable {
	String getSerializedName();

	/**
	 * Encodes a constant as its serialized name and decodes a string by exact name; an unknown
	 * name is an error.
	 */
	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		return fromEnumWithMapping(values, Function.identity());
	}

	/**
	 * Like fromEnum, but names are compared after nameMapper: a decoded string s matches the
	 * constant whose nameMapper(getSerializedName()) equals nameMapper(s). Encoding still writes
	 * the plain serialized name.
	 */
	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> nameMapper) {
		Map<String, E> byName = new HashMap<>();
		for (E constant : values.get()) {
			byName.putIfAbsent(nameMapper.apply(constant.getSerializedName()), constant);
		}
		return Codec.STRING.comapFlatMap(name -> {
			E constant = byName.get(nameMapper.apply(name));
			return constant != null ? DataResult.success(constant) : DataResult.error(() -> "Unknown enum name: " + name);
		}, StringRepresentable::getSerializedName);
	}
}
