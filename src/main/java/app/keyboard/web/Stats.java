package app.keyboard.web;

/** The sensor statistics the keyboard/web pieces share ({@link StatsRegistry#getInstance()}). */
interface Stats {
}
