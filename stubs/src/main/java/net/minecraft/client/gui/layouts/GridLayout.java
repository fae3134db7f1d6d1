// Stand-in for Minecraft's GridLayout: keeps children by row and column; arranges nothing.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout {
	public record Cell(LayoutElement child, int row, int column) {
	}

	private final List<Cell> cells = new ArrayList<>();

	public <T extends LayoutElement> T addChild(T child, int row, int column) {
		cells.add(new Cell(child, row, column));
		return child;
	}

	public void visitChildren(Consumer<LayoutElement> visitor) {
		cells.forEach(cell -> visitor.accept(cell.child()));
	}
}
