// Stand-in for Minecraft's DataFixTypes: which data fixer upgrades a file (none run here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
	SAVED_DATA
}
