// Stand-in for Mojang's Brigadier (no registry serves it): a dispatcher of literal command trees. Not the real library.
package com.mojang.brigadier

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

class CommandDispatcher<S> {
    private val roots = mutableListOf<LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) = command.also { roots += it }

    /** Walks the line's words down the trees; a node whose requirement fails counts as unknown. */
    fun execute(input: String, source: S): Int {
        var nodes: List<LiteralArgumentBuilder<S>> = roots
        var node: LiteralArgumentBuilder<S>? = null
        for (word in input.trim().split(Regex("\\s+"))) {
            // Only literal nodes match words here, while Brigadier also parses argument nodes.
            node = nodes.firstOrNull { it.literal == word && it.requirement(source) } ?: throw unknown()
            nodes = node.children
        }
        val command = node?.command ?: throw unknown()
        return command(CommandContext(source))
    }

    private fun unknown() = CommandSyntaxException("Unknown or incomplete command, see below for error")
}
