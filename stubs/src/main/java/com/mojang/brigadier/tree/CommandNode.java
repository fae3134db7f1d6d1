// Replacement of Brigadier's CommandNode: one node of the command tree, with its children, command and requirement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract sealed class CommandNode<S> permits RootCommandNode, LiteralCommandNode, ArgumentCommandNode {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public abstract String getName();

	/** The command run when the input ends at this node, or null. */
	public Command<S> getCommand() {
		return command;
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	/** Whether the source may see and use this node. */
	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public Collection<CommandNode<S>> getChildren() {
		return Collections.unmodifiableCollection(children.values());
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	/**
	 * Adds a child. If a child of the same kind and name exists, the two are merged: the existing
	 * node keeps its requirement (and argument type), takes the new command if the new node has one,
	 * and gets the new node's children merged in. A child of the other kind is replaced.
	 */
	public void addChild(CommandNode<S> node) {
		if (node instanceof RootCommandNode) {
			throw new IllegalArgumentException("A root node cannot be added as a child");
		}
		CommandNode<S> existing = children.get(node.getName());
		if (existing == node) {
			return;
		}
		if (existing != null && existing.getClass() == node.getClass()) {
			if (node.command != null) {
				existing.command = node.command;
			}
			for (CommandNode<S> child : node.children.values()) {
				existing.addChild(child);
			}
		} else {
			children.put(node.getName(), node);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" + getName() + ">";
	}
}
