package app.image.timing

fun interface DurationSink {
    fun record(duration: Long)
}
