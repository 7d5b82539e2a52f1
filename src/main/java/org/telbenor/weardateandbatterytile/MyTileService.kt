/*
 * Builds a Wear OS tile that shows the weekday with the month and day, plus the battery charge as
 * a percentage. onTileRequest wraps one timeline entry whose root comes from tileLayout, so the
 * date and charge are read again on every tile request. onResourcesRequest answers with an empty
 * resource set under the same RESOURCES_VERSION. onTileEnterEvent asks the system for a fresh tile
 * request each time the tile is shown.
 */
package org.telbenor.weardateandbatterytile

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.text.format.DateFormat
import androidx.wear.protolayout.DimensionBuilders.expand
import androidx.wear.protolayout.DimensionBuilders.sp
import androidx.wear.protolayout.LayoutElementBuilders.Box
import androidx.wear.protolayout.LayoutElementBuilders.Column
import androidx.wear.protolayout.LayoutElementBuilders.FontStyle
import androidx.wear.protolayout.LayoutElementBuilders.Layout
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement
import androidx.wear.protolayout.LayoutElementBuilders.Text
import androidx.wear.protolayout.LayoutElementBuilders.VERTICAL_ALIGN_CENTER
import androidx.wear.protolayout.TimelineBuilders.Timeline
import androidx.wear.protolayout.TimelineBuilders.TimelineEntry
import androidx.wear.tiles.EventBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.ResourceBuilders.Resources
import androidx.wear.tiles.TileBuilders.Tile
import androidx.wear.tiles.TileService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Both the tile and the resources response carry this version, so the two stay paired; the layout
 * uses no images, so the resource set is empty.
 */
private const val RESOURCES_VERSION = "0"

class MyTileService : TileService() {
    /**
     * The tile is built synchronously, so it is returned as an already completed future. Its one
     * timeline entry has no validity window, so it stays shown until the next request.
     */
    override fun onTileRequest(requestParams: RequestBuilders.TileRequest) =
        Futures.immediateFuture(
            Tile.Builder()
                .setResourcesVersion(RESOURCES_VERSION)
                .setTileTimeline(
                    Timeline.Builder()
                        .addTimelineEntry(
                            TimelineEntry.Builder()
                                .setLayout(
                                    Layout.Builder()
                                        .setRoot(tileLayout())
                                        .build()
                                )
                                .build()
                        )
                        .build()
                )
                .build()
        )

    /**
     * Returns no resources, only the shared version, because the layout is text alone.
     */
    override fun onResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest
    ): ListenableFuture<Resources> = Futures.immediateFuture(
        Resources.Builder().setVersion(RESOURCES_VERSION).build()
    )


    override fun onTileEnterEvent(requestParams: EventBuilders.TileEnterEvent) {
        // Asks for a new onTileRequest, so the date and charge are rebuilt whenever the user
        // enters the tile.
        TileService.getUpdater(this).requestUpdate(MyTileService::class.java)
    }

    private fun tileLayout(): LayoutElement {
        // The default locale's own month-and-day pattern, so no year is shown and none is cut off.
        val dateFormatter = DateTimeFormatter.ofPattern(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd")
        )
        val today = LocalDate.now()
        // Uses the enum's English name, whatever the locale: WEDNESDAY gives 'W' plus "ED"
        // lowercased, which is "Wed".
        val dayOfWeek =
            today.dayOfWeek.toString()[0] + today.dayOfWeek.toString()
                .substring(1, 3).lowercase(Locale.ROOT)
        // Joins the short weekday, a space and the locale's month-and-day text.
        val formattedDate = dayOfWeek + " " + today.format(dateFormatter)
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver registers nothing and returns the last sticky ACTION_BATTERY_CHANGED
        // intent; the !! throws if the system has none.
        val battery: Intent = application.registerReceiver(null, iFilter)!!
        val battLevel: Int = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val battScale: Int = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Multiplying before the integer division keeps precision: level 3 of scale 4 gives 300 /
        // 4 = 75, shown as "75%". Any fraction is dropped.
        val charge = ((battLevel * 100) / battScale).toString() + "%"
        // A full-size box centres one column vertically, with three 22sp lines: the date, an empty
        // text as a spacer, then the charge.
        return Box.Builder()
                    .setWidth(expand())
                    .setHeight(expand())
                    .setVerticalAlignment(
                        VERTICAL_ALIGN_CENTER
                    )
                    .addContent(
                        Column.Builder()
                            .addContent(
                                Text.Builder()
                                    .setText(formattedDate)
                                    .setFontStyle(
                                        FontStyle.Builder()
                                            .setSize(sp(22f))

                                            .build()
                                    )

                                    .build()
                            )
                            .addContent(
                                Text.Builder()
                                    .setText("")
                                    .setFontStyle(
                                        FontStyle.Builder()
                                            .setSize(sp(22f))

                                            .build()
                                    )

                                    .build()
                            )
                           .addContent(
                                Text.Builder()
                                    .setText(charge)
                                    .setFontStyle(
                                        FontStyle.Builder()
                                            .setSize(sp(22f))

                                            .build()
                                    )

                                    .build()
                            )
                            .build()
                    )
                    .build()
          }
}
