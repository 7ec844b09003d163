/*
 * Creates Cobblemon permission nodes and records each one in a list that all() returns. Every node
 * goes through create, which builds the node and adds it to the list.
 */
package org.meltadex.cobblequalities.common.permissions

import com.cobblemon.mod.common.api.permission.CobblemonPermission
import com.cobblemon.mod.common.api.permission.Permission
import com.cobblemon.mod.common.api.permission.PermissionLevel

object CobbleQualitiesPermissions {
    private const val COMMAND_PREFIX = "command."

    /**
     * This must be declared above the permission fields because object properties initialize in
     * textual order. A later declaration would leave the list unset when create runs.
     */
    private val permissions = mutableListOf<Permission>()

    fun all(): Iterable<Permission> {
        return permissions
    }

    @JvmStatic
    val COBBLEQUALITIES_CONFIG_RELOAD = create("${COMMAND_PREFIX}cobblequalities.reload", PermissionLevel.CHEAT_COMMANDS_AND_COMMAND_BLOCKS)

    private fun create(node: String, level: PermissionLevel): Permission {
        val permission = CobblemonPermission(node, level)
        permissions.add(permission)
        return permission
    }
}
