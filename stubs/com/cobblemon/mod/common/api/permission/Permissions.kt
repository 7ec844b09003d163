// Stand-in for Cobblemon (no registry serves it): permission nodes and their levels. Not the real mod.
package com.cobblemon.mod.common.api.permission

interface Permission {
    val literal: String
    val level: PermissionLevel
}

class CobblemonPermission(override val literal: String, override val level: PermissionLevel) : Permission

enum class PermissionLevel { CHEAT_COMMANDS_AND_COMMAND_BLOCKS }
