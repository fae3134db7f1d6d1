// Replacement of Brigadier's ArgumentBuilder: fluent builder for a command node and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	// Child builders are built again on every build(), so each built tree has its own nodes.
	private final List<Supplier<CommandNode<S>>> children = new ArrayList<>();
	private Command<S> command;
	private Predicate<S> requirement = source -> true;

	protected abstract T getThis();

	public T then(ArgumentBuilder<S, ?> child) {
		children.add(child::build);
		return getThis();
	}

	public T then(CommandNode<S> child) {
		children.add(() -> child);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	public Command<S> getCommand() {
		return command;
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	public abstract CommandNode<S> build();

	/** Builds the children and adds them to a freshly made node. */
	protected <N extends CommandNode<S>> N withChildren(N node) {
		for (Supplier<CommandNode<S>> child : children) {
			node.addChild(child.get());
		}
		return node;
	}
}
