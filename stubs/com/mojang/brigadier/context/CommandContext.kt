// Stand-in for Mojang's Brigadier (no registry serves it): the context a command runs in. Not the real library.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S)
