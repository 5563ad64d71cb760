/*
 * Boots the mod once as the owner and checks that registered entries resolve, that the payload,
 * key mapping and combatTab counts match, and that the server config file was written into the new
 * world.
 */
package com.obvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.entity.ObvolixEntities;
import com.obvolix.item.ObvolixItems;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J1: the mod loads as FML would load it, its registers resolve and its SERVER config is read. */
class ModLoadTest {
    @TempDir Path dir;

    @Test
    void modLoadsWithEveryRegisterResolved() {
        ObvolixGame game = TestGame.owner(dir);
        assertNotNull(ObvolixEntities.BODYGUARD.get());
        assertNotNull(ObvolixAttachments.ABILITY_DATA.get());
        assertNotNull(ObvolixItems.WISP_LANTERN.get());
        assertFalse(game.payloads.isEmpty());
        // Five key mappings and one combatTab entry; a change in either count must be reflected
        // here.
        assertEquals(5, game.keyMappings.size());
        assertEquals(1, game.combatTab.size());
        // The file under the world's serverconfig folder shows the SERVER config was set up for
        // this world.
        assertTrue(Files.exists(dir.resolve("world/serverconfig/obvolix-server.toml")));
    }
}
