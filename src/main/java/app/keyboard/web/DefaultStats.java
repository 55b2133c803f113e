package app.keyboard.web;

/** The statistics object {@link StatsRegistry} makes when none was set. */
class DefaultStats implements Stats {
}
