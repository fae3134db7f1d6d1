// Replacement of bento_gui's FlowAxis: the direction a container places its children in.
package dev.calbenex.bento_gui.client;

public enum FlowAxis {
	VERTICAL,
	HORIZONTAL
}
