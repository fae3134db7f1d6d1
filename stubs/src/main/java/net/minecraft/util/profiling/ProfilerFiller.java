// Stand-in for Minecraft's ProfilerFiller: the profiler a reload reports to (none here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
	ProfilerFiller EMPTY = new ProfilerFiller() {};
}
