// Replacement of DataFixerUpper's DataResult: the outcome of decoding or encoding, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
	static <R> DataResult<R> success(R result) {
		return new Success<>(result);
	}

	static <R> DataResult<R> error(Supplier<String> message) {
		// This calls the supplier at once, while DataFixerUpper stores it and builds the message
		// only when it is asked for.
		return new Error<>(message.get());
	}

	Optional<R> result();

	Optional<Error<R>> error();

	<R2> DataResult<R2> map(Function<? super R, ? extends R2> function);

	<R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

	DataResult<R> mapError(UnaryOperator<String> function);

	<E extends Throwable> R getOrThrow(Function<String, E> exceptionFactory) throws E;

	default R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	default boolean isError() {
		return this instanceof Error;
	}

	default DataResult<R> ifError(Consumer<? super Error<R>> action) {
		error().ifPresent(action);
		return this;
	}

	record Success<R>(R value) implements DataResult<R> {
		@Override
		public Optional<R> result() {
			return Optional.ofNullable(value);
		}

		@Override
		public Optional<Error<R>> error() {
			return Optional.empty();
		}

		@Override
		public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
			return new Success<>(function.apply(value));
		}

		@Override
		public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
			return function.apply(value);
		}

		@Override
		public DataResult<R> mapError(UnaryOperator<String> function) {
			return this;
		}

		@Override
		public <E extends Throwable> R getOrThrow(Function<String, E> exceptionFactory) {
			return value;
		}
	}

	/**
	 * Unlike DataFixerUpper's error, this one carries no partial result or lifecycle, so map and
	 * flatMap keep only the message.
	 */
	record Error<R>(String message) implements DataResult<R> {
		@Override
		public Optional<R> result() {
			return Optional.empty();
		}

		@Override
		public Optional<Error<R>> error() {
			return Optional.of(this);
		}

		@Override
		public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
			return new Error<>(message);
		}

		@Override
		public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
			return new Error<>(message);
		}

		@Override
		public DataResult<R> mapError(UnaryOperator<String> function) {
			return new Error<>(function.apply(message));
		}

		@Override
		public <E extends Throwable> R getOrThrow(Function<String, E> exceptionFactory) throws E {
			throw exceptionFactory.apply(message);
		}
	}
}
