// Stands in for the watch's tile host, a device's program that can't be had here.
package org.telbenor.weardateandbatterytile

import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import androidx.wear.protolayout.LayoutElementBuilders.Box
import androidx.wear.protolayout.LayoutElementBuilders.Column
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement
import androidx.wear.protolayout.LayoutElementBuilders.Text
import androidx.wear.tiles.EventBuilders.TileEnterEvent
import androidx.wear.tiles.RequestBuilders.ResourcesRequest
import androidx.wear.tiles.RequestBuilders.TileRequest
import androidx.wear.tiles.TileBuilders.Tile
import androidx.wear.tiles.TileService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A getter, not a stored value, so each use reads the application Robolectric set up for the
 * running test.
 */
private val app get() = RuntimeEnvironment.getApplication()

// The watch keeps the battery state as a sticky broadcast.
fun sendBattery(level: Int, scale: Int) = app.sendStickyBroadcast(
    Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, scale)
)

// Only the manifest joins the tile to the host, which finds it by its action.
fun findTile(): TileService {
    // single() throws unless exactly one service of this package answers the bind action, so a
    // manifest with no tile service or with two fails here.
    val info = app.packageManager.queryIntentServices(
        Intent("androidx.wear.tiles.action.BIND_TILE_PROVIDER").setPackage(app.packageName), 0
    ).single()
    println("${info.loadLabel(app.packageManager)}: ${info.serviceInfo.name}")
    // The manifest gives only a class name, so the cast to a TileService class is unchecked;
    // setupService then creates the service and runs its onCreate.
    @Suppress("UNCHECKED_CAST")
    return Robolectric.setupService(Class.forName(info.serviceInfo.name) as Class<TileService>)
}

/**
 * Throws if the tile has no timeline, layout or root, or if its timeline holds other than exactly
 * one entry.
 */
fun lines(tile: Tile) = texts(tile.tileTimeline!!.timelineEntries.single().layout!!.root!!)

/**
 * Walks the tree depth first, so the texts come out in layout order; any element other than Text,
 * Box and Column adds nothing.
 */
private fun texts(element: LayoutElement): List<String> = when (element) {
    is Text -> listOf(element.text)
    is Box -> element.contents.flatMap(::texts)
    is Column -> element.contents.flatMap(::texts)
    else -> emptyList()
}

// The services named by the update requests broadcast to the host.
fun updateRequests() = shadowOf(app).broadcastIntents
    .filter { it.action == TileService.ACTION_REQUEST_UPDATE }
    .map { it.getParcelableExtra(Intent.EXTRA_COMPONENT_NAME, ComponentName::class.java)!!.className }

/**
 * Run as a test to print the tile's lines, its resources version, and the tile again after each
 * update the service requests.
 */
@RunWith(RobolectricTestRunner::class)
class TileHost {
    @Test
    fun start() {
        val scale = System.getProperty("scale")
        // The battery is sent only when both level and scale are given as system properties;
        // without it the first show throws, as the service's test shows. Non-numeric values throw
        // NumberFormatException.
        System.getProperty("level")?.let { if (scale != null) sendBattery(it.toInt(), scale.toInt()) }
        val service = findTile()
        show(service)
        println("resources version " + service.onResourcesRequest(ResourcesRequest()).get().version)
        service.onTileEnterEvent(TileEnterEvent())
        // Each update request broadcast so far, such as the one the enter event sends, makes the
        // host fetch and print the tile again.
        updateRequests().forEach {
            println("update requested by $it")
            show(service)
        }
    }

    private fun show(service: TileService) {
        val tile = service.onTileRequest(TileRequest()).get()
        lines(tile).forEach(::println)
        println("tile resources version " + tile.resourcesVersion)
    }
}
