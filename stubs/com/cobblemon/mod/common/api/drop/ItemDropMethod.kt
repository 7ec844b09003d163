// Stand-in for Cobblemon (no registry serves it): where dropped items go. Not the real mod.
package com.cobblemon.mod.common.api.drop

enum class ItemDropMethod { ON_ENTITY, ON_PLAYER, TO_INVENTORY }
