// Replacement of DataFixerUpper's DynamicOps: names the data format a codec works on (only JsonOps exists).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
