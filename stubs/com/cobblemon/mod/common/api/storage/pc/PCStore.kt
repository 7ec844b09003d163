// Stand-in for Cobblemon (no registry serves it): a player's PC. Not the real mod.
package com.cobblemon.mod.common.api.storage.pc

import java.util.UUID

class PCStore(val uuid: UUID)
