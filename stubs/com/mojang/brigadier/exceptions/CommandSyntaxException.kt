// Stand-in for Mojang's Brigadier (no registry serves it): the error of a line that does not parse. Not the real library.
package com.mojang.brigadier.exceptions

class CommandSyntaxException(message: String) : Exception(message)
