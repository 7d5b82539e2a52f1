// Stand-in for the parts of Wear Tiles that the tile calls.
package androidx.wear.tiles

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.wear.protolayout.TimelineBuilders.Timeline
import com.google.common.util.concurrent.ListenableFuture

object RequestBuilders {
    class TileRequest
    class ResourcesRequest
}

object EventBuilders {
    class TileEnterEvent
}

object ResourceBuilders {
    class Resources(val version: String) {
        class Builder {
            private var version = ""
            fun setVersion(value: String) = apply { version = value }
            fun build() = Resources(version)
        }
    }
}

object TileBuilders {
    class Tile(val resourcesVersion: String, val tileTimeline: Timeline?) {
        class Builder {
            private var resourcesVersion = ""
            private var tileTimeline: Timeline? = null
            fun setResourcesVersion(value: String) = apply { resourcesVersion = value }
            fun setTileTimeline(value: Timeline) = apply { tileTimeline = value }
            fun build() = Tile(resourcesVersion, tileTimeline)
        }
    }
}

abstract class TileService : Service() {
    /**
     * Public here so the tile host can call them; the library's TileService declares these
     * protected.
     */
    abstract fun onTileRequest(
        requestParams: RequestBuilders.TileRequest
    ): ListenableFuture<TileBuilders.Tile>

    abstract fun onResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest
    ): ListenableFuture<ResourceBuilders.Resources>

    /**
     * Abstract here, so each subclass must override it; in the library it has an empty default
     * body.
     */
    abstract fun onTileEnterEvent(requestParams: EventBuilders.TileEnterEvent)

    // The tile host calls the methods above directly.
    override fun onBind(intent: Intent?) = null

    class TileUpdater(private val context: Context) {
        // The tile host listens for this broadcast and asks the named service for a new tile.
        fun requestUpdate(tileService: Class<out TileService>) = context.sendBroadcast(
            Intent(ACTION_REQUEST_UPDATE)
                .putExtra(Intent.EXTRA_COMPONENT_NAME, ComponentName(context, tileService))
        )
    }

    companion object {
        const val ACTION_REQUEST_UPDATE = "androidx.wear.tiles.action.REQUEST_UPDATE"

        fun getUpdater(context: Context) = TileUpdater(context)
    }
}
