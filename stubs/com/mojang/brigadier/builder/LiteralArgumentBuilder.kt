// Stand-in for Mojang's Brigadier (no registry serves it): a literal node with its requirement, children and command.
// Not the real library.
package com.mojang.brigadier.builder

import com.mojang.brigadier.context.CommandContext

class LiteralArgumentBuilder<S>(val literal: String) {
    var requirement: (S) -> Boolean = { true }
        private set
    val children = mutableListOf<LiteralArgumentBuilder<S>>()
    var command: ((CommandContext<S>) -> Int)? = null
        private set

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }
    fun then(child: LiteralArgumentBuilder<S>) = apply { children += child }
    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }
}
