// Stand-in for the parts of ProtoLayout that the tile calls. Builders keep the tree and its text
// for the tile host to read; sizes, alignment and fonts are for a renderer, which it is not.
package androidx.wear.protolayout

import androidx.wear.protolayout.DimensionBuilders.ExpandedDimensionProp
import androidx.wear.protolayout.DimensionBuilders.SpProp

object DimensionBuilders {
    class ExpandedDimensionProp
    class SpProp

    fun expand() = ExpandedDimensionProp()
    /**
     * The size is dropped in this stub; the library's sp keeps the value as a size in sp units.
     */
    fun sp(value: Float) = SpProp()
}

object LayoutElementBuilders {
    const val VERTICAL_ALIGN_CENTER = 2

    interface LayoutElement

    class Box(val contents: List<LayoutElement>) : LayoutElement {
        class Builder {
            private val contents = mutableListOf<LayoutElement>()
            /**
             * Width, height and vertical alignment are ignored here, unlike the library's Box
             * builder, which stores them in the layout.
             */
            fun setWidth(value: ExpandedDimensionProp) = this
            fun setHeight(value: ExpandedDimensionProp) = this
            fun setVerticalAlignment(value: Int) = this
            fun addContent(value: LayoutElement) = apply { contents.add(value) }
            fun build() = Box(contents.toList())
        }
    }

    class Column(val contents: List<LayoutElement>) : LayoutElement {
        class Builder {
            private val contents = mutableListOf<LayoutElement>()
            fun addContent(value: LayoutElement) = apply { contents.add(value) }
            fun build() = Column(contents.toList())
        }
    }

    class Text(val text: String) : LayoutElement {
        class Builder {
            private var text = ""
            fun setText(value: String) = apply { text = value }
            fun setFontStyle(value: FontStyle) = this
            fun build() = Text(text)
        }
    }

    class FontStyle {
        class Builder {
            fun setSize(value: SpProp) = this
            fun build() = FontStyle()
        }
    }

    class Layout(val root: LayoutElement?) {
        class Builder {
            private var root: LayoutElement? = null
            fun setRoot(value: LayoutElement) = apply { root = value }
            fun build() = Layout(root)
        }
    }
}

object TimelineBuilders {
    class Timeline(val timelineEntries: List<TimelineEntry>) {
        class Builder {
            private val timelineEntries = mutableListOf<TimelineEntry>()
            fun addTimelineEntry(value: TimelineEntry) = apply { timelineEntries.add(value) }
            fun build() = Timeline(timelineEntries.toList())
        }
    }

    class TimelineEntry(val layout: LayoutElementBuilders.Layout?) {
        class Builder {
            private var layout: LayoutElementBuilders.Layout? = null
            fun setLayout(value: LayoutElementBuilders.Layout) = apply { layout = value }
            fun build() = TimelineEntry(layout)
        }
    }
}
