// Stand-in for Minecraft's ByteBufCodecs: stream codecs for primitives, strings, optionals and collections.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/**
 * Sizes and string lengths are written as VarInts (7 bits per byte, low bits first, high bit set
 * while more bytes follow). Numbers use netty's big-endian writers.
 */
public final class ByteBufCodecs {
	/**
	 * Upper bound on the capacity hint handed to collection and map factories, so a corrupt size
	 * cannot make the decoder allocate a huge backing array up front.
	 */
	private static final int MAX_PREALLOCATION = 4096;

	public static final StreamCodec<ByteBuf, Boolean> BOOL = of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	public static final StreamCodec<ByteBuf, Integer> INT = of(ByteBuf::writeInt, ByteBuf::readInt);
	public static final StreamCodec<ByteBuf, Long> LONG = of(ByteBuf::writeLong, ByteBuf::readLong);
	public static final StreamCodec<ByteBuf, Float> FLOAT = of(ByteBuf::writeFloat, ByteBuf::readFloat);
	public static final StreamCodec<ByteBuf, Double> DOUBLE = of(ByteBuf::writeDouble, ByteBuf::readDouble);
	public static final StreamCodec<ByteBuf, Integer> VAR_INT = of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
	/**
	 * The UTF-8 byte count as a VarInt, then the bytes.
	 */
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = of(ByteBufCodecs::writeString, ByteBufCodecs::readString);

	private ByteBufCodecs() {
	}

	/**
	 * A presence flag, then the value if present.
	 */
	public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
		return new StreamCodec<>() {
			@Override
			public Optional<V> decode(B buf) {
				return buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty();
			}

			@Override
			public void encode(B buf, Optional<V> value) {
				buf.writeBoolean(value.isPresent());
				value.ifPresent(present -> codec.encode(buf, present));
			}
		};
	}

	/**
	 * The element count as a VarInt, then each element. Decoding fills a collection made by the
	 * factory, which gets the expected size as a capacity hint.
	 */
	public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> elementCodec) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				int size = readSize(buf);
				C result = factory.apply(Math.min(size, MAX_PREALLOCATION));
				for (int i = 0; i < size; i++) {
					result.add(elementCodec.decode(buf));
				}
				return result;
			}

			@Override
			public void encode(B buf, C value) {
				writeVarInt(buf, value.size());
				for (V element : value) {
					elementCodec.encode(buf, element);
				}
			}
		};
	}

	/**
	 * Lists as in collection, decoding into an ArrayList. Use as list().apply(elementCodec).
	 */
	public static ListOperation list() {
		return new ListOperation() {
			@Override
			public <B extends ByteBuf, V> StreamCodec<B, List<V>> apply(StreamCodec<? super B, V> elementCodec) {
				return collection(ArrayList::new, elementCodec);
			}
		};
	}

	/**
	 * The entry count as a VarInt, then key and value for each entry in the map's iteration order.
	 */
	public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
		return new StreamCodec<>() {
			@Override
			public M decode(B buf) {
				int size = readSize(buf);
				M result = factory.apply(Math.min(size, MAX_PREALLOCATION));
				for (int i = 0; i < size; i++) {
					K key = keyCodec.decode(buf);
					V value = valueCodec.decode(buf);
					result.put(key, value);
				}
				return result;
			}

			@Override
			public void encode(B buf, M value) {
				writeVarInt(buf, value.size());
				for (Map.Entry<K, V> entry : value.entrySet()) {
					keyCodec.encode(buf, entry.getKey());
					valueCodec.encode(buf, entry.getValue());
				}
			}
		};
	}

	/**
	 * Writes toId(value) as a 4-byte int and decodes with byId, which decides what an unknown id
	 * becomes.
	 */
	public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
		return of((buf, value) -> buf.writeInt(toId.applyAsInt(value)), buf -> byId.apply(buf.readInt()));
	}

	/**
	 * What list() returns. Its apply is generic in the element type, so list().apply(codec) takes
	 * the element type from codec and the buffer type from where the result is used.
	 */
	public interface ListOperation {
		<B extends ByteBuf, V> StreamCodec<B, List<V>> apply(StreamCodec<? super B, V> elementCodec);
	}

	private static <T> StreamCodec<ByteBuf, T> of(BiConsumer<ByteBuf, T> writer, Function<ByteBuf, T> reader) {
		return new StreamCodec<>() {
			@Override
			public T decode(ByteBuf buf) {
				return reader.apply(buf);
			}

			@Override
			public void encode(ByteBuf buf, T value) {
				writer.accept(buf, value);
			}
		};
	}

	private static void writeVarInt(ByteBuf buf, int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	private static int readVarInt(ByteBuf buf) {
		int result = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte next = buf.readByte();
			result |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				return result;
			}
		}
		throw new IllegalStateException("VarInt longer than 5 bytes");
	}

	private static int readSize(ByteBuf buf) {
		int size = readVarInt(buf);
		if (size < 0) {
			throw new IllegalStateException("Negative size " + size);
		}
		return size;
	}

	private static void writeString(ByteBuf buf, String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	private static String readString(ByteBuf buf) {
		int length = readSize(buf);
		if (length > buf.readableBytes()) {
			throw new IllegalStateException("String of " + length + " bytes but only " + buf.readableBytes() + " readable");
		}
		String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
		buf.skipBytes(length);
		return value;
	}
}
