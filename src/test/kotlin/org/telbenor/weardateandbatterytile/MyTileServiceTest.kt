/*
 * Tests the tile service through the tile host's helpers: sendBattery posts a sticky battery
 * broadcast, findTile starts the service the manifest names, and lines flattens the built tile to
 * its texts. A tile request needs the battery broadcast sent first.
 */
package org.telbenor.weardateandbatterytile

import androidx.wear.tiles.EventBuilders.TileEnterEvent
import androidx.wear.tiles.RequestBuilders.ResourcesRequest
import androidx.wear.tiles.RequestBuilders.TileRequest
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyTileServiceTest {
    @Test
    fun tileShowsDateBlankLineAndTruncatedCharge() {
        sendBattery(2, 3)
        val tile = findTile().onTileRequest(TileRequest()).get()
        val date = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE MMM d", Locale.US))
        assertEquals("0", tile.resourcesVersion)
        // Level 2 of scale 3 is 66.7 percent, so "66%" expects the fraction cut off, not rounded
        // up to 67.
        assertEquals(listOf(date, "", "66%"), lines(tile))
    }

    @Test
    fun resourcesHaveTheTilesVersion() {
        val resources = findTile().onResourcesRequest(ResourcesRequest()).get()
        assertEquals("0", resources.version)
    }

    @Test
    fun enteringTheTileRequestsAnUpdateOfIt() {
        findTile().onTileEnterEvent(TileEnterEvent())
        assertEquals(listOf(MyTileService::class.java.name), updateRequests())
    }

    @Test
    fun tileRequestFailsWithoutBatteryBroadcast() {
        val service = findTile()
        // The throw comes from onTileRequest itself, not from get(), because Robolectric gives
        // each test a fresh application with no sticky battery broadcast.
        assertThrows(NullPointerException::class.java) { service.onTileRequest(TileRequest()) }
    }
}
